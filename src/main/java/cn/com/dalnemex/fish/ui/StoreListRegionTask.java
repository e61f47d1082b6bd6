/*
 * Resolves the region code into the activity's cityName and then posts StoreListRequestTask to the
 * UI thread to load the list.
 */
package cn.com.dalnemex.fish.ui;

import android.text.TextUtils;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.Region;

class StoreListRegionTask implements Runnable {

	final StoreListActivity activity;
	private final String regionCode;

	StoreListRegionTask(StoreListActivity activity, String regionCode) {
		this.activity = activity;
		this.regionCode = regionCode;
	}

	@Override
	public void run() {
		// A null or empty code leaves cityName unchanged, but the list request still runs.
		if (!TextUtils.isEmpty(regionCode)) {
			Region city = RegionFishDao.getInstance().getRegionByNum(regionCode);
			// An unknown code sets cityName to "0"; a matching region stores its own region code.
			activity.cityName = city == null ? "0" : city.getRegionCode();
		}
		activity.runOnUiThread(new StoreListRequestTask(this));
	}
}
