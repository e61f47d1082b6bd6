/*
 * Hands the error code of a failed catch deletion to ErrorHandler.handleError. deleteCatch pairs
 * it with DeleteCatchCallback.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class DeleteCatchErrorCallback implements ErrorListener {
	final CatchListFragment owner;
	DeleteCatchErrorCallback(CatchListFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onError(int code, String errorLog) {
		ErrorHandler.handleError(code);
	}
}
