package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import lib.common.model.cache.CacheDataHook;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class ProductCategoryDataHook implements CacheDataHook {
	final ProductCategoryActivity activity;

	private final JSONObject params;
	private final String key;
	private final FishRequestListenPage page;

	ProductCategoryDataHook(ProductCategoryActivity activity,
			JSONObject paramsIn, String keyIn, FishRequestListenPage pageIn) {
		this.activity = activity;
		params = paramsIn;
		key = keyIn;
		page = pageIn;
	}

	@Override
	public void onNoData() {
		activity.requestCategories(params, key,
				page);
	}

	@Override
	public void onDataLoaded(boolean fromCache, Object data) {
		// The page view advances first. The data then goes to showCategories, and
		// requestCategories is called again with the activity in place of the page.
		page.showNext();
		activity.showCategories((JSONArray) data);
		activity.requestCategories(params, key,
				activity);

	}

	@Override
	public Object deserializeData(String data) {
		// The stored string must be a JSON array.
		return new JSONArray(data);
	}
}
