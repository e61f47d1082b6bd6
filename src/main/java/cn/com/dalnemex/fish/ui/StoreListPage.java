/*
 * Paged pull-to-refresh list of shops. It supplies StoreListAdapter for the rows and treats each
 * server reply as the item array itself. Selecting an item opens StoreDetailActivity for that
 * shop, and errors go through StoreListErrorHandler.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.android.widget.RequestListenPage;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.paging.PagedPullList;
import com.galleno.lib.publish.PublishSuite;

class StoreListPage extends PagedPullList<ListView> {

	final StoreListActivity activity;

	StoreListPage(StoreListActivity activity, PullToRefreshBase parentView, RequestListenPage requestPage,
			String pageLimitKey, String pageOffsetKey, int pageLimitValue, int pageLimitInterval,
			boolean offsetInLowercase, PublishSuite publisher, String url) {
		// All paging settings pass unchanged to PagedPullList; this class adds only the activity
		// reference.
		super(parentView, requestPage, pageLimitKey, pageOffsetKey, pageLimitValue, pageLimitInterval,
				offsetInLowercase, publisher, url);
		this.activity = activity;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Passing this twice gives the adapter both its owning page and the PagedPullList instance
		// it is an inner class of.
		return new StoreListAdapter(this, this);
	}

	/**
	 * A reply that is not a JSONArray fails with a ClassCastException.
	 */
	@Override
	protected JSONArray parseItems(Object rawData) {
		/* 原始数据直接就是数据集合 */
		return (JSONArray) rawData;
	}

	@Override
	protected void onItemSelected(JSONObject item) {
		// The shop's s_id is sent on as the shop_id extra.
		String shopId = item.getString("s_id");
		Intent intent = new Intent(activity, StoreDetailActivity.class).putExtra("shop_id", shopId);
		activity.startActivity(intent);
	}

	@Override
	protected ErrorListener createResultListener() {
		return new StoreListErrorHandler(this);
	}
}
