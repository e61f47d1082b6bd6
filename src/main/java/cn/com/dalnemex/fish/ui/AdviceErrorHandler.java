/*
 * Error listener for the advice settings screen that hands each failure to the shared
 * ErrorHandler.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

class AdviceErrorHandler implements ErrorListener {

	final SettingAdviceActivity activity;

	AdviceErrorHandler(SettingAdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int status, String message) {
		// Only the status code is forwarded; the message text is dropped.
		ErrorHandler.handleError(status);
	}
}
