/*
 * Calls listLoader.loadData with true and a query that holds the activity's longitude, latitude
 * and cityName as lng, lat and region_id.
 */
package cn.com.dalnemex.fish.ui;

import lib.common.model.json.JSONObject;

class StoreListRequestTask implements Runnable {

	final StoreListRegionTask task;

	StoreListRequestTask(StoreListRegionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.listLoader.loadData(true, new JSONObject().put("lng", task.activity.longitude)
				.put("lat", task.activity.latitude).put("region_id", task.activity.cityName));
	}
}
