/*
 * On every change to any field, all three fields are read again and the edited text is ignored.
 * One instance, or one per field as the subclasses do, therefore gives the same button state.
 */
package cn.com.dalnemex.fish.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.dalnemex.fish.widget.LoadingButton;

/**
 * Enables the submit button once all three fields hold text, and disables it otherwise.
 */
class SubmitWatcherOne implements TextWatcher {
	private final EditText field1;
	private final EditText field2;
	private final EditText field3;
	private final LoadingButton button;

	SubmitWatcherOne(EditText field1, EditText field2, EditText field3, LoadingButton button) {
		this.field1 = field1;
		this.field2 = field2;
		this.field3 = field3;
		this.button = button;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// TextUtils.isEmpty counts both null and zero-length text as empty; text made only of
		// spaces counts as filled.
		if (TextUtils.isEmpty(field1.getText()) || TextUtils.isEmpty(field2.getText())
				|| TextUtils.isEmpty(field3.getText())) {
			button.disable();
		} else {
			button.enable();
		}
	}
}
