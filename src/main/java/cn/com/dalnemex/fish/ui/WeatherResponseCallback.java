/*
 * On success it wraps the JSON object in a WeatherInfo and passes it, with the activity, to
 * WeatherActivity.access$1900; null data is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.WeatherInfo;
import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class WeatherResponseCallback extends ApiCallback {

    final WeatherActivity activity;

    WeatherResponseCallback(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object data) {
        if (data != null) {
            WeatherActivity.access$1900(activity, new WeatherInfo((JSONObject) data));
        }
    }
}
