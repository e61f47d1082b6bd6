/*
 * Keeps the account, password and login type of one login attempt. If that attempt fails,
 * handleLoginError receives the error code together with those same values.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

class LoginRetryErrorListener implements ErrorListener {

	final LoginActivity activity;
	private final String account;
	private final String password;
	private final int loginType;
	
	LoginRetryErrorListener(LoginActivity activity, String username,
			String password, int loginType) {
		this.activity = activity;
		this.account = username;
		this.password = password;
		this.loginType = loginType;
	}
	
    @Override
    public void onError(int errorCode, String message) {
        activity.handleLoginError(errorCode, account, password, loginType);
    }

}
