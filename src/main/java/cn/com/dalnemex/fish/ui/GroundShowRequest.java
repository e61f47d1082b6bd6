/*
 * Requests the details of the activity's ground, sending its g_id plus the device's last known
 * latitude and longitude, and parses the reply into a JSONObject. acceptData posts a
 * GroundShowResultRunnable to the client's main handler, which builds a FishingSpot and binds it
 * to the screen. Unlike the pictures and tops requests, it supplies a live listener tied to the
 * activity's listView.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.RequestLoadingListener;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;
import com.galleno.lib.publish.PublishSuite;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONObject;

class GroundShowRequest extends CachedRequest {

    final GroundDetailActivity2 activity;
    private final boolean serverOnly;

    GroundShowRequest(GroundDetailActivity2 activity, PublishSuite suite,
            RequestListenPage listenPage, boolean serverOnly) {
        super(suite, listenPage);
        this.activity = activity;
        this.serverOnly = serverOnly;
    }

    @Override
    public Object deserializeData(String data) {
        return new JSONObject(data);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public JSONObject getParams() {
        // Both coordinates stay 0 when LocationManager has no last location, so the request is
        // still sent.
        double latitude = 0;
        double longitude = 0;
        if (LocationManager.getInstance().getLastLocation() != null) {
            latitude = LocationManager.getInstance().getLastLocation().getLatitude();
            longitude = LocationManager.getInstance().getLastLocation().getLongitude();
        }
        return new JSONObject().put("g_id", activity.groundId)
        		.put("lat", latitude)
        		.put("lng", longitude);
    }

    @Override
    public String getCacheKey() {
        // Only g_id goes into the key, so two calls for the same ground made from different
        // locations produce the same key.
        return "ground/show" + new JSONObject().put("g_id", activity.groundId).toString();
    }

    @Override
    public String getApiPath() {
        return "ground/show";
    }

    @Override
    public boolean acceptData(final Object data, DataSource source) {
        return ApiManager.getInstance().getClient().getMainHandler()
                .post(new GroundShowResultRunnable(this, serverOnly, source, data));
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        return new RequestLoadingListener(null, activity.listView);
    }

}
