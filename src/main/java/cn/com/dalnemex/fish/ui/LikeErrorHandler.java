/*
 * Error listener for the liked-grounds list page; it forwards only the error code to
 * ErrorHandler.handleError and ignores the message.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

class LikeErrorHandler implements ErrorListener {
	final MyLikeListPage page;

	LikeErrorHandler(MyLikeListPage pageIn) {
		page = pageIn;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		ErrorHandler.handleError(errorCode);
	}
}
