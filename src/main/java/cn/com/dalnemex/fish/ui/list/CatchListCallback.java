/*
 * Handles a successful catch-list response for CatchListFragment3. It ends the pull-to-refresh
 * animation, replaces the whole catchItems list with the parsed array and notifies the adapter. A
 * null result only ends the refresh.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.CatchSummary;

import lib.common.model.json.JSONArray;

class CatchListCallback extends ApiCallback {
	
	final CatchListFragment3 fragment;
	
	CatchListCallback(CatchListFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onSuccess(Object o) {
		fragment.listView.onRefreshComplete();
		if (o != null) {
			JSONArray array = (JSONArray) o;
			fragment.catchItems.clear();
			fragment.catchItems.addAll(CatchSummary.parseList(array));
			fragment.adapter.notifyDataSetChanged();
			// Passes the size asked for (page*20) and the returned count.
			fragment.updateRefreshMode(fragment.listView,fragment.page*20, array.length(), true);
		}
	}
}
