/*
 * UserCatchListRequestA posts this task to the client's main handler with the received data. It
 * replaces list one of the activity's catch model with the parsed catches, then redraws and resets
 * pull mode.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.CatchSummary;

import lib.common.model.json.JSONArray;

class UserCatchListRefreshTaskA implements Runnable {
    private final Object data;
    final UserCatchListRequestA request;

    UserCatchListRefreshTaskA(UserCatchListRequestA request, Object data) {
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null) {
            JSONArray list = (JSONArray) data;
            // Clearing first makes this a full replace, unlike UserActivity2CatchListCallback,
            // which appends to its list.
            request.activity.catchModel.getListOne().clear();
            request.activity.catchModel.getListOne().addAll(CatchSummary.parseList(list));
            // Only refresh the list when the first tab is showing
            if (request.activity.catchModel.getCurrentType() == 0) {
                request.activity.catchAdapter.notifyDataSetChanged();
                request.activity.setPullMode(request.activity.listView, 20, list.length(), false);
            }
        }
    }
}
