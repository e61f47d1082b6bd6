/*
 * Paged pull-to-refresh list of the user's stocked fishing grounds, built on PagedPullList. Rows
 * are drawn by PutFishItemAdapter and the response array is used directly as the item list.
 * Failures go to PutFishErrorHandler, and a tapped row opens the ground's detail screen by its
 * g_id.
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

/**
 * 我的投钓列表
 *
 */
class MyPutFishListPage extends PagedPullList {
	final MyPutFishListActivity activity;
	MyPutFishListPage(MyPutFishListActivity activityIn,
			PullToRefreshBase refreshIn, RequestListenPage pageIn,
			String paramIn, String pageLimitIn, int spaceIn, int numPerPageIn,
			boolean isLoadCacheIn, PublishSuite publishIn, String categoryIn) {
		super(refreshIn, pageIn, paramIn, pageLimitIn, spaceIn, numPerPageIn,
				isLoadCacheIn, publishIn, categoryIn);
		activity = activityIn;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new PutFishItemAdapter(this, this);
	}

	@Override
	protected JSONArray parseItems(Object result) {
		// The result must already be a JSONArray; a cast does not copy or filter it.
		JSONArray items = (JSONArray) result;
		return items;
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		// The item is read directly, so it must be non-null and carry g_id.
		Intent i = new Intent(activity, GroundDetailActivity2.class);
		i.putExtra("ground_id", item.getString("g_id"));
		activity.startActivity(i);
	}

	@Override
	protected ErrorListener createResultListener() {
		return new PutFishErrorHandler(this);
	}

}
