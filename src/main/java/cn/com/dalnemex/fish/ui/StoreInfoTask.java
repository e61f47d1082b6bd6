/*
 * On a successful shop-info reply, caches the raw result under url and binds it to the store
 * detail screen as a JSONObject.
 */
package cn.com.dalnemex.fish.ui;

import lib.common.model.json.JSONObject;

import cn.com.dalnemex.fish.callback.ApiCallback;

class StoreInfoTask extends ApiCallback {

	final StoreDetailActivity activity;
	private final String url;

	StoreInfoTask(StoreDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected void onSuccess(Object result) {
		activity.cacheManager.saveCache(url, result, false);
		activity.bindShop((JSONObject) result);
	}
}
