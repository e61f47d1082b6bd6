/*
 * Click handler for the get-code button, set up by bindSmsButton. It asks the server for an SMS
 * code for the typed phone number and sends smsType as the request's type field.
 */
package com.teldetec.api.lib.account.login;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lib.common.model.json.JSONObject;

class SmsClickListener implements View.OnClickListener {
    final AccountPresenter presenter;
    private final EditText etPhoneNumber;
    private final int smsType;
    private final Context context;
    private final TextView tvSmsSender;

    SmsClickListener(AccountPresenter presenter, EditText etPhoneNumber, int smsType, Context context,
                     TextView tvSmsSender) {
        this.presenter = presenter;
        this.etPhoneNumber = etPhoneNumber;
        this.smsType = smsType;
        this.context = context;
        this.tvSmsSender = tvSmsSender;
    }

    @Override
    public void onClick(View v) {
        // A number that fails phoneMatcher shows its error and sends nothing, so the button stays
        // enabled and no countdown starts.
        if (presenter.checker.check(etPhoneNumber, presenter.phoneMatcher).isPass()) {
            // The loading dialog is built on the given Context. Success goes to SmsCallback, which
            // starts the countdown, and errors go to the presenter.
            presenter.mHost.getIcc().new TextRequest().append("user/sms",
                                                              new JSONObject().put("username",
                                                                                   etPhoneNumber.getText().toString()).put(
                                                                      "type", smsType),
                                                              new SmsCallback(this, presenter.mHost, tvSmsSender)
                                                                      .setErrorListener(presenter)).send(
                    presenter.mHost.new LoadingDialog(context, "正在获取中……"));
        }
    }
}
