/*
 * Dialog click listener that finishes the topic publishing activity, whatever the value of which.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class PublishTopicExitListener implements DialogInterface.OnClickListener {

    final PublishTopicActivity activity;

    PublishTopicExitListener(PublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
