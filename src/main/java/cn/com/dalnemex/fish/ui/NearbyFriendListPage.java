/*
 * Paged pull-to-refresh list of nearby users. Besides supplying its adapter, parser and error
 * listener to PagedPullList, it hands its adapter to the activity as pagerListener. This lets the
 * follow and unfollow callbacks refresh the rows after editing items in place. A tapped row opens
 * the user's profile by u_id.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class NearbyFriendListPage extends PagedPullList {
	final NearbyFriendActivity activity;

	NearbyFriendListPage(NearbyFriendActivity activityIn,
			PullToRefreshBase refreshIn, RequestListenPage pageIn,
			String paramIn, String pageLimitIn, int spaceIn, int numPerPageIn,
			boolean isLoadCacheIn, PublishSuite publishIn, String categoryIn) {
		super(refreshIn, pageIn, paramIn, pageLimitIn, spaceIn, numPerPageIn,
				isLoadCacheIn, publishIn, categoryIn);
		activity = activityIn;
		// The pagerListener field has no initializer, so a value written during super() is kept;
		// adding an explicit null initializer would erase it before this copy.
		activity.pagerListener = pagerListener;
	}

	/** Set by createAdapter, which the super constructor calls before activity is assigned. */
	private PagedPullList.DataAdapter pagerListener;

	@Override
	protected BaseAdapter createAdapter() {
		pagerListener = new NearbyFriendAdapter(this, this);
		return pagerListener;
	}

	@Override
	protected JSONArray parseItems(Object result) {
		// A result that is not a JSONArray throws ClassCastException.
		JSONArray items = (JSONArray) result;
		return items;
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		// A null item is ignored; otherwise u_id travels as the o_uid extra.
		if (item != null) {
			Intent localIntent = new Intent(activity,
					UserActivity2.class);
			localIntent.putExtra("o_uid", item.getString("u_id"));
			activity.startActivity(localIntent);
		}
	}

	@Override
	protected ErrorListener createResultListener() {
		return new NearbyListErrorHandler(this);
	}
}
