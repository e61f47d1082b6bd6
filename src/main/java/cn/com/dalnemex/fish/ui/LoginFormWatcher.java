/*
 * Keeps the login button enabled only while both the username and password fields hold text. Both
 * fields are read on every change, so one watcher can serve either field. For example, username
 * "a" with an empty password disables the button.
 */
package cn.com.dalnemex.fish.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginFormWatcher implements TextWatcher {

	final LoginActivity activity;
	
	LoginFormWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(activity.passwordField.getText().toString())
                || TextUtils.isEmpty(activity.usernameField.getText().toString())) {
            activity.loginButton.disable();
        } else {
            activity.loginButton.enable();
        }
    }

}
