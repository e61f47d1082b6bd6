/*
 * Replaces the ground model's second page with User objects parsed from a tops reply. The list
 * refresh, redraw and pull-mode update happen only in mode 2.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.User;

import lib.common.model.json.JSONArray;

class GroundTopsResultRunnable implements Runnable {

    final GroundTopsRequest owner;
    private final Object data;

    GroundTopsResultRunnable(GroundTopsRequest owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // Null data leaves the second page untouched; otherwise the old page is cleared first, so
        // each reply replaces the page rather than appending to it.
        if (data != null) {
            JSONArray users = (JSONArray) data;
            owner.activity.groundModel.getSecondPage().clear();
            owner.activity.groundModel.getSecondPage().addAll(User.parseList(users));
            if (owner.activity.groundModel.getMode() == 2) {
                owner.activity.listView.onRefreshComplete();
                owner.activity.postAdapter.notifyDataSetChanged();
                owner.activity.setPullMode(
owner.activity.listView, 20,
                        users.length(), true);
            }
        }
    }

}
