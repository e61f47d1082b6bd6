/*
 * Decides how the store detail screen loads after its cached shop data has been checked. With
 * cached data, it switches the page to its content view, binds the cached shop, refreshes shop
 * info from the server and then checks the recent-products cache through StoreProductCacheHook.
 * Without cached data, it requests both shop info and recommended products directly. The two paths
 * differ in which object becomes the activity's requestListener.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import lib.common.model.cache.CacheDataHook;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.json.JSONObject;

class StoreDetailCacheHook implements CacheDataHook {

	final StoreDetailActivity activity;
	private final IntegratedCommunicationClient.TextRequest request;
	private final JSONObject params;
	private final String url;
	private final JSONObject extraParams;
	private final String extraUrl;
	private final FishRequestListenPage page;

	StoreDetailCacheHook(StoreDetailActivity activity, IntegratedCommunicationClient.TextRequest request,
			JSONObject params, String url, JSONObject extraParams, String extraUrl, FishRequestListenPage page) {
		this.activity = activity;
		this.request = request;
		this.params = params;
		this.url = url;
		this.extraParams = extraParams;
		this.extraUrl = extraUrl;
		this.page = page;
	}

	@Override
	public void onDataLoaded(boolean fromCache, Object cacheData) {
		/* 缓存获得数据后切换到内容页面 */
		page.showNext();
		/* 绑定缓存 */
		activity.bindShop((JSONObject) cacheData);
		/* 获取店铺信息并更新页面 */
		activity.loadShopInfo(request, params, url);

		// This path makes the activity the requestListener, after the page has already advanced;
		// onNoData makes the page the listener instead.
		activity.requestListener = activity;

		/* 检测店铺最近上新缓存 */
		activity.cacheManager.getData(extraUrl, new StoreProductCacheHook(this, request, extraParams, extraUrl));
	}

	/**
	 * The page is not advanced here, so it stays on its current view while both requests run.
	 */
	@Override
	public void onNoData() {
		/* 没有缓存数据 */
		/* 获取店铺信息并更新页面 */
		activity.loadShopInfo(request, params, url);
		/* 获取新上架列表并更新页面 */
		activity.loadRecommend(request, extraParams, extraUrl);

		activity.requestListener = page;
	}

	@Override
	public Object deserializeData(String cache) {
		// Parses cached text back into a JSONObject, which matches the cast in onDataLoaded.
		return new JSONObject(cache);
	}
}
