/*
 * Sends the error code of a failed ground detail request to the shared error handler and drops the
 * message text.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class GroundDetailErrorListener implements ErrorListener {
    final GroundDetailActivity activity;

    GroundDetailErrorListener(GroundDetailActivity groundDetailActivity) {
        this.activity = groundDetailActivity;
    }

    @Override
    public void onError(int i, String str) {
        ErrorHandler.handleError(i);
    }
}
