/*
 * Error listener for UserActivity2. It first ends the list view's pull-to-refresh state so the
 * indicator stops, then hands the error code to ErrorHandler.handleError.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

class UserActivity2ErrorListener implements ErrorListener {
    final UserActivity2 activity;

    UserActivity2ErrorListener(UserActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error, String message) {
        activity.listView.onRefreshComplete();
        ErrorHandler.handleError(error);
    }
}
