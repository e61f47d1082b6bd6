/*
 * Dialog button listener that only dismisses the dialog; onClick never uses the SettingActivity it
 * holds.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	DialogDismissListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
