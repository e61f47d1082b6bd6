/*
 * Starts the activity's countdown when the request succeeds, ignoring whatever result object comes
 * back.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class FindPwdSuccessHandler extends ApiCallback {
    final FindPwdActivity activity;

    FindPwdSuccessHandler(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    @Override
    protected void onSuccess(Object obj) {
        this.activity.startCountdown();
    }
}
