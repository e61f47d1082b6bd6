/*
 * On success it rebuilds the activity's ads list as Shop items parsed from the JSON array, then
 * binds them.
 */
package cn.com.dalnemex.fish.ui;

import java.util.ArrayList;

import cn.com.dalnemex.fish.model.Shop;
import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONArray;

class WeatherListCallback extends ApiCallback {

    final WeatherActivity activity;

    WeatherListCallback(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object data) {
        if (data != null) {
            JSONArray array = (JSONArray) data;
            // A new list is assigned on each success, so any earlier ads list object is replaced
            // rather than edited.
            activity.ads = new ArrayList<Shop>();
            activity.ads.clear();
            activity.ads.addAll(Shop.parseList(array));
            activity.bindAds();
        }
    }
}
