package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

/**
 * Error listener for the store list page that hands only the status code to ErrorHandler.
 */
class StoreListErrorHandler implements ErrorListener {

	final StoreListPage page;

	StoreListErrorHandler(StoreListPage page) {
		this.page = page;
	}

	@Override
	public void onError(int status, String message) {
		ErrorHandler.handleError(status);
	}
}
