/*
 * Success callback for the product detail request. It saves the raw result under the product's
 * cache key first, then casts it to a JSONObject and has the load hook bind it, so fresh data
 * updates the screen and also serves the next cached load.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.cache.CacheDataManager;
import lib.common.model.json.JSONObject;

class ProductDetailCacheCallback extends ApiCallback {

    final ProductDetailLoadHook loadHook;

    private final CacheDataManager cacheDataManager;
    private final String cacheKey;

    ProductDetailCacheCallback(ProductDetailLoadHook loadHook, CacheDataManager cacheDataManager, String
            cacheKey) {
        this.loadHook = loadHook;

        this.cacheDataManager = cacheDataManager;
        this.cacheKey = cacheKey;
    }

    @Override
    protected void onSuccess(Object result) {
        cacheDataManager.saveCache(cacheKey, result, false);

        loadHook.bindProductData((JSONObject) result);
    }
}
