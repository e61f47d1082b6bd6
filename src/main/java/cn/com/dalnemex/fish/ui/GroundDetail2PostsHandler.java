/*
 * Fills the ground model's first page with catch summaries parsed from the response. It then
 * refreshes the adapter and pull mode only while that page is the selected one.
 */
package cn.com.dalnemex.fish.ui;

import lib.common.model.json.JSONArray;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.CatchSummary;

class GroundDetail2PostsHandler extends ApiCallback {
    final GroundDetailActivity2 activity;
    private final int requestPage;

    GroundDetail2PostsHandler(GroundDetailActivity2 groundDetailActivity2, int i) {
        this.activity = groundDetailActivity2;
        this.requestPage = i;
    }

    @Override
    protected void onSuccess(Object obj) {
        this.activity.listView.onRefreshComplete();
        if (obj != null) {
            JSONArray jSONArray = (JSONArray) obj;
            // Clearing first means the page holds only this response's items.
            this.activity.groundModel.getFirstPage().clear();
            this.activity.groundModel.getFirstPage().addAll(CatchSummary.parseList(jSONArray));
            // only refresh the list if the requested page is still the one shown
            if (this.activity.groundModel.getMode() == this.requestPage) {
                this.activity.listAdapter.notifyDataSetChanged();
                // The returned item count is passed so the pull mode follows the size of this
                // page.
                this.activity.setPullMode(
this.activity.listView, 20, jSONArray.length(), true);
            }
        }
    }
}
