/*
 * Forwards each reported error code to ErrorHandler.handleError and ignores the accompanying error
 * text entirely.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class ErrorCodeHandler implements ErrorListener {
    final CatchListFragment fragment;

    ErrorCodeHandler(final CatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String error) {
        ErrorHandler.handleError(errorCode);
    }
}
