package lib.android.model;

import android.widget.EditText;

import lib.common.entity.StringMatcher;

/**
 * Checks fields in a chain: check(a, ma).check(b, mb).isPass(). The first field that breaks its
 * matcher fires that rule's listener and the later fields are not checked. isPass answers and
 * starts the next chain.
 */
public class EditTextChecker {
	private boolean pass = true;

	public EditTextChecker check(EditText editText, StringMatcher matcher) {
		if (pass)
			pass = matcher.match(editText.getText().toString());
		return this;
	}

	public boolean isPass() {
		boolean result = pass;
		pass = true;
		return result;
	}
}
