/*
 * Turns a ground-show reply into a FishingSpot, stores it in the ground model and has the activity
 * bind the details. The list adapter is redrawn only when the model is in mode 0. It follows the
 * same serverOnly rule as the pictures runnable.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.model.FishingSpot;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONObject;

class GroundShowResultRunnable implements Runnable {

    final GroundShowRequest owner;
    private final boolean serverOnly;
    private final DataSource source;
    private final Object data;

    GroundShowResultRunnable(GroundShowRequest owner, boolean serverOnly,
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
            // The cast relies on GroundShowRequest.deserializeData having built a JSONObject.
            JSONObject jo = (JSONObject) data;
            owner.activity.groundModel.setSpot(new FishingSpot(jo));
            owner.activity.bindGroundDetails();
            if (owner.activity.groundModel.getMode()
 == 0) {
                owner.activity.postAdapter.notifyDataSetChanged();
            }
        }
    }

}
