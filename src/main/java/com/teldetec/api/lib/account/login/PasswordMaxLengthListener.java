/*
 * Shows the error for a password over the PASSWORD_MAX_LENGTH bound, through the presenter's host
 * info handler, when that rule fails.
 */
package com.teldetec.api.lib.account.login;

import lib.common.entity.StringMatcher;

class PasswordMaxLengthListener implements StringMatcher.OnViolationListener {
    final AccountPresenter presenter;

    PasswordMaxLengthListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViolate() {
        presenter.mHost.getInfoHandler().showError("密码不能超过16位");
    }
}
