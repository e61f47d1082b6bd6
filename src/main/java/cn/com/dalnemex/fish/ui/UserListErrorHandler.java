/*
 * UserListPage creates this as its result listener. It forwards the error code to
 * ErrorHandler.handleError without the message.
 */
package cn.com.dalnemex.fish.ui;

import com.galleno.lib.callbacks.ErrorListener;

import cn.com.dalnemex.fish.util.ErrorHandler;

class UserListErrorHandler implements ErrorListener {
    final UserListPage listPage;

    UserListErrorHandler(UserListPage listPage) {
        this.listPage = listPage;
    }

    @Override
    public void onError(int error, String message) {
        ErrorHandler.handleError(error);
    }
}
