/*
 * Paged pull-to-refresh list of the user's liked fishing grounds. The base list gets its adapter,
 * item parsing and error listener from the overrides here. A tapped row opens the ground's detail
 * screen.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.com.dalnemex.fish.model.Shop;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class MyLikeListPage extends PagedPullList {
	final MyLikeActivity activity;

	MyLikeListPage(MyLikeActivity activityIn,
			PullToRefreshBase refreshIn, RequestListenPage pageIn,
			String paramIn, String pageLimitIn, int spaceIn, int numPerPageIn,
			boolean isLoadCacheIn, PublishSuite publishIn, String categoryIn) {
		super(refreshIn, pageIn, paramIn, pageLimitIn, spaceIn, numPerPageIn,
				isLoadCacheIn, publishIn, categoryIn);
		activity = activityIn;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The page is passed twice: once as the page the adapter reads the activity from, and once
		// as the enclosing PagedPullList instance.
		return new LikeItemAdapter(this, this);
	}

	@Override
	protected JSONArray parseItems(Object result) {
		// The response is used as it is; anything other than a JSONArray throws
		// ClassCastException.
		JSONArray items = (JSONArray) result;
		return items;
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		// A null item is ignored; otherwise the shop id from Shop travels as the ground_id extra.
		if (item != null) {
			Shop shop = new Shop(item);
			Intent i = new Intent(activity, GroundDetailActivity2.class);
			i.putExtra("ground_id", shop.getShopId());
			activity.startActivity(i);
		}

	}

	@Override
	protected ErrorListener createResultListener() {
		return new LikeErrorHandler(this);
	}
}
