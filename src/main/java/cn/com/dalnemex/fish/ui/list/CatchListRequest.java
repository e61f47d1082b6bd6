/*
 * Cached request for the first page of the catch list. It fetches "catch/lists" with fixed
 * first-page parameters and parses the body as a JSONArray. In acceptData it posts a
 * CatchListUpdateTask to the main handler, which fills the fragment's list there. The serverOnly
 * flag travels with each task so cached results can be ignored.
 */
package cn.com.dalnemex.fish.ui.list;

import android.widget.ImageView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.RequestLoadingListener;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class CatchListRequest extends CachedRequest {
    final HomeFragment fragment;
    private final boolean serverOnly;

    CatchListRequest(HomeFragment fragment, PublishSuite publisher, RequestListenPage listenPage,
            boolean cache) {
        super(publisher, listenPage);
        this.fragment = fragment;
        // Stored as given; CatchListUpdateTask uses it to decide whether non-server data is
        // applied.
        this.serverOnly = cache;
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        // Needs fragment.rootView to be set before the request starts, because the loading
        // ImageView is looked up from it.
        return new RequestLoadingListener(
                (ImageView) fragment.rootView.findViewById(R.id.iv_loading),
                fragment.listView);
    }

    @Override
    public ErrorListener getResultListener() {
        // Returns null, so this request supplies no result listener of its own.
        return null;
    }

    @Override
    public Object deserializeData(String rawData) {
        return new JSONArray(rawData);
    }

    @Override
    public boolean isCacheable() {
        // Returns false regardless of the response.
        return false;
    }

    @Override
    public JSONObject getParams() {
        // Always the first page: max_id "0", type "1" and 20 items per page.
        return (new JSONObject())
                .put("max_id", "0")
                .put("type", "1")
                .put("page_limit", 20);
    }

    @Override
    public String getCacheKey() {
        // Built from the same values as getParams, so the key has the form "catch/lists" plus that
        // JSON text; changing one without the other makes the key describe a different request.
        final JSONObject params = (new JSONObject())
                .put("max_id", "0")
                .put("type", "1")
                .put("page_limit", 20);

        return "catch/lists" + params.toString();
    }

    @Override
    public String getApiPath() {
        return "catch/lists";
    }

    @Override
    public boolean acceptData(Object boxedData, DataSource source) {
        // Data may arrive off the main thread, so the list update is queued onto the main handler;
        // the returned value is that post call's result.
        return ApiManager.getInstance().getClient().getMainHandler().post(
                new CatchListUpdateTask(this, boxedData, serverOnly, source));
    }
}
