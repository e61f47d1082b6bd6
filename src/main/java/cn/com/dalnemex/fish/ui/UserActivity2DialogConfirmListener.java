/*
 * Confirm button handler for a dialog on UserActivity2. When the login check passes it unfollows
 * the shown user; otherwise nothing happens, whichever button index arrives.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

import cn.com.dalnemex.fish.util.ErrorHandler;

class UserActivity2DialogConfirmListener implements DialogInterface.OnClickListener {
    final UserActivity2 activity;

    UserActivity2DialogConfirmListener(UserActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ErrorHandler.checkLogin(activity)) {
            activity.unfollowUser();
        }
    }
}
