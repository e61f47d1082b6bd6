/*
 * Response handler for the user/check_phone request that PhoneFocusListener sends. Request errors
 * go to the presenter, which is set as its error listener there.
 */
package com.teldetec.api.lib.account.login;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

class PhoneCheckCallback extends ResponseHandler {
    final PhoneFocusListener owner;

    PhoneCheckCallback(PhoneFocusListener owner, PublishSuite client) {
        super(client);
        this.owner = owner;
    }

    @Override
    protected void onData(Object data) {

    }
}
