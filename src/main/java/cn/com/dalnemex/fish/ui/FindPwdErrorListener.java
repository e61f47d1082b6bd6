/*
 * Hands the error code of a failed request to the shared error handler without touching the
 * screen; the message is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class FindPwdErrorListener implements ErrorListener {
    final FindPwdActivity activity;

    FindPwdErrorListener(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    @Override
    public void onError(int i, String str) {
        ErrorHandler.handleError(i);
    }
}
