/*
 * Sub-request under a parent CachedRequest that loads the users who liked a catch from like/lists,
 * keyed only by the catch id with no page limit. The parsed JSON array goes to a
 * CatchLikeListUpdater on the main handler, together with the refresh flag and the data source.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;
import com.galleno.lib.callbacks.ErrorListener;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class CatchLikeListRequest extends CachedRequest.SubRequest {

    final CatchDetailActivity activity;
    private final boolean refresh;

    CatchLikeListRequest(CatchDetailActivity activity, CachedRequest parent,
                         boolean refresh) {
        // Binds this inner SubRequest to the supplied parent request instance.
        parent
                .super();
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public Object deserializeData(String rawData) {
        return new JSONArray(rawData);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public JSONObject getParams() {
        return new JSONObject().put("father_id", activity.catchId);
    }

    @Override
    public String getCacheKey() {
        // For example, like/lists followed by the JSON that holds only father_id, the same as
        // getParams.
        return "like/lists" + new JSONObject().put("father_id", activity.catchId).toString();
    }

    @Override
    public String getApiPath() {
        return "like/lists";
    }

    @Override
    public boolean acceptData(Object object, DataSource cachePolicy) {
        return ApiManager.getInstance().getClient().getMainHandler()
                .post(new CatchLikeListUpdater(this, refresh, cachePolicy, object));
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }
}
