/*
 * Lets a user sign in with a phone number and a password, which is MD5-hashed before
 * ApiManager.login, or through a third-party platform via ThirdPartyLoginManager, whose token and
 * user id then go to ApiManager.loginThirdParty. A successful result reaches handleLoginResult,
 * which caches the session and profile fields in the client. A first login then opens
 * RegisterGuideActivity; any other login syncs chat, sets RESULT_OK and finishes. onActivityResult
 * chains the screens: codes 1 and 13 open the guide with code 2, and code 2 ends this screen the
 * same way.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.util.Md5Util;
import cn.com.dalnemex.fish.widget.LoadingButton;
import com.galleno.android.lib.login.ThirdPartyLoginManager;
import com.galleno.android.lib.login.ThirdPartyLoginManager.ThirdPartyLoginListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import lib.common.model.json.JSONObject;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ThirdPartyLoginListener {
	EditText usernameField;
	EditText passwordField;
	LoadingButton loginButton;
	/**
	 * Limits the action bar setup in onResume to the first resume, not every return from another
	 * screen.
	 */
	private boolean resumeHandled = false;
	private LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loadingDialog = new LoadingDialog(this, getString(R.string.content_three_loding));
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!resumeHandled) {
			resumeHandled = true;
			setActionBarMode(1);
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			setTitleTextColor(getResources().getColor(R.color.text_white));
			setTitleRes(R.string.title_login);
			setButtonClickListener(1, this);
		}
	}

	private void initViews() {
		loginButton = (LoadingButton) findViewById(R.id.btn_login_ok);
		loginButton.setBtnText(getString(R.string.btn_login));
		loginButton.setOnClickListener(this);
		loginButton.reset();

		findViewById(R.id.btn_login_reg).setOnClickListener(this);
		findViewById(R.id.iv_login_qq).setOnClickListener(this);
		findViewById(R.id.iv_login_wechat).setOnClickListener(this);
		findViewById(R.id.tv_login_forget_pwd).setOnClickListener(this);

		passwordField = (EditText) findViewById(R.id.et_login_pwd);
		usernameField = (EditText) findViewById(R.id.et_login_user);

		passwordField.addTextChangedListener(new LoginInputWatcher(this));
		usernameField.addTextChangedListener(new LoginFormWatcher(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 1 || requestCode == 13) && resultCode == RESULT_OK) {
			// 需要引导
			startActivityForResult(new Intent(this, RegisterGuideActivity.class), 2);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// 填完引导 直接退出
			ChatManager.getInstance().syncLogin();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_forget_pwd:
			startActivity(new Intent(this, FindPwdActivity.class));
			break;

		case R.id.btn_login_reg:
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.iv_login_wechat:
			// Shown only if not already visible, so a repeated tap does not show it twice; it
			// stays up until onFailure or onComplete dismisses it.
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();

			}
			ThirdPartyLoginManager.getInstance().login(ShareSDK.getPlatform(Wechat.NAME), this);
			break;
		case R.id.iv_login_qq:
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();

			}
			ThirdPartyLoginManager.getInstance().login(ShareSDK.getPlatform(QZone.NAME), this);
			break;

		case R.id.ibtn_actionbar_left:
			finish();
			break;
		case R.id.btn_view_login:
			String user = usernameField.getText().toString().trim();// 账号
			String pwd = passwordField.getText().toString(); // 密码
			// With both fields empty the button is reset, and because the next check also fails,
			// the empty-fields message is shown too.
			if (TextUtils.isEmpty(user) && TextUtils.isEmpty(pwd)) {
				loginButton.reset();
			}
			// Login runs only with both fields filled and the account passing
			// CommonUtils2.isPhoneNumber; other input only shows the message and leaves the button
			// as it is.
			if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)
					&& CommonUtils2.isPhoneNumber(user)) {
				ApiManager.getInstance().getClient().onClickLoginButton(user);
				// The hashed password is what gets sent, and the button is set loading and
				// disabled so the request cannot be started again while it runs.
				pwd = Md5Util.md5(pwd);
				loginButton.startLoading();
				loginButton.disable();
				login(user, pwd);
			} else {
				ApiManager.getInstance().getClient().getInfoHandler()
						.showMessage(getString(R.string.content_emtpy_tips));
			}
			break;
		}
	}

	private void login(String account, String pwd) {
		ApiManager.getInstance().login(account, pwd,
				new LoginSuccessCallback(this), new LoginErrorListener(
				this), null);
	}

	@Override
	public void onFailure() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		ApiManager.getInstance().getClient().getInfoHandler()
				.showMessage(getString(R.string.content_openlogin_error));
	}

	@Override
	public void onComplete(Platform platform, HashMap<String, Object> result) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// Concatenating with "" turns the platform's user id and token into strings for the API
		// call.
		String oId = platform.getDb().getUserId() + "";
		String oToken = platform.getDb().getToken() + "";
		// The platform name picks the login type: QZone sends 3, and any other platform, such as
		// Wechat, sends 2.
		int thirdPart = TextUtils.equals(platform.getName(), QZone.NAME) ? 3
				: 2;

		ApiManager.getInstance().loginThirdParty(thirdPart, oToken, oId,
				new LoginResultCallback(this),
				new LoginRetryErrorListener(this, oToken, oId, thirdPart), null);
	}

	/**
	 * Reads the response as a JSONObject: session id and user id go to onSuccessLogin, then nick,
	 * the three face sizes and fish_number are cached with putUserInfo under the same keys. A null
	 * response does nothing, and any Throwable from the cast or the reads is printed and
	 * swallowed, leaving the screen open.
	 */
	void handleLoginResult(Object obj) {
		if (obj != null) {
			try {
				JSONObject json = (JSONObject) obj;

				String sessionId = json.getString("session_id");
				String uid = json.getString("u_id");
				ApiManager.getInstance().getClient().onSuccessLogin(sessionId, uid);

				String nick = json.getString("nick");
				String faceB = json.getString("face_b");
				String faceM = json.getString("face_m");
				String faceS = json.getString("face_s");
				String fishNumber = json.getString("fish_number");

				ApiManager.getInstance().getClient().putUserInfo("nick", nick);
				ApiManager.getInstance().getClient().putUserInfo("face_b", faceB);
				ApiManager.getInstance().getClient().putUserInfo("face_m", faceM);
				ApiManager.getInstance().getClient().putUserInfo("face_s", faceS);
				ApiManager.getInstance().getClient()
						.putUserInfo("fish_number", fishNumber);

				// A CatchDeletedEvent goes out on the client's event bus after each successful
				// parse, before the first-login branch.
				ApiManager.getInstance().getClient()
						.getEventBus()
						.post(new AppEvents.CatchDeletedEvent());
				String isFirst = json.getString("is_first");
				// An is_first of "1" opens the guide under code 2, finished in onActivityResult;
				// any other value completes the login here.
				if (TextUtils.equals(isFirst, "1")) {
					Intent intent = new Intent(this, RegisterGuideActivity.class);
					startActivityForResult(intent, 2);
				} else {
					ChatManager.getInstance().syncLogin();

					setResult(RESULT_OK);
					finish();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Error 316 passes the third-party token, id and type to BindMobileActivity under request code
	 * 13; every other code goes to ErrorHandler.handleError.
	 */
	void handleLoginError(int error, String oToken, String oId, int thirdPart) {
		if (error == 316) {
			Intent intent = new Intent(this, BindMobileActivity.class);
			intent.putExtra("o_token", oToken);
			intent.putExtra("o_uid", oId);
			intent.putExtra("third_part", thirdPart);
			startActivityForResult(intent, 13);
		} else {
			ErrorHandler.handleError(error);
		}
	}

}
