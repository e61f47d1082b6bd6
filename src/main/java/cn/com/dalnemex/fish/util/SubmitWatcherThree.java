package cn.com.dalnemex.fish.util;

import android.widget.EditText;

import cn.com.dalnemex.fish.widget.LoadingButton;

/**
 * The watcher on the third field; the same rule as SubmitWatcherOne.
 */
class SubmitWatcherThree extends SubmitWatcherOne {

	SubmitWatcherThree(EditText field1, EditText field2, EditText field3, LoadingButton button) {
		super(field1, field2, field3, button);
	}
}
