/*
 * Dialog button handler that calls the activity's unfollow-ground action for any button index it
 * receives.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class GroundDetailLogoutDialogListener implements DialogInterface.OnClickListener {
    final GroundDetailActivity activity;

    GroundDetailLogoutDialogListener(GroundDetailActivity groundDetailActivity) {
        this.activity = groundDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.unfollowGround();
    }
}
