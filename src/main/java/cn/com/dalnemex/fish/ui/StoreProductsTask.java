/*
 * On a successful recent-products reply, caches the raw result under url and binds it to the store
 * detail screen as a JSONArray.
 */
package cn.com.dalnemex.fish.ui;

import lib.common.model.json.JSONArray;

import cn.com.dalnemex.fish.callback.ApiCallback;

class StoreProductsTask extends ApiCallback {

	final StoreDetailActivity activity;
	private final String url;

	StoreProductsTask(StoreDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.cacheManager.saveCache(url, result, false);
		activity.bindProducts((JSONArray) result);
	}
}
