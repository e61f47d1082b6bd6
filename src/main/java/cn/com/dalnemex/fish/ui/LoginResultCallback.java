/*
 * Hands a successful login reply to LoginActivity.handleLoginResult; unlike LoginSuccessCallback,
 * it does not end the button's loading state.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class LoginResultCallback extends ApiCallback {

	final LoginActivity activity;
	
	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected void onSuccess(Object data) {
        activity.handleLoginResult(data);
    }
    
}
