/*
 * Error listener for the unfollow request; only the error code reaches ErrorHandler, and the
 * message is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class CatchUnfollowErrorHandler implements ErrorListener {

    final CatchDetailActivity activity;

    CatchUnfollowErrorHandler(CatchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String msg) {
        ErrorHandler.handleError(errorCode);
    }
}
