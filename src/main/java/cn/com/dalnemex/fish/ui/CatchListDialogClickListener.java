/*
 * Dialog button handler that calls the activity's follow-shop action, whichever dialog or button
 * index triggers it.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class CatchListDialogClickListener implements DialogInterface.OnClickListener {
    final CatchListActivtiy activity;

    CatchListDialogClickListener(CatchListActivtiy catchListActivtiy) {
        this.activity = catchListActivtiy;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.followShop();
    }
}
