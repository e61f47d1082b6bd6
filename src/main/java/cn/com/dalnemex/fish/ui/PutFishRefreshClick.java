/*
 * Refresh button handler that reloads the stocking list with an empty parameter object, so no
 * page_limit is sent.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import lib.common.model.json.JSONObject;

class PutFishRefreshClick implements View.OnClickListener {
	final MyPutFishListActivity activity;

	PutFishRefreshClick(MyPutFishListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.pageLoader.loadData(true, new JSONObject());
	}
}
