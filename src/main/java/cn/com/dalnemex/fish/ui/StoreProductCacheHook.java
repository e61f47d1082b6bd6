/*
 * Second cache step of the store detail screen. It binds the cached recent products, or an empty
 * list when there is no cache, and in both cases then requests fresh recommendations from the
 * server.
 */
package cn.com.dalnemex.fish.ui;

import lib.common.model.cache.CacheDataHook;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class StoreProductCacheHook implements CacheDataHook {

	final StoreDetailCacheHook parent;
	private final IntegratedCommunicationClient.TextRequest request;
	private final JSONObject params;
	private final String url;

	StoreProductCacheHook(StoreDetailCacheHook parent, IntegratedCommunicationClient.TextRequest request,
			JSONObject params, String url) {
		this.parent = parent;
		this.request = request;
		this.params = params;
		this.url = url;
	}

	@Override
	public void onNoData() {
		// With no cache, an empty array is bound rather than leaving the products unset.
		parent.activity.bindProducts(new JSONArray());
		parent.activity.loadRecommend(request, params, url);
	}

	@Override
	public void onDataLoaded(boolean fromCache, Object cacheData) {
		parent.activity.bindProducts((JSONArray) cacheData);
		parent.activity.loadRecommend(request, params, url);
	}

	@Override
	public Object deserializeData(String cache) {
		// Parses cached text into a JSONArray, which matches the cast in onDataLoaded.
		return new JSONArray(cache);
	}
}
