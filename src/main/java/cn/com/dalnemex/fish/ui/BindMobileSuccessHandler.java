/*
 * Starts the activity's countdown once the API call it is attached to succeeds; the result object
 * is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

class BindMobileSuccessHandler extends ApiCallback {
    final BindMobileActivity activity;

    BindMobileSuccessHandler(BindMobileActivity bindMobileActivity) {
        this.activity = bindMobileActivity;
    }

    @Override
    protected void onSuccess(Object obj) {
        this.activity.startCountdown();
    }
}
