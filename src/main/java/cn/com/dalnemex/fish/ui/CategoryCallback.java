/*
 * Stores a successful category response in the activity's cache under the given key, then casts it
 * to a JSONArray and passes it to showCategories, so a non-array result fails the cast.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONArray;

class CategoryCallback extends ApiCallback {

    final ProductCategoryActivity activity;

    private final String cacheKey;

    CategoryCallback(ProductCategoryActivity activity, String cacheKey) {
        this.activity = activity;

        this.cacheKey = cacheKey;
    }

    @Override
    protected void onSuccess(Object result) {
        activity.cacheDataManager.saveCache(cacheKey, result, false);

        activity.showCategories((JSONArray) result);
    }
}
