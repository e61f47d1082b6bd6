/*
 * Passes a login reply to handleLoginResult and only then ends the login button's loading state.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class LoginSuccessCallback extends ApiCallback {

    final LoginActivity activity;

    LoginSuccessCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object dataObject) {
        activity.handleLoginResult(dataObject);
        activity.loginButton.stopLoading();
    }

}
