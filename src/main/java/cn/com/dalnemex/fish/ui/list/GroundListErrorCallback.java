/*
 * Reports paging request failures for the ground list by passing only the error code to the
 * app-wide error handler; the message text is unused.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class GroundListErrorCallback implements ErrorListener{
	final GroundPagedList loader;

	GroundListErrorCallback(GroundPagedList groundPagedList) {
		this.loader = groundPagedList;
	}

	@Override
	public void onError(int code, String error) {
		ErrorHandler.handleError(code);
	}
}
