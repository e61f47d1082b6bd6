/*
 * Error listener that hands the error code alone to ErrorHandler.handleError, leaving the error
 * message unused.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class ErrorCodeListener implements ErrorListener {

    final CatchListFragment fragment;

    ErrorCodeListener(final CatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String error) {
        ErrorHandler.handleError(errorCode);
    }

}
