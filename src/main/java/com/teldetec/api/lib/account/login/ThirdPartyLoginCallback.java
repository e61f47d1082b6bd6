/*
 * Sends a successful third-party login reply to the same handleLoginResponse as password login.
 * That method finishes the activity stored by initView, not the auth activity.
 */
package com.teldetec.api.lib.account.login;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

class ThirdPartyLoginCallback extends ResponseHandler {
    final PlatformAuthListener owner;

    ThirdPartyLoginCallback(PlatformAuthListener owner, PublishSuite publishSuite) {
        super(publishSuite);
        this.owner = owner;
    }


    @Override
    protected void onData(Object data) {
        owner.owner.handleLoginResponse(data);
    }
}
