/*
 * Forwards the error code of a failed bind-mobile request to ErrorHandler.handleError; the message
 * text is dropped and the activity reference is only stored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class BindMobileErrorListener implements ErrorListener {

    final BindMobileActivity activity;

    BindMobileErrorListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int id, String message) {
        ErrorHandler.handleError(id);
    }

}
