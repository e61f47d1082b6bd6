/*
 * Error callback that only forwards the code to the shared error handler and leaves the list's
 * refresh state untouched.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class GroundDetail2ErrorListenerC implements ErrorListener {
    final GroundDetailActivity2 activity;

    GroundDetail2ErrorListenerC(GroundDetailActivity2 groundDetailActivity2) {
        this.activity = groundDetailActivity2;
    }

    @Override
    public void onError(int i, String str) {
        ErrorHandler.handleError(i);
    }
}
