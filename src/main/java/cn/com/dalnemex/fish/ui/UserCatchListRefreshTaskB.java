/*
 * UserCatchListRequestB posts this task to the client's main handler with the received data. It
 * replaces list two of the activity's catch model with the parsed catches, then redraws and resets
 * pull mode.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.CatchSummary;

import lib.common.model.json.JSONArray;

class UserCatchListRefreshTaskB implements Runnable {
    private final Object data;
    final UserCatchListRequestB request;

    UserCatchListRefreshTaskB(UserCatchListRequestB request, Object data) {
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null) {
            JSONArray list = (JSONArray) data;
            // Clearing first makes this a full replace, unlike UserActivity2CatchListCallback,
            // which appends to its list.
            request.activity.catchModel.getListTwo().clear();
            request.activity.catchModel.getListTwo().addAll(CatchSummary.parseList(list));
            // Only refresh the list when the second tab is showing
            if (request.activity.catchModel.getCurrentType() == 1) {
                request.activity.catchAdapter.notifyDataSetChanged();
                request.activity.setPullMode(request.activity.listView, 20, list.length(), false);
            }
        }
    }
}
