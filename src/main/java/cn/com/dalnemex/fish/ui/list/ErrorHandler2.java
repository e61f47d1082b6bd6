/*
 * Error listener that passes only the error code to the shared util ErrorHandler.handleError; the
 * message text is not read.
 */
package cn.com.dalnemex.fish.ui.list;

import com.galleno.lib.callbacks.ErrorListener;

class ErrorHandler2 implements ErrorListener {
    final HomeFragment fragment;

    ErrorHandler2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        cn.com.dalnemex.fish.util.ErrorHandler.handleError(errorCode);
    }
}
