/*
 * Reloads the shops for the activity's cityCode, which is read at click time rather than when the
 * listener is built.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

class StoreListRetryListener implements View.OnClickListener {

	final StoreListActivity activity;

	StoreListRetryListener(StoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadShops(activity.cityCode);
	}
}
