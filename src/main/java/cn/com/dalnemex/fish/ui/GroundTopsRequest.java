/*
 * Fetches the top catchers for the activity's ground with a page limit of 20 and parses the reply
 * into a JSONArray. acceptData posts a GroundTopsResultRunnable to the main handler. There is no
 * serverOnly flag, so a result from any source is applied. Both the result listener and the live
 * listener are null.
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

class GroundTopsRequest extends CachedRequest {

    final GroundDetailActivity2 activity;

    GroundTopsRequest(GroundDetailActivity2 activity, PublishSuite suite,
            RequestListenPage listenPage) {
        super(suite, listenPage);
        this.activity = activity;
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
        // Built from the same g_id and page_limit values as getParams.
        return "ground/catch_tops" + new JSONObject().put("g_id", activity.groundId)
                .put("page_limit", 20).toString();
    }

    @Override
    public String getApiPath() {
        return "ground/catch_tops";
    }

    @Override
    public boolean acceptData(Object data, DataSource source) {
        // Returns whatever the post call returns, not whether the data was used.
        return ApiManager.getInstance().getClient().getMainHandler()
                .post(new GroundTopsResultRunnable(this, data));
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
