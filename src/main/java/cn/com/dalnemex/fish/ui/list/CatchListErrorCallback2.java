/*
 * On a failed catch-list request, ends the pull-to-refresh animation and hands the error code to
 * ErrorHandler; the message is ignored.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class CatchListErrorCallback2 implements ErrorListener {
	
	final CatchListFragment3 fragment;
	
	CatchListErrorCallback2(CatchListFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onError(int i, String s) {
		fragment.listView.onRefreshComplete();
		ErrorHandler.handleError(i);
	}
}
