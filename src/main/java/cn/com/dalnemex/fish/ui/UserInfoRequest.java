/*
 * Full request that fetches user/info for UserActivity2, sending activity.uid as o_uid and parsing
 * the reply as a JSON object. It does not cache, creates no live listener and returns no result
 * listener. Received data is posted to the client's main handler as a UserInfoTask, which binds it
 * to the activity.
 */
package cn.com.dalnemex.fish.ui;

import lib.android.widget.RequestListenPage;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONObject;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;

import cn.com.dalnemex.fish.api.ApiManager;

class UserInfoRequest extends CachedRequest {
    final UserActivity2 activity;

    UserInfoRequest(UserActivity2 activity, PublishSuite suite, RequestListenPage listenPage) {
        // suite and listenPage go straight to CachedRequest. This class keeps only the activity,
        // which it needs for the params and the posted task.
        super(suite, listenPage);
        this.activity = activity;
    }

    @Override
    public Object deserializeData(String json) {
        return new JSONObject(json);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    protected RequestLiveListener createLiveListener() {
        return null;
    }

    @Override
    public JSONObject getParams() {
        return new JSONObject().put("o_uid", activity.uid);
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public String getApiPath() {
        return "user/info";
    }

    @Override
    public boolean acceptData(Object data, DataSource source) {
        return ApiManager.getInstance().getClient().getMainHandler().post(new UserInfoTask(this, data));
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }
}
