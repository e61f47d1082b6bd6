/*
 * Handles a catch-list response for one tab of UserActivity2. It appends the parsed catches to the
 * model list for its type. It redraws and resets pull mode only while that type is the one
 * showing.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.CatchSummary;

import lib.common.model.json.JSONArray;

class UserActivity2CatchListCallback extends ApiCallback {
    private final int type;
    final UserActivity2 activity;

    UserActivity2CatchListCallback(UserActivity2 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void onSuccess(Object rs) {
        // Runs before the null check, so the refresh indicator stops even when the response is
        // null.
        activity.listView.onRefreshComplete();
        if (rs != null) {
            JSONArray catchList = (JSONArray) rs;
            activity.catchModel.getListByType(type).addAll(CatchSummary.parseList(catchList));
            if (activity.catchModel.getCurrentType() == type) {
                activity.catchAdapter.notifyDataSetChanged();
                activity.setPullMode(activity.listView, 20, catchList.length(), false);
            }
        }
    }
}
