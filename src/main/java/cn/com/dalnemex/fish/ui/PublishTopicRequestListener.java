/*
 * On a failed topic publish request, passes the error code to ErrorHandler and then re-enables the
 * action bar's right button, found by id in the activity.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class PublishTopicRequestListener implements ErrorListener {

    final PublishTopicActivity activity;

    PublishTopicRequestListener(PublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        ErrorHandler.handleError(code);

        activity.findViewById(R.id.btn_actionbar_right).setEnabled(true);
    }
}
