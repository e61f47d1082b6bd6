/*
 * Runs on the API client's executor, fetches the child regions of the fragment's city code and
 * posts them to its handler as message 101; an empty code posts nothing.
 */
package cn.com.dalnemex.fish.ui.list;

import android.text.TextUtils;

import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.model.Region;

import java.util.List;

class CityListLoadTask implements Runnable {
	final FishPosFragment fragment;

	CityListLoadTask(FishPosFragment fishPosFragment) {
		this.fragment = fishPosFragment;
	}

	@Override
	public void run() {
		if(!TextUtils.isEmpty(fragment.cityCode)){
			List<Region> regions = RegionFishDao.getInstance().getRegionsByParentNum(fragment.cityCode);
			fragment.handler.sendMessage(fragment.handler.obtainMessage(101, regions));
		}
	}
}
