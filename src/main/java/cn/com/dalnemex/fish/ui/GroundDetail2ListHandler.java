/*
 * Stores a loaded user page in the ground model's second page. If that page is the one on screen,
 * it also refreshes the list adapter and pull mode.
 */
package cn.com.dalnemex.fish.ui;

import lib.common.model.json.JSONArray;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.User;

class GroundDetail2ListHandler extends ApiCallback {
    final GroundDetailActivity2 activity;
    private final int requestPage;

    GroundDetail2ListHandler(GroundDetailActivity2 groundDetailActivity2, int i) {
        this.activity = groundDetailActivity2;
        this.requestPage = i;
    }

    @Override
    protected void onSuccess(Object obj) {
        // Called before the null check, so the refresh indicator stops even when no data arrives.
        this.activity.listView.onRefreshComplete();
        if (obj != null) {
            JSONArray jSONArray = (JSONArray) obj;
            // The page is replaced, not appended, so only the latest response stays.
            this.activity.groundModel.getSecondPage().clear();
            this.activity.groundModel.getSecondPage().addAll(User.parseList(jSONArray));
            // only refresh the list if the requested page is still the one shown
            if (this.activity.groundModel.getMode() == this.requestPage) {
                this.activity.listAdapter.notifyDataSetChanged();
                this.activity.setPullMode(
this.activity.listView, 20, jSONArray.length(), true);
            }
        }
    }
}
