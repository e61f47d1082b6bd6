/*
 * Looks up a Region by its code, stores it as the activity's selectedCity and sends it to the
 * activity's handler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.Region;

class ProvinceLoader implements Runnable {

	final SelectProvinceActivity activity;
	private final String regionCode;

	ProvinceLoader(SelectProvinceActivity activity, String regionCode) {
		this.activity = activity;
		this.regionCode = regionCode;
	}

	@Override
	public void run() {
		Region city = RegionFishDao.getInstance().getRegionByNum(regionCode);
		// If the code matches no region, neither selectedCity nor the handler is touched.
		if (city != null) {
			activity.selectedCity = city;
			// Sends a message with what set to 1 and the Region as obj; the handler must react to
			// that code.
			activity.handler.sendMessage(activity.handler.obtainMessage(1, city));
		}
	}
}
