package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	private final String shopId;

	UnbindConfirmListener(SettingActivity activity, String shopId) {
		this.activity = activity;
		this.shopId = shopId;
	}

	/**
	 * The button index is ignored, so any button wired to this starts the unbind.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bindPlatform(shopId);
	}
}
