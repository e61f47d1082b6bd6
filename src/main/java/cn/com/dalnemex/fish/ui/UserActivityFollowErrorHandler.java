/*
 * Error listener tied to UserActivity that hands the error code to ErrorHandler.handleError and
 * leaves the message aside.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

class UserActivityFollowErrorHandler implements ErrorListener {
    final UserActivity activity;

    UserActivityFollowErrorHandler(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        ErrorHandler.handleError(code);
    }
}
