/*
 * Shows the invalid-number error whenever phoneMatcher rejects input during login, registration,
 * password change, an SMS request or loss of focus.
 */
package com.teldetec.api.lib.account.login;

import lib.common.entity.StringMatcher;

class PhoneViolationListener implements StringMatcher.OnViolationListener {
    final AccountPresenter presenter;

    PhoneViolationListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViolate() {
        presenter.mHost.getInfoHandler().showError("请输入正确的手机号");
    }
}
