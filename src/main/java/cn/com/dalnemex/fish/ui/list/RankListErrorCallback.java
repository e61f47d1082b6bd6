/*
 * On a failed ranking request, ends the pull-to-refresh animation and hands the error code to
 * ErrorHandler; the message is ignored.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class RankListErrorCallback implements ErrorListener {
	
	final RankListFragment fragment;
	
	RankListErrorCallback(RankListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onError(int i, String s) {
		fragment.listView.onRefreshComplete();
		ErrorHandler.handleError(i);
	}
}
