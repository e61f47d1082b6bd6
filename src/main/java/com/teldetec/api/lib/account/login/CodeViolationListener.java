/*
 * Shows the error for an SMS code that fails the six-digit pattern built in the AccountPresenter
 * constructor.
 */
package com.teldetec.api.lib.account.login;

import lib.common.entity.StringMatcher;

class CodeViolationListener implements StringMatcher.OnViolationListener {
    final AccountPresenter presenter;

    CodeViolationListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViolate() {
        presenter.mHost.getInfoHandler().showError("验证码必须为6位数字");
    }
}
