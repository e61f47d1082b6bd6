/*
 * Runs after the server confirms an unbind. It drops the third-party login token and sets the user
 * info under userId to an empty string. It then resets the QQ row (bindType 2) or the WeChat row
 * (bindType 1) to its inactive icon, an empty label and a right arrow.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ViewUtils;

import com.galleno.android.lib.login.ThirdPartyLoginManager;

class UnbindAccountTask extends ApiCallback {

	final SettingActivity activity;
	private final String token;
	private final String userId;
	private final int bindType;

	UnbindAccountTask(SettingActivity activity, String token, String userId, int bindType) {
		this.activity = activity;
		this.token = token;
		this.userId = userId;
		this.bindType = bindType;
	}

	@Override
	protected void onSuccess(Object result) {
		// The token and user info are cleared for every bindType; only the row reset depends on
		// it.
		ThirdPartyLoginManager.getInstance().unbind(token);
		ApiManager.getInstance().getClient().putUserInfo(userId, "");
		/* 2: QQ，1: 微信 */
		if (bindType == 2) {
			activity.qqIcon.setImageResource(R.drawable.icon_qq_inactive);
			activity.qqText.setText("");
			// Restores a right drawable, undoing the setCompoundDrawables(null, ...) call in
			// BindAccountTask.
			ViewUtils.setDrawableRight(activity.qqText, R.drawable.icon_select_arrow);
		} else if (bindType == 1) {
			activity.wechatIcon.setImageResource(R.drawable.icon_wechat_inactive);
			activity.wechatText.setText("");
			ViewUtils.setDrawableRight(activity.wechatText, R.drawable.icon_select_arrow);
		}
	}
}
