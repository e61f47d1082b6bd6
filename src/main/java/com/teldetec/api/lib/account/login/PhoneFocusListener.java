/*
 * Checks a typed phone number with the server when its field loses focus. bindSmsButton installs
 * this listener.
 */
package com.teldetec.api.lib.account.login;

import android.view.View;
import android.widget.EditText;

import lib.common.model.json.JSONObject;

class PhoneFocusListener implements View.OnFocusChangeListener {
    final AccountPresenter presenter;
    private final EditText etPhoneNumber;

    PhoneFocusListener(AccountPresenter presenter, EditText etPhoneNumber) {
        this.presenter = presenter;
        this.etPhoneNumber = etPhoneNumber;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a blur with a number that passes phoneMatcher sends user/check_phone. A bad number
        // shows the phone error instead, and no loading dialog is passed.
        if (hasFocus == false && presenter.checker.check(etPhoneNumber, presenter.phoneMatcher).isPass()) {
            presenter.mHost.getIcc().new TextRequest().append("user/check_phone", new JSONObject()
                    .put("username", etPhoneNumber.getText().toString()), new PhoneCheckCallback(this, presenter.mHost)
                    .setErrorListener(presenter)).send(null);
        }
    }
}
