/*
 * Applies a catch-pictures reply to the ground detail screen by replacing the model's first page
 * with parsed CatchSummary items. Only when the model is in mode 1 does it end the pull refresh,
 * redraw the list and update the pull mode.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.CatchSummary;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONArray;

class GroundPicsResultRunnable implements Runnable {

    final GroundPicsRequest owner;
    private final boolean serverOnly;
    private final DataSource source;
    private final Object data;

    GroundPicsResultRunnable(GroundPicsRequest owner, boolean serverOnly,
            DataSource source, Object data) {
        this.owner = owner;
        this.serverOnly = serverOnly;
        this.source = source;
        this.data = data;
    }

    @Override
    public void run() {
        // When serverOnly is set, only data coming from the server is applied
        if ((!serverOnly || serverOnly && source == DataSource.SERVER)
                && data != null) {
            JSONArray cs = (JSONArray) data;
            owner.activity.groundModel.getFirstPage().clear();
            owner.activity.groundModel.getFirstPage().addAll(CatchSummary.parseList(cs));
            if (owner.activity.groundModel.getMode() == 1) {
                owner.activity.listView.onRefreshComplete();
                owner.activity.postAdapter.notifyDataSetChanged();
                // 20 is the same page size sent as page_limit, passed together with the number of
                // items actually received.
                owner.activity.setPullMode(
owner.activity.listView, 20,
                        cs.length(), true);
            }
        }
    }

}
