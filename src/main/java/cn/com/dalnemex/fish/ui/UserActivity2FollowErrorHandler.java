/*
 * Forwards an error code reported on UserActivity2 to ErrorHandler.handleError; the message text
 * is not passed on.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

class UserActivity2FollowErrorHandler implements ErrorListener {
    final UserActivity2 activity;

    UserActivity2FollowErrorHandler(UserActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error, String message) {
        ErrorHandler.handleError(error);
    }
}
