/*
 * Fetches the catch list for the fragment's current topic from catch/lists as a CachedRequest and
 * parses each response body into a JSONArray. Each delivery is wrapped in a CatchListUpdater and
 * posted to the client's main handler, which applies it to the fragment. The pullRefresh flag is
 * fixed when the request is built and passed on, so the updater can tell a pull-to-refresh from
 * other loads.
 */
package cn.com.dalnemex.fish.ui.list;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.RequestLoadingListener;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;

/**
 * 上钩列表请求.
 */
class CatchListRequest2 extends CachedRequest {

    final CatchListFragment fragment;
    private final boolean pullRefresh;

    CatchListRequest2(final CatchListFragment fragment,
                      final PublishSuite owner, final RequestListenPage requestPage, final boolean pullRefresh) {
        super(owner, requestPage);
        this.fragment = fragment;
        this.pullRefresh = pullRefresh;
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
        // The topic is read from fragment.filterKey each time this runs, so one request object
        // follows later filter changes; page_limit 20 matches the page size the updater passes to
        // updateRefreshMode.
        JSONObject ret = new JSONObject().put("type", 5)
                .put("topic_id", fragment.filterKey).put("page_limit", 20);
        return ret;
    }

    @Override
    public String getCacheKey() {
        // Built from the same three fields as getParams, so two requests share a key only when
        // their topics match.
        JSONObject reqData = new JSONObject().put("type", 5)
                .put("topic_id", fragment.filterKey).put("page_limit", 20);
        return "catch/lists" + reqData.toString();
    }

    @Override
    public String getApiPath() {
        return "catch/lists";
    }

    @Override
    public boolean acceptData(Object data, DataSource source) {
        // The list is not touched here; the updater runs later on the main handler's thread and
        // carries the source so it can tell deliveries apart.
        return ApiManager.getInstance().getClient().getMainHandler()
                .post(new CatchListUpdater(this, pullRefresh, source, data));
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        return new RequestLoadingListener(null, fragment.listView);
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }

}
