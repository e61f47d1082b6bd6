/*
 * Reloads the position list around the device's last known location, sending longitude, latitude
 * and region number as request parameters.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import com.galleno.android.lib.location.LocationManager;

import lib.common.model.json.JSONObject;

class FishPosLocateClickListener implements View.OnClickListener {
    final FishPosListActivity activity;

    FishPosLocateClickListener(FishPosListActivity fishPosListActivity) {
        this.activity = fishPosListActivity;
    }

    @Override
    public void onClick(View view) {
        // Coordinates are refreshed only when a last location exists and reports error code 0;
        // otherwise the values already stored on the activity are sent again.
        if (LocationManager.getInstance().getLastLocation() != null && LocationManager.getInstance().getLastLocation().getErrorCode() == 0) {
            this.activity.longitude = LocationManager.getInstance().getLastLocation().getLongitude();
            this.activity.latitude = LocationManager.getInstance().getLastLocation().getLatitude();
            this.activity.cityCode = LocationManager.getInstance().getLastLocation().getCityCode();
        }
        this.activity.loader.loadData(true, new JSONObject().put("lng", this.activity.longitude).put("lat", this.activity.latitude).put("region_num", this.activity.cityCode));
    }
}
