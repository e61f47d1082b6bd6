/*
 * Shows the error for a password that contains whitespace, through the presenter's host info
 * handler, when the noWhitespace rule fails.
 */
package com.teldetec.api.lib.account.login;

import lib.common.entity.StringMatcher;

class PasswordWhitespaceListener implements StringMatcher.OnViolationListener {
    final AccountPresenter presenter;

    PasswordWhitespaceListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViolate() {
        presenter.mHost.getInfoHandler().showError("密码不能含有空格");
    }
}
