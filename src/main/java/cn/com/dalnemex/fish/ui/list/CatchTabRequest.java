package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.api.ApiManager;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.request.DataSource;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONObject;

/**
 * Request for the first page of one home tab after the first (catch/lists type 2 to 5): the first
 * tab's request with the tab's type. Results go to CatchTabUpdateTask on the main handler, which
 * fills the list of mode type - 1.
 */
class CatchTabRequest extends CatchListRequest {
    final int type;
    private final boolean serverOnly;

    CatchTabRequest(HomeFragment fragment, PublishSuite publisher, RequestListenPage listenPage,
            boolean cache, int type) {
        super(fragment, publisher, listenPage, cache);
        this.serverOnly = cache;
        this.type = type;
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        return null;
    }

    @Override
    public JSONObject getParams() {
        return (new JSONObject())
                .put("max_id", "0")
                .put("type", "" + type)
                .put("page_limit", 20);
    }

    @Override
    public String getCacheKey() {
        return "catch/lists" + getParams().toString();
    }

    @Override
    public boolean acceptData(Object boxedData, DataSource source) {
        return ApiManager.getInstance().getClient().getMainHandler().post(
                new CatchTabUpdateTask(this, boxedData, serverOnly, source));
    }
}
