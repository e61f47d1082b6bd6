/*
 * Defines a catch-list sub-request for UserActivity2 that calls user/catchs with the activity's
 * uid as o_uid, page_limit 20 and type Tabs.TYPE_TWO. It parses the reply as a JSON array, does
 * not cache it, and returns no cache key or result listener. Received data goes to
 * UserCatchListRefreshTaskB, posted on the client's main handler.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.request.CachedRequest;
import com.galleno.lib.request.DataSource;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.Tabs;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

class UserCatchListRequestB extends CachedRequest.SubRequest {
    final UserActivity2 activity;

    UserCatchListRequestB(UserActivity2 activity, CachedRequest request) {
        // request.super() is Java's qualified superclass constructor call. It binds this
        // inner-class instance to the given CachedRequest as its enclosing instance.
        request.super();
        this.activity = activity;
    }

    @Override
    public Object deserializeData(String json) {
        return new JSONArray(json);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public JSONObject getParams() {
        return new JSONObject().put("o_uid", activity.uid).put("page_limit", 20).put("type", Tabs.TYPE_TWO);
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public String getApiPath() {
        return "user/catchs";
    }

    @Override
    public boolean acceptData(Object data, DataSource source) {
        return ApiManager.getInstance().getClient().getMainHandler().post(new UserCatchListRefreshTaskB(this, data));
    }

    @Override
    public ErrorListener getResultListener() {
        return null;
    }
}
