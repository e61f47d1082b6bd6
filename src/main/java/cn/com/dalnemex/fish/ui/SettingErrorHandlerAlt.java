package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

/**
 * Behaves exactly like SettingErrorHandler: the status goes to ErrorHandler and the message is
 * ignored.
 */
class SettingErrorHandlerAlt implements ErrorListener {

	final SettingActivity activity;

	SettingErrorHandlerAlt(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int status, String message) {
		ErrorHandler.handleError(status);
	}
}
