/*
 * Dialog click listener that finishes the fish-catch publishing activity, whatever the value of
 * which.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class PublishCatchExitListener implements DialogInterface.OnClickListener {

    final PublishFishCatchActivity activity;

    PublishCatchExitListener(PublishFishCatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
