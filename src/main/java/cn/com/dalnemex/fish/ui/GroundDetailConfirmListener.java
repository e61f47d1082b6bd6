/*
 * Positive-button handler that calls the ground detail activity's unfocusGround when the user
 * confirms; nothing else is done here.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class GroundDetailConfirmListener implements DialogInterface.OnClickListener {

    final GroundDetailActivity2 activity;

    GroundDetailConfirmListener(GroundDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.unfocusGround();
    }


}
