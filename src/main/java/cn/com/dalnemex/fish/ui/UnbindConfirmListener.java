/*
 * Dialog confirm listener that asks SettingActivity to unbind the platform it was created with,
 * without looking at the dialog or the button pressed.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	private final String platform;

	UnbindConfirmListener(SettingActivity activity, String platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.unbindPlatform(platform);
	}
}
