/*
 * Receives the result of a ShareSDK platform authorization and turns it into a third-party
 * user/login request. On success it builds the body from the platform's token and user id plus the
 * JPush id and keeps that body on the presenter. It then sends the request with
 * ThirdPartyLoginCallback for replies and LoginFailureListener for errors.
 */
package com.teldetec.api.lib.account.login;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;

import java.util.HashMap;

import com.galleno.android.lib.login.ThirdPartyLoginManager;
import lib.common.model.json.JSONObject;

class PlatformAuthListener implements ThirdPartyLoginManager.ThirdPartyLoginListener {
    final AccountPresenter owner;
    private final String platformName;
    private final int requestType;
    private final Activity activity;

    PlatformAuthListener(AccountPresenter owner, String platformName, int requestType,
                         Activity activity) {
        this.owner = owner;
        this.platformName = platformName;
        this.requestType = requestType;
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        owner.mHost.getInfoHandler().showMessage(platformName + "登录失败");
    }

    @Override
    public void onComplete(Platform platform, HashMap<String, Object> res) {
        // The body is stored on the presenter before sending, so if the server answers 316 the
        // next register() reuses it.
        owner.cachedParams = new JSONObject().put("type", requestType)
                .put("o_token", platform.getDb().getToken())
                .put("o_uid", platform.getDb().getUserId())
                .put("device_id", JPushInterface.getRegistrationID(activity));
        // No loading dialog is passed, and requestType is the type given to thirdPartyLogin.
        owner.mHost.getIcc().new TextRequest().append("user/login", owner.cachedParams,
                                                       new ThirdPartyLoginCallback(this, owner.mHost).setErrorListener(
                                                               new LoginFailureListener(this, activity))
        ).send(null);
    }
}
