/*
 * Sub-request under a parent CachedRequest that fetches one catch from catch/show, sending the
 * catch id and the activity's loadMode as part. The JSON object response goes through acceptData,
 * which posts a CatchDetailUpdater to the main handler. The updater reads loadMode again to choose
 * between a counters-only update and a full rebind.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;
import com.galleno.lib.callbacks.ErrorListener;

import lib.common.model.json.JSONObject;

class CatchDetailRequest extends CachedRequest.SubRequest {

    final CatchDetailActivity activity;
    private final boolean refresh;

    CatchDetailRequest(CatchDetailActivity activity, CachedRequest parent,
                       boolean refresh) {
        // Qualified superclass call that binds this inner SubRequest to the given parent request
        // instance.
        parent
                .super();
        this.activity = activity;
        this.refresh = refresh;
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
        return new JSONObject().put("catch_id", activity.catchId).put(
                "part",
                activity.loadMode);
    }

    @Override
    public String getCacheKey() {
        // The key mirrors getParams, so each loadMode value for the same catch yields a different
        // key.
        return "catch/show"
                + new JSONObject().put("catch_id", activity.catchId)
                .put("part", activity.loadMode).toString();
    }

    @Override
    public String getApiPath() {
        return "catch/show";
    }

    @Override
    public boolean acceptData(Object object, DataSource cachePolicy) {
        return ApiManager.getInstance().getClient().getMainHandler()
                .post(new CatchDetailUpdater(this, refresh, cachePolicy, object));
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }
}
