/*
 * Paged pull-to-refresh list of the user's saved stores, built on PagedPullList. Rows are drawn by
 * StoreItemAdapter and the response array is taken as the item list unchanged. Errors go to
 * StoreErrorHandler, and a tapped row opens StoreDetailActivity.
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

class MyStoreListPage extends PagedPullList {
	final MyStoreActivity activity;

	MyStoreListPage(MyStoreActivity activityIn,
			PullToRefreshBase refreshIn, RequestListenPage pageIn,
			String paramIn, String pageLimitIn, int spaceIn, int numPerPageIn,
			boolean isLoadCacheIn, PublishSuite publishIn, String categoryIn) {
		super(refreshIn, pageIn, paramIn, pageLimitIn, spaceIn, numPerPageIn,
				isLoadCacheIn, publishIn, categoryIn);
		activity = activityIn;
	}
	@Override
	protected BaseAdapter createAdapter() {
		return new StoreItemAdapter(this, this);
	}

	@Override
	protected JSONArray parseItems(Object result) {
		// A result that is not a JSONArray throws ClassCastException.
		JSONArray items = (JSONArray) result;
		return items;
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		// The store id comes from the item's s_id field and travels as the shop_id extra; a null
		// item throws here.
		String shopId = item.getString("s_id");
				Intent i=new Intent(activity,StoreDetailActivity.class).putExtra("shop_id", shopId);
				activity.startActivity(i);
	}

	@Override
	protected ErrorListener createResultListener() {
		return new StoreErrorHandler(this);
	}
	}
