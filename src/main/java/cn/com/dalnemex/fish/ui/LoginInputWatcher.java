/*
 * After any edit, it checks both the password and username fields. The login button is enabled
 * only when neither is empty, so typing into one field while the other is blank leaves the button
 * disabled. One instance can therefore be attached to both fields.
 */
package cn.com.dalnemex.fish.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginInputWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginInputWatcher(LoginActivity activity) {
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
                || TextUtils.isEmpty(activity.usernameField.getText()
                        .toString())) {
            activity.loginButton.disable();
        } else {
            activity.loginButton.enable();
        }
    }

}
