/*
 * Handles a failed bind-mobile request by resetting the activity's submit button first and then
 * passing only the error code to ErrorHandler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class BindMobileRequestListener implements ErrorListener {

    final BindMobileActivity activity;

    BindMobileRequestListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        activity.submitButton.reset();

        ErrorHandler.handleError(code);
    }
}
