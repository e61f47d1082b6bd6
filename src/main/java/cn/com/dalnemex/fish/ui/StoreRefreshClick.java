/*
 * Refresh button handler for the saved-stores list that reloads it with a page_limit of 20.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import lib.common.model.json.JSONObject;

class StoreRefreshClick implements View.OnClickListener {
	final MyStoreActivity activity;

	StoreRefreshClick(MyStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
	activity.pageLoader.loadData(true, new JSONObject().put("page_limit", 20));
		}
}
