/*
 * Error listener for the user list that passes only the error code on to ErrorHandler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class UserListErrorHandler2 implements ErrorListener {

    final UserListActivity activity;

    UserListErrorHandler2(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String msg) {
        ErrorHandler.handleError(errorCode);
    }
}
