/*
 * Completes a successful registration: it stores the returned session as a login does, then opens
 * the home activity and closes the registration activity.
 */
package com.teldetec.api.lib.account.login;

import android.app.Activity;
import android.content.Intent;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;
import lib.common.model.json.JSONObject;

class RegisterCallback extends ResponseHandler {
    final AccountPresenter presenter;
    private final Activity activity;

    RegisterCallback(AccountPresenter presenter, PublishSuite client, Activity activity) {
        super(client);
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    protected void onData(Object data) {
        JSONObject json = (JSONObject) data;
        presenter.mHost.onSuccessLogin(json.getString("session_id"), json.getString("u_id"));
        // Unlike handleLoginResponse, this opens the home activity on every registration, and it
        // does not tell the login-state listeners.
        activity.startActivity(new Intent(activity, presenter.getHomeActivityClass()));
        activity.finish();
    }
}
