/*
 * Applies a ranking response: ends the pull-to-refresh animation, replaces the fragment's users
 * with the parsed array and refreshes the adapter. A null result only ends the refresh.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.User;

import lib.common.model.json.JSONArray;

class RankListCallback extends ApiCallback {
	
	final RankListFragment fragment;
	
	RankListCallback(RankListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onSuccess(Object o) {
		fragment.listView.onRefreshComplete();
		if (o != null) {
			JSONArray array = (JSONArray) o;
			fragment.users.clear();
			fragment.users.addAll(User.parseList(array));
			fragment.adapter.notifyDataSetChanged();
			fragment.updateRefreshMode(fragment.listView, 20, array.length(), true);
		}
	}
}
