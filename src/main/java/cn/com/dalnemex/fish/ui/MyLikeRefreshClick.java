/*
 * Refresh button handler for the liked list. It copies the last known position into the activity's
 * lon and lat, then reloads the list with a page_limit of 20.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import com.galleno.android.lib.location.LocationManager;

import lib.common.model.json.JSONObject;

class MyLikeRefreshClick implements View.OnClickListener {
	final MyLikeActivity activity;

	MyLikeRefreshClick(MyLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		// With no last location, the previous lon and lat are kept.
		if (LocationManager.getInstance().getLastLocation() != null) {
			activity.lon = LocationManager.getInstance().getLastLocation().getLongitude();
			activity.lat = LocationManager.getInstance().getLastLocation().getLatitude();
		}
		activity.pageLoader.loadData(true, new JSONObject().put("page_limit", 20));
	}
}
