/*
 * Passes the error code of a failed request to the shared error handler; the message string and
 * the activity are not used.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class CatchListErrorListener implements ErrorListener {
    final CatchListActivtiy activity;

    CatchListErrorListener(CatchListActivtiy catchListActivtiy) {
        this.activity = catchListActivtiy;
    }

    @Override
    public void onError(int i, String str) {
        ErrorHandler.handleError(i);
    }
}
