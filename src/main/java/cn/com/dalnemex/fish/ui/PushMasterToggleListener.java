/*
 * Master push switch. Turning it on re-enables the private-talk and notice toggles and shows the
 * private-talk row; turning it off disables both, forces them off and hides the row.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import com.zcw.togglebutton.ToggleButton;

class PushMasterToggleListener implements ToggleButton.OnToggleChanged {

	final SettingPushActivity activity;

	PushMasterToggleListener(SettingPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean on) {
		// The on branch does not restore either sub-setting; each stays off until the user toggles
		// it again.
		if (on) {
			/* 子项开关可用 */
			activity.privateTalkToggle.setEnabled(true);
			activity.noticeToggle.setEnabled(true);
			activity.privateTalkLayout.setVisibility(View.VISIBLE);
		} else {
			/* 子项开关被关闭 */
			activity.privateTalkToggle.setEnabled(false);
			activity.noticeToggle.setEnabled(false);
			activity.privateTalkToggle.setToggleOff();
			activity.noticeToggle.setToggleOff();
			// Both sub-settings are saved explicitly with on, which is false here, keyed by each
			// toggle's view id.
			activity.updatePushSetting(activity.privateTalkToggle.getId(), on);
			activity.updatePushSetting(activity.noticeToggle.getId(), on);
			activity.privateTalkLayout.setVisibility(View.GONE);
		}
	}
}
