/*
 * Error callback for the claim request: the error code goes to the shared error handler and the
 * message is dropped.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class GroundClaimErrorListener implements ErrorListener {
    final GroundClaimActivity activity;

    GroundClaimErrorListener(GroundClaimActivity groundClaimActivity) {
        this.activity = groundClaimActivity;
    }

    @Override
    public void onError(int i, String str) {
        ErrorHandler.handleError(i);
    }
}
