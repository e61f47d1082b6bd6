/*
 * Resets a forgotten password in two steps: the user requests an SMS code for a phone number, then
 * submits the phone, a new password and the code. The password is MD5-hashed before changePassword
 * is called, and results come back through the handler objects given to each ApiManager call. A
 * Timer started by startCountdown drives CountdownHandler, which rewrites the code button's label
 * and re-enables the button when the count drops below zero. onDestroy cancels the timer.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.Md5Util;
import cn.com.dalnemex.fish.widget.LoadingButton;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText passwordInput;
	private EditText captchaInput;
	private TextView captchaButton;
	LoadingButton submitButton;
	private TextView togglePwdView;

	/**
	 * Non-null only while a countdown runs; cancelTimer sets it back to null.
	 */
	private Timer timer;

	/**
	 * Passed unchanged to sendSms as the code type.
	 */
	private int captchaType = 2;

	private int COUNTDOWN_SECONDS = 60;
	/**
	 * Shown on the code button by CountdownHandler and reset to COUNTDOWN_SECONDS once it goes
	 * below zero.
	 */
	int remainingSeconds = COUNTDOWN_SECONDS;

	CountdownHandler handler = new CountdownHandler(this);

	private boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_findpwd);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!initialized) {
			initialized = true;
			setActionBarMode(1);
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			setTitleTextColor(getResources().getColor(R.color.text_white));
			setTitleRes(R.string.title_findpwd);
			setButtonClickListener(1, this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the timer thread so it no longer posts ticks for a finished screen.
		cancelTimer();
	}

	private void cancelTimer() {

		if (timer != null) {

			timer.cancel();
			timer = null;
		}
	}

	private void initViews() {

		captchaButton = (TextView) findViewById(R.id.tv_findpwd_get_captcha);
		captchaButton.setOnClickListener(this);
		submitButton = (LoadingButton) findViewById(R.id.btn_findpwd_modify);
		submitButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.et_findpwd_phone);
		passwordInput = (EditText) findViewById(R.id.et_findpwd_pwd);
		captchaInput = (EditText) findViewById(R.id.et_findpwd_captcha);
		togglePwdView = (TextView) findViewById(R.id.tv_findpwd_show);
		togglePwdView.setOnClickListener(this);

		CommonUtils2.bindSubmitButton(getString(R.string.btn_modify), submitButton, phoneInput, passwordInput, captchaInput);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_actionbar_left: {
			finish();
			break;
		}
		case R.id.tv_findpwd_get_captcha: {

			String phone = phoneInput.getText().toString().trim();

			// An empty or malformed phone number shows the empty-content tip instead of requesting
			// a code.
			if (TextUtils.isEmpty(phone) || !CommonUtils2.isPhoneNumber(phone)) {

				ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_emtpy_tips));
			} else {

				sendCaptcha(phone, captchaType);
			}
			break;
		}
		case R.id.btn_view_login: {

			String phone = phoneInput.getText().toString().trim();
			String password = passwordInput.getText().toString();
			String captcha = captchaInput.getText().toString();

			// isValidPassword is checked first; when it fails, this branch does nothing more.
			if (CommonUtils2.isValidPassword(passwordInput)) {

				if (TextUtils.isEmpty(phone) || !CommonUtils2.isPhoneNumber(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(captcha)) {

					// When a field is missing or the phone is malformed, the loading state is
					// stopped, a tip is shown, and the password and code are cleared so the user
					// enters them again.
					submitButton.stopLoading();
					ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_emtpy_tips));
					clearPasswordFields();
				} else {

					submitButton.startLoading();
					submitButton.startLoading();
					// Only the MD5 hash of the new password is sent.
					resetPassword(phone, Md5Util.md5(password), captcha);
				}
			}
			break;
		}
		case R.id.tv_findpwd_show: {
			togglePasswordVisible();
			break;
		}
		}
	}

	private void clearPasswordFields() {

		passwordInput.setText("");
		captchaInput.setText("");
		passwordInput.requestFocus();
	}

	private void sendCaptcha(String phoneNumber, int type) {

		ApiManager.getInstance().sendSms(phoneNumber, type, new FindPwdSuccessHandler(this), new FindPwdErrorListener(this), new LoadingDialog(this, getString(R.string.content_getting)));
	}

	private void resetPassword(String mobileno, String password, String sms_code) {

		ApiManager.getInstance().changePassword(mobileno, password, sms_code, new FindPwdFinishHandler(this), new FindPwdErrorHandler(this), null);
	}

	/**
	 * Disables the code button, then schedules FindPwdCountdownTask to run at once and every 1000
	 * ms after that.
	 */
	final void startCountdown() {

		captchaButton.setEnabled(false);

		timer = new Timer();
		timer.schedule(new FindPwdCountdownTask(this), 0, 1000);
	}

	static class CountdownHandler extends Handler {

		private final WeakReference<FindPwdActivity> activityRef;

		public CountdownHandler(FindPwdActivity activity) {
			activityRef = new WeakReference<FindPwdActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			FindPwdActivity activity = activityRef.get();

			if (activity == null) {

				return;
			}

			// Only what 1 is handled. With remainingSeconds at -1, the label is set once more,
			// then the timer is cancelled, the count goes back to 60, and the button shows the
			// re-get text and is enabled again.
			if (msg.what == 1) {

				activity.captchaButton.setText(activity.getString(R.string.content_second, activity.remainingSeconds));

				if (activity.remainingSeconds < 0) {

					activity.cancelTimer();
					activity.remainingSeconds = activity.COUNTDOWN_SECONDS;
					activity.captchaButton.setEnabled(true);
					activity.captchaButton.setText(activity.getString(R.string.btn_reget_sms));
				}
			}
		}
	}

	private void togglePasswordVisible() {

		// Android InputType 129 is text with the password variation and 1 is plain text, so each
		// click switches between masked and visible input and updates the toggle label.
		if (passwordInput.getInputType() == (129)) {

			passwordInput.setInputType(1);
			togglePwdView.setText(getString(R.string.btn_hide));
		} else {

			passwordInput.setInputType(129);
			togglePwdView.setText(getString(R.string.btn_show));
		}
	}
}
