/*
 * Drives the send button's countdown label; SmsCallback builds it with a count of 60 and a
 * downTime of 1000. Each tick is scheduled through the host's main Handler, and the end restores
 * the button.
 */
package com.teldetec.api.lib.account.login;

import android.widget.TextView;

import lib.android.model.SimpleCountDown;

class SmsCountDown extends SimpleCountDown {
    final SmsCallback owner;
    private final TextView tvSmsSender;

    SmsCountDown(SmsCallback owner, int count, int downTime, TextView tvSmsSender) {
        super(count, downTime);
        this.owner = owner;
        this.tvSmsSender = tvSmsSender;
    }

    @Override
    protected void postDelayed(Runnable command, long delay) {
        owner.owner.presenter.mHost.getMainHandler().postDelayed(command, delay);
    }

    @Override
    protected void onFinish() {
        tvSmsSender.setEnabled(true);
        tvSmsSender.setText("获取验证码");
    }

    @Override
    protected void onCounterChange(int remain) {
        // Shows the remaining count followed by the seconds suffix, so 42 becomes 42秒.
        tvSmsSender.setText(String.format("%s秒", remain));
    }
}
