/*
 * Shows the error for a password under the PASSWORD_MIN_LENGTH bound, through the presenter's host
 * info handler, when that rule fails.
 */
package com.teldetec.api.lib.account.login;

import lib.common.entity.StringMatcher;

class PasswordMinLengthListener implements StringMatcher.OnViolationListener {
    final AccountPresenter presenter;

    PasswordMinLengthListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViolate() {
        presenter.mHost.getInfoHandler().showError("密码不能少于6位");
    }
}
