/*
 * Stops the list's refresh state when its request fails and forwards the error code to the shared
 * error handler; the message string is unused.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class GroundDetail2ErrorListenerB implements ErrorListener {
    final GroundDetailActivity2 activity;

    GroundDetail2ErrorListenerB(GroundDetailActivity2 groundDetailActivity2) {
        this.activity = groundDetailActivity2;
    }

    @Override
    public void onError(int i, String str) {
        this.activity.listView.onRefreshComplete();
        ErrorHandler.handleError(i);
    }
}
