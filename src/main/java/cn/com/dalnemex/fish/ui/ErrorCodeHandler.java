/*
 * Passes error codes from CatchDetailActivity's requests to the shared ErrorHandler; the message
 * text is not used.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

/**
 * 错误码处理器.
 */
class ErrorCodeHandler implements ErrorListener {

    final CatchDetailActivity activity;

    ErrorCodeHandler(final CatchDetailActivity catchDetailActivity) {
        activity = catchDetailActivity;
    }

    @Override
    public void onError(final int errorCode, final String message) {

        ErrorHandler.handleError(errorCode);
    }
}
