/*
 * Handles a successful user/change_password reply by showing a message through the host's info
 * handler and finishing the activity given to changePassword(). No session is stored.
 */
package com.teldetec.api.lib.account.login;

import android.app.Activity;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

class ChangePasswordCallback extends ResponseHandler {
    final AccountPresenter presenter;
    private final Activity activity;

    ChangePasswordCallback(AccountPresenter presenter, PublishSuite client, Activity activity) {
        super(client);
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    protected void onData(Object data) {
        presenter.mHost.getInfoHandler().showMessage("修改成功");
        activity.finish();
    }
}
