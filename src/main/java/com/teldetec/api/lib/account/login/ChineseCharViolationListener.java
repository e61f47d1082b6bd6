/*
 * Shows the error for a password that contains Chinese characters, through the presenter's host
 * info handler, when that matcher rule fails.
 */
package com.teldetec.api.lib.account.login;

import lib.common.entity.StringMatcher;

class ChineseCharViolationListener implements StringMatcher.OnViolationListener {
    final AccountPresenter presenter;

    ChineseCharViolationListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViolate() {
        presenter.mHost.getInfoHandler().showError("密码不能含有中文字符");
    }
}
