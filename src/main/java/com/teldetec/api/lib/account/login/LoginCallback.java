/*
 * Passes a successful password-login reply straight to AccountPresenter.handleLoginResponse, which
 * stores the session and leaves the login screen.
 */
package com.teldetec.api.lib.account.login;

import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;

class LoginCallback extends ResponseHandler {
    final AccountPresenter presenter;

    LoginCallback(AccountPresenter presenter, PublishSuite client) {
        super(client);
        this.presenter = presenter;
    }

    @Override
    protected void onData(Object data) {
        presenter.handleLoginResponse(data);
    }
}
