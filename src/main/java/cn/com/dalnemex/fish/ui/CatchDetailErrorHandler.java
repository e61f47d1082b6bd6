package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

/**
 * Error listener for the catch detail screen that sends only the status code to ErrorHandler and
 * ignores the message.
 */
class CatchDetailErrorHandler implements ErrorListener {

	final CatchDetailActivity activity;

	CatchDetailErrorHandler(CatchDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int status, String message) {
		ErrorHandler.handleError(status);
	}
}
