/*
 * On a failed ground-detail request, hands the error code to ErrorHandler; the message is ignored
 * and the fragment is left unchanged.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class GroundDetailErrorCallback implements ErrorListener {
	
	final GroundDetailFragment fragment;
	
	GroundDetailErrorCallback(GroundDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onError(int i, String s) {
		ErrorHandler.handleError(i);
	}
}
