/*
 * Success handler for catch list requests: it ends the refresh indicator, replaces or appends rows
 * in the owner's items and updates the refresh mode from the page size.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.CatchSummary;

import lib.common.model.json.JSONArray;

class CatchLoadCallback extends ApiCallback {

    final CatchListFragment2 owner;
    private final boolean refresh;

    CatchLoadCallback(CatchListFragment2 owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    protected void onSuccess(Object networkArgs) {
        owner.listView.onRefreshComplete();
        if (refresh) {
            // On a refresh the old rows are cleared even when the response is null, leaving an
            // empty list.
            owner.items.clear();
            owner.adapter.notifyDataSetChanged();
        }
        if (networkArgs != null) {
            JSONArray array = (JSONArray) networkArgs;
            owner.items.addAll(CatchSummary.parseList(array));
            owner.adapter.notifyDataSetChanged();
            // Passes the page size of 20 and the number of rows returned to updateRefreshMode.
            owner.updateRefreshMode(owner.listView, 20, array.length(), false);
        }
    }

}
