/*
 * Cached request for the weather at the current location. It sends the city code from
 * LocationManager when a location fix exists, and parses the body as a JSONObject. In acceptData
 * it posts a WeatherUpdateTask to the main handler, which fills the fragment's weather views.
 */
package cn.com.dalnemex.fish.ui.list;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;

import cn.com.dalnemex.fish.api.ApiManager;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONObject;

class WeatherRequest extends CachedRequest {
    final HomeFragment fragment;
    private final boolean serverOnly;

    WeatherRequest(HomeFragment fragment, PublishSuite publisher, RequestListenPage listenPage,
            boolean cache) {
        super(publisher, listenPage);
        this.fragment = fragment;
        // Stored as given; WeatherUpdateTask uses it to decide whether non-server data is applied.
        this.serverOnly = cache;
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        // Returns null, so this request supplies no loading-indicator listener.
        return null;
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }

    @Override
    public Object deserializeData(String rawData) {
        return new JSONObject(rawData);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public JSONObject getParams() {
        String regionNum = null;
        // A city code is used only when a location exists and its error code is 0; otherwise
        // region_num is put as null.
        if (LocationManager.getInstance().getLocation() != null
                && LocationManager.getInstance().getLocation().getErrorCode() == 0) {
            regionNum = LocationManager.getInstance().getLocation().getCityCode();
        }

        // The region is read at call time, so a location that changes between getParams and
        // getCacheKey gives them different regions.
        return (new JSONObject())
                .put("region_num", regionNum);
    }

    @Override
    public String getCacheKey() {
        // Repeats the region lookup from getParams so the key follows the same region; both must
        // change together.
        String regionNum = null;
        if (LocationManager.getInstance().getLocation() != null
                && LocationManager.getInstance().getLocation().getErrorCode() == 0) {
            regionNum = LocationManager.getInstance().getLocation().getCityCode();
        }

        final JSONObject params = (new JSONObject())
                .put("region_num", regionNum);

        // The key has the form "weather/show" plus the parameter JSON text, so each region gets
        // its own key.
        return "weather/show" + params.toString();
    }

    @Override
    public String getApiPath() {
        return "weather/show";
    }

    @Override
    public boolean acceptData(Object boxedData, DataSource source) {
        // The view update is queued onto the main handler; the returned value is that post call's
        // result.
        return ApiManager.getInstance().getClient().getMainHandler().post(
                new WeatherUpdateTask(this, boxedData, serverOnly, source));
    }
}
