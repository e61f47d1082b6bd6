/*
 * Builds the request for a catch's comments (comment/lists, father_id plus a page_limit of 20) and
 * routes the parsed JSON array back to the activity. The framework calls getParams, getApiPath and
 * deserializeData, then acceptData, which posts a CatchCommentListUpdater to the client's main
 * handler so that list changes run there. The refresh flag goes along to that updater, which uses
 * it to skip results that did not come from the server.
 */
package cn.com.dalnemex.fish.ui;

import android.widget.ImageView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.RequestLoadingListener;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;
import com.galleno.lib.callbacks.ErrorListener;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class CatchCommentListRequest extends CachedRequest {

    final CatchDetailActivity activity;
    /**
     * Passed to the updater; when true, only data with a SERVER source is applied.
     */
    private final boolean refresh;

    CatchCommentListRequest(CatchDetailActivity activity,
                            PublishSuite publishSuite, RequestListenPage listenPage,
                            boolean refresh) {
        super(publishSuite, listenPage);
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
        return new JSONObject().put("father_id", activity.catchId).put(
                "page_limit", 20);
    }

    @Override
    public String getCacheKey() {
        // Key is the API path followed by the same JSON that getParams sends, with father_id and
        // page_limit 20.
        return "comment/lists"
                + new JSONObject().put("father_id", activity.catchId)
                .put("page_limit", 20).toString();
    }

    @Override
    public String getApiPath() {
        return "comment/lists";
    }

    @Override
    public boolean acceptData(Object object, DataSource cachePolicy) {
        // Returns the result of posting the updater; the list itself changes later, when the
        // runnable executes.
        return ApiManager.getInstance().getClient().getMainHandler()
                .post(new CatchCommentListUpdater(this, refresh, cachePolicy, object));
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        // Loading feedback uses the activity's iv_loading image together with its pull list view.
        return new RequestLoadingListener(
                (ImageView) activity.findViewById(R.id.iv_loading),
                activity.pullListView);
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }
}
