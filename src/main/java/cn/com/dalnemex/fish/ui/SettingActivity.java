/*
 * Settings hub: opens the push, advice and about screens, clears the local cache, logs out, and
 * binds or unbinds QQ and WeChat. Binding state is read once from the client's user info: "o_uid"
 * for WeChat and "qq_uid" for QQ. An empty value makes a click start third-party login, whose
 * onComplete sends the token and uid to bindAccount. A non-empty value opens a confirm dialog;
 * unbindPlatform sends cancelBindAccount with the matching type and key. Results come back through
 * the task and error-handler objects passed to ApiManager.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.chat.EMChatManager;
import com.galleno.android.lib.login.ThirdPartyLoginManager;
import com.galleno.android.lib.login.ThirdPartyLoginManager.ThirdPartyLoginListener;

import java.util.HashMap;

import lib.common.model.json.JSONObject;

/**
 * @title 设置
 * 
 */
public class SettingActivity extends BaseActivity implements OnClickListener, ThirdPartyLoginListener{

	private boolean isNotInit = true;
	private RelativeLayout qqLayout;
	private RelativeLayout wechatLayout;
	ImageButton qqIcon;
	ImageButton wechatIcon;
	TextView wechatText;
	TextView qqText;
	/**
	 * A snapshot taken in onCreate. Both the icons and the click decisions use it, so they reflect
	 * state as of when the screen opened.
	 */
	private JSONObject userInfo;
	private TextView cacheSizeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// 推送设置
		findViewById(R.id.tv_setting_push).setOnClickListener(this);
		// 意见反馈
		findViewById(R.id.tv_setting_advice).setOnClickListener(this);
		// 关于
		findViewById(R.id.tv_setting_about).setOnClickListener(this);
		// 退出登录
		findViewById(R.id.tv_setting_logout).setOnClickListener(this);
		// 清空缓存本地缓存
		findViewById(R.id.tv_setting_clear).setOnClickListener(this);
		findViewById(R.id.view_setting_clear).setOnClickListener(this);
		
		qqText = (TextView) findViewById(R.id.tv_bind_qq);
		wechatText  = (TextView) findViewById(R.id.tv_bind_wechat);
		cacheSizeText = (TextView) findViewById(R.id.tv_setting_clear_size);
		
		qqLayout = (RelativeLayout) findViewById(R.id.layout_bind_qq);
		qqLayout.setOnClickListener(this);
		wechatLayout = (RelativeLayout) findViewById(R.id.layout_bind_wechat);
		wechatLayout.setOnClickListener(this);

		qqIcon = (ImageButton) findViewById(R.id.ibtn_setting_qq);
		wechatIcon = (ImageButton) findViewById(R.id.ibtn_setting_wechat);
		
		userInfo = ApiManager.getInstance().getClient().getUserInfo();
		
		// With no user info, both rows keep their layout defaults, which means unbound.
		if(userInfo != null) {
			if(!TextUtils.isEmpty(userInfo.optString("o_uid"))) {
				wechatIcon.setImageResource(R.drawable.icon_wechat_active);
				// Clears the drawables around the text before the bound label is shown.
				wechatText.setCompoundDrawables(null, null, null, null);
				wechatText.setText(getResources().getString(R.string.content_has_bind));
			}
			if(!TextUtils.isEmpty(userInfo.optString("qq_uid"))) {
				qqIcon.setImageResource(R.drawable.icon_qq_active);
				qqText.setCompoundDrawables(null, null, null, null);
				qqText.setText(getResources().getString(R.string.content_has_bind));
			}
		}
		showCacheSize();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isNotInit) {
			isNotInit=false;
			setActionBarMode(1);
			setTitleRes(R.string.title_setting);
			setButtonClickListener(1, this);
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_bind_wechat:
			// A null snapshot counts as unbound, so the click goes to login instead of the unbind
			// dialog.
			if(userInfo == null || TextUtils.isEmpty(userInfo.optString("o_uid"))){
				ThirdPartyLoginManager.getInstance().login(ShareSDK.getPlatform(Wechat.NAME), this);	
			} else {
				showCancelBindDialog(getString(R.string.dialog_cancel_wechat_title), getString(R.string.dialog_cancel_wechat_content), Wechat.NAME);
			}
			break;
		case R.id.layout_bind_qq:
			if(userInfo == null || TextUtils.isEmpty(userInfo.optString("qq_uid"))){
				ThirdPartyLoginManager.getInstance().login(ShareSDK.getPlatform(QZone.NAME), this);			
			} else {
				showCancelBindDialog(getString(R.string.dialog_cancel_qq_title), getString(R.string.dialog_cancel_qq_content), QZone.NAME);
			}
			break;
		case R.id.tv_setting_push:
			startActivity(new Intent(this, SettingPushActivity.class));
			break;
		case R.id.tv_setting_advice:
			startActivity(new Intent(this, SettingAdviceActivity.class));
			break;
		case R.id.tv_setting_clear:
		case R.id.view_setting_clear:
			// Passes true, unlike the false used by showCacheSize. The size label is then blanked
			// rather than read again.
			ApiManager.getInstance().getClient().getLocalCacheSize(true);
			cacheSizeText.setText("");
			ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_clear_success));
			break;
		case R.id.tv_setting_about:
			startActivity(new Intent(this, SettingAboutActivity.class));
			break;
		case R.id.tv_setting_logout:
			// Chat, third-party and client sessions are logged out before the screen closes.
			EMChatManager.getInstance().logout();
			ThirdPartyLoginManager.getInstance().logout();
			ApiManager.getInstance().getClient().logout();
			finish();
			Intent i = new Intent(this, HomeActivity.class);
			// NEW_TASK with CLEAR_TASK removes the existing task's activities, so HomeActivity
			// becomes its root.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			break;
		case R.id.ibtn_actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	void unbindPlatform(String platform) {
		
		// QZone maps to type 2 and key "qq_uid". Any other name, such as Wechat.NAME, maps to type
		// 1 and key "o_uid".
		int platformType = TextUtils.equals(platform, QZone.NAME) ? 2 : 1;
		String keyuid = TextUtils.equals(platform, QZone.NAME) ? "qq_uid" : "o_uid";
		
		ApiManager.getInstance().cancelBindAccount(platformType, new UnbindAccountTask(SettingActivity.this, platform, keyuid, platformType),
				new SettingErrorHandler(this), new LoadingDialog(this, getString(R.string.dialog_cancel_bind)));
	}

	@Override
	public void onComplete(Platform platform, HashMap<String, Object> userInfo) {
		// Token and user id come from the platform's local store after login succeeds.
		String accessToken=platform.getDb().getToken(); 
		String uid=platform.getDb().getUserId();
		
		int platformType = TextUtils.equals(platform.getName(), QZone.NAME) ? 2 : 1;
		String keyuid = TextUtils.equals(platform.getName(), QZone.NAME) ? "qq_uid" : "o_uid";
		// Uses the same QZone-versus-other mapping as unbindPlatform. No loading dialog is passed
		// here, unlike the unbind request.
		ApiManager.getInstance().bindAccount(platformType, accessToken, uid,  new BindAccountTask(SettingActivity.this, platformType, keyuid), new SettingErrorHandlerAlt(SettingActivity.this), null);
	}

	@Override
	public void onFailure() {
		// Login failure only shows a message; the binding rows are not changed.
		ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_openlogin_error));
	}
	
	private void showCancelBindDialog(String title, String content, String platform) {

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		// OK hands the platform name to UnbindConfirmListener; Cancel uses DialogDismissListener.
		b.setTitle(title).setMessage(content)
				.setPositiveButton(getString(R.string.dialog_ok),
						new UnbindConfirmListener(this, platform))
				.setNegativeButton(getString(R.string.dialog_cancel),
						new DialogDismissListener(this));

		// 创建对话框
		b.show();
	}
	
	private void showCacheSize() {
		// Passes false to read the size, which formatFileSize turns into display text.
		cacheSizeText.setText(CommonUtils2.formatFileSize(ApiManager.getInstance().getClient().getLocalCacheSize(false)));
	}

}
