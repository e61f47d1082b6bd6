package cn.com.dalnemex.fish.util;

import android.widget.EditText;

import cn.com.dalnemex.fish.widget.LoadingButton;

/**
 * The watcher on the first field; the same rule as SubmitWatcherOne.
 */
class SubmitWatcherTwo extends SubmitWatcherOne {

	SubmitWatcherTwo(EditText field1, EditText field2, EditText field3, LoadingButton button) {
		super(field1, field2, field3, button);
	}
}
