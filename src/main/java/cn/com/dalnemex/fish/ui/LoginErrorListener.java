package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class LoginErrorListener implements ErrorListener {

	final LoginActivity activity;
	
	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onError(int id, String message) {
        // Both this path and LoginSuccessCallback call stopLoading, so the button leaves its
        // loading state after either reply.
        ErrorHandler.handleError(id);
        activity.loginButton.stopLoading();
    }

}
