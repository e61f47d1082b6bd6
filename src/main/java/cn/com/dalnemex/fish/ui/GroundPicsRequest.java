/*
 * Fetches the catch pictures for the activity's current ground, 20 at a time, and parses the reply
 * into a JSONArray. Results are not handled on the calling thread: acceptData wraps them in a
 * GroundPicsResultRunnable and posts it to the client's main handler, which then fills the ground
 * model's first page. The serverOnly flag is passed through so that runnable can skip data that
 * did not come from the server.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;
import com.galleno.lib.publish.PublishSuite;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class GroundPicsRequest extends CachedRequest {

    final GroundDetailActivity2 activity;
    private final boolean serverOnly;

    GroundPicsRequest(GroundDetailActivity2 activity, PublishSuite suite,
            RequestListenPage listenPage, boolean serverOnly) {
        super(suite, listenPage);
        this.activity = activity;
        this.serverOnly = serverOnly;
    }

    @Override
    public Object deserializeData(String data) {
        return new JSONArray(data);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public JSONObject getParams() {
        return new JSONObject().put("g_id", activity.groundId)
                .put("page_limit", 20);
    }

    @Override
    public String getCacheKey() {
        // The key joins the API path with the same g_id and page_limit values that getParams
        // sends, so different grounds get different keys.
        return "ground/catch_pics" + new JSONObject().put("g_id", activity.groundId)
                .put("page_limit", 20).toString();
    }

    @Override
    public String getApiPath() {
        return "ground/catch_pics";
    }

    @Override
    public boolean acceptData(final Object data, DataSource source) {
        return ApiManager.getInstance().getClient().getMainHandler()
                .post(new GroundPicsResultRunnable(this, serverOnly, source, data));
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        return null;
    }

}
