/*
 * Error callback for another ground detail request; it forwards only the error code to the shared
 * error handler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class GroundDetailErrorListenerB implements ErrorListener {
    final GroundDetailActivity activity;

    GroundDetailErrorListenerB(GroundDetailActivity groundDetailActivity) {
        this.activity = groundDetailActivity;
    }

    @Override
    public void onError(int i, String str) {
        ErrorHandler.handleError(i);
    }
}
