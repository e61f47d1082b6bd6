/*
 * Screen that links a third-party login to a phone number: the user requests an SMS code, then
 * submits phone, password and code to register the third-party account. The third-party type,
 * token and uid arrive as intent extras in onCreate and are passed unchanged to
 * ApiManager.registerThirdParty. A code request goes through ApiManager.sendSms with its own
 * callbacks, and startCountdown disables the code button and schedules a once-per-second timer
 * task. CountdownHandler updates the button text on the main thread and ends the countdown once
 * the count drops below zero; onDestroy also cancels the timer.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "third_part" extra; -1 when the extra is absent.
     */
    private int thirdPartType;

    private EditText phoneInput;
    private EditText passwordInput;
    private EditText captchaInput;
    private TextView captchaButton;
    private TextView showPasswordView;
    LoadingButton submitButton;

    /**
     * Passed as the type argument of every SMS request made from this screen.
     */
    private int smsType = 1;
    private Timer countdownTimer;
    private int countdownSeconds = 60;
    /**
     * Must stay after countdownSeconds, since initializers run in declaration order; it starts at
     * 60 and the handler resets it to countdownSeconds when a countdown ends.
     */
    int remainingSeconds = countdownSeconds;
    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so its messages run on the main thread where views may be changed.
     */
    CountdownHandler handler = new CountdownHandler(this);

    private String oauthToken;
    private String oauthUid;

    static class CountdownHandler extends Handler {

        /**
         * Weak so queued messages do not keep a finished activity alive; handleMessage returns
         * early once it has been collected.
         */
        private final WeakReference<BindMobileActivity> activityRef;

        public CountdownHandler(BindMobileActivity activity) {
            activityRef = new WeakReference<BindMobileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindMobileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Each tick sets the label. Once the count drops below zero, the message instead stops
            // the timer, resets the count and re-enables the button.
            if (msg.what == 1) {
                if (activity.remainingSeconds < 0) {
                    activity.cancelCountdownTimer();
                    activity.remainingSeconds = activity.countdownSeconds;
                    activity.captchaButton.setEnabled(true);
                    activity.captchaButton.setText(activity
                            .getString(R.string.btn_reget_sms));
                } else {
                    activity.captchaButton.setText(activity.getString(
                            R.string.content_second, activity.remainingSeconds));
                }
            }
        }
    }

    /**
     * Makes onResume set up the action bar only on the first resume, not on every return to the
     * screen.
     */
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmobile);
        thirdPartType = getIntent().getIntExtra("third_part", -1);
        oauthToken = getIntent().getStringExtra("o_token");
        oauthUid = getIntent().getStringExtra("o_uid");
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
            setTitleRes(R.string.title_bind_phone);
            setButtonClickListener(1, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further scheduled runs of the countdown task once the screen is
        // destroyed.
        cancelCountdownTimer();
    }

    /**
     * Can be called more than once: the null check skips an already cancelled timer, and clearing
     * the field lets startCountdown create a new one.
     */
    private void cancelCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void initViews() {
        captchaButton = (TextView) findViewById(R.id.tv_bind_get_captcha);
        captchaButton.setOnClickListener(this);
        submitButton = (LoadingButton) findViewById(R.id.btn_bind_modify);
        submitButton.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.et_bind_phone);
        passwordInput = (EditText) findViewById(R.id.et_bind_pwd);
        captchaInput = (EditText) findViewById(R.id.et_bind_captcha);
        showPasswordView = (TextView) findViewById(R.id.tv_bind_show);
        showPasswordView.setOnClickListener(this);

        CommonUtils2.bindSubmitButton(getString(R.string.btn_modify), submitButton, phoneInput,
                passwordInput, captchaInput);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_bind_get_captcha:
            // The phone is trimmed and must pass CommonUtils2.isPhoneNumber; otherwise a message
            // is shown and no request is sent.
            String phoneNumber = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)
                    || !CommonUtils2.isPhoneNumber(phoneNumber)) {
                ApiManager.getInstance().getClient().getInfoHandler()
                        .showMessage(getString(R.string.content_emtpy_tips));
                break;
            }
            requestSmsCode(phoneNumber, smsType);
            break;
        case R.id.ibtn_actionbar_left:
            finish();
            break;
        case R.id.btn_view_login:
            phoneNumber = phoneInput.getText().toString().trim();
            String pass = passwordInput.getText().toString();
            String sms = captchaInput.getText().toString();
            // Password validity is checked before the empty checks; on failure this case just
            // stops, leaving the button state and inputs unchanged.
            if (!CommonUtils2.isValidPassword(passwordInput)) {
                break;
            }
            
            if (TextUtils.isEmpty(phoneNumber)
                    || !CommonUtils2.isPhoneNumber(phoneNumber)
                    || TextUtils.isEmpty(pass) || TextUtils.isEmpty(sms)) {
                // On a missing or invalid field the loading state is stopped, a message is shown,
                // and both the password and code fields are cleared while the phone number is
                // kept.
                submitButton.stopLoading();
                ApiManager.getInstance().getClient().getInfoHandler()
                        .showMessage(getString(R.string.content_emtpy_tips));
                clearPasswordInput();
                break;
            }
            submitButton.showPressed();
            submitButton.startLoading();
            // Only the MD5 hash of the password is sent; the trimmed phone and the SMS code go as
            // entered.
            String md5 = Md5Util.md5(pass);
            bindMobile(phoneNumber, md5, sms);
            
            break;
        case R.id.tv_bind_show:
            togglePasswordVisibility();
            break;
        }
    }

    private void clearPasswordInput() {
        passwordInput.setText("");
        captchaInput.setText("");
        passwordInput.requestFocus();
    }

    private void requestSmsCode(String phoneNumber, int type) {
        ApiManager.getInstance().sendSms(phoneNumber, type,
                new BindMobileSuccessHandler(this),
                new BindMobileErrorListener(this),
                new LoadingDialog(this, getString(R.string.content_getting)));
    }

    private void bindMobile(String phone, String pass, String smsCode) {
        // Token and uid come from getStringExtra and are null if those extras were absent; results
        // go to BindMobileCallback and BindMobileRequestListener.
        ApiManager.getInstance().registerThirdParty(thirdPartType, phone, pass, smsCode,
                oauthToken, oauthUid, new BindMobileCallback(this),
                new BindMobileRequestListener(this), null);
    }

    final void startCountdown() {
        // The button stays disabled for the whole countdown; with delay 0 the task runs at once,
        // then every 1000 ms on the Timer's own thread rather than the main thread.
        captchaButton.setEnabled(false);
        countdownTimer = new Timer();
        countdownTimer.schedule(new BindMobileCountdownTask(this), 0, 1000);
    }

    private void togglePasswordVisibility() {

        // Only an input type exactly equal to text plus password variation counts as hidden; any
        // other value, such as one with extra flags, is switched to the hidden password type.
        if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            showPasswordView.setText(getString(R.string.btn_hide));
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showPasswordView.setText(getString(R.string.btn_show));
        }

    }
}
