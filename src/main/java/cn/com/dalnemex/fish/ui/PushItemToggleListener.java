/*
 * Forwards a change to a single push option to the settings activity, using the toggle's view id
 * to identify which setting changed.
 */
package cn.com.dalnemex.fish.ui;

import com.zcw.togglebutton.ToggleButton;

class PushItemToggleListener implements ToggleButton.OnToggleChanged {

	final SettingPushActivity activity;
	private final ToggleButton toggle;

	PushItemToggleListener(SettingPushActivity activity, ToggleButton toggle) {
		this.activity = activity;
		this.toggle = toggle;
	}

	@Override
	public void onToggle(boolean on) {
		activity.updatePushSetting(toggle.getId(), on);
	}
}
