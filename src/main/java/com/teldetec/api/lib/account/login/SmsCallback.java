/*
 * After the SMS request succeeds, disables the send button and stores a new SmsCountDown on the
 * presenter so that cancelCountDown can stop it. The countdown enables the button again when it
 * ends.
 */
package com.teldetec.api.lib.account.login;

import android.widget.TextView;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

class SmsCallback extends ResponseHandler {
    final SmsClickListener owner;
    private final TextView tvSmsSender;

    SmsCallback(SmsClickListener owner, PublishSuite publishSuite, TextView tvSmsSender) {
        super(publishSuite);
        this.owner = owner;
        this.tvSmsSender = tvSmsSender;
    }

    @Override
    protected void onData(Object data) {
        tvSmsSender.setEnabled(false);
        owner.presenter.countDown = new SmsCountDown(this, 60, 1000, tvSmsSender);
    }
}
