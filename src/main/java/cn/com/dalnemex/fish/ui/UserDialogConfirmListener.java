/*
 * Confirm button handler for a dialog on UserActivity. Any press calls the activity's unfollow
 * method, whatever button index arrives.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class UserDialogConfirmListener implements DialogInterface.OnClickListener {
    final UserActivity activity;

    UserDialogConfirmListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.unfollow();
    }
}
