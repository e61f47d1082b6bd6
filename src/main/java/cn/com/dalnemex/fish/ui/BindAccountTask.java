/*
 * Handles a successful third-party bind from the settings screen: bindType picks the QQ row (2) or
 * the WeChat row (1), which switches to its active icon and the bound label, and putUserInfo then
 * stores userId as the key with "qq" or "wechat" as the value.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

class BindAccountTask extends ApiCallback {

	final SettingActivity activity;
	private final int bindType;
	private final String userId;

	BindAccountTask(SettingActivity activity, int bindType, String userId) {
		this.activity = activity;
		this.bindType = bindType;
		this.userId = userId;
	}

	/**
	 * Any bindType other than 1 or 2 leaves both rows and the user info unchanged.
	 */
	@Override
	protected void onSuccess(Object result) {
		/* 2: QQ，1: 微信 */
		if (bindType == 2) {
			activity.qqIcon.setImageResource(R.drawable.icon_qq_active);
			// Clears every compound drawable on the label; UnbindAccountTask later restores a
			// right arrow with ViewUtils.setDrawableRight.
			activity.qqText.setCompoundDrawables(null, null, null, null);
			activity.qqText.setText(activity.getResources().getString(R.string.content_has_bind));
			ApiManager.getInstance().getClient().putUserInfo(userId, "qq");
		} else if (bindType == 1) {
			activity.wechatIcon.setImageResource(R.drawable.icon_wechat_active);
			activity.wechatText.setCompoundDrawables(null, null, null, null);
			activity.wechatText.setText(activity.getResources().getString(R.string.content_has_bind));
			ApiManager.getInstance().getClient().putUserInfo(userId, "wechat");
		}
	}
}
