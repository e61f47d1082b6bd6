/*
 * On a failed request, stops the submit button's loading state before passing the error code to
 * the shared error handler; the message is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;
import com.galleno.lib.callbacks.ErrorListener;

class FindPwdErrorHandler implements ErrorListener {
    final FindPwdActivity activity;

    FindPwdErrorHandler(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    @Override
    public void onError(int i, String str) {
        this.activity.submitButton.stopLoading();
        ErrorHandler.handleError(i);
    }
}
