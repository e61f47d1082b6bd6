/*
 * Shown when a password contains whitespace: it displays the err_psw_has_space message through the
 * API client's info handler.
 */
package cn.com.dalnemex.fish.util;

import cn.com.dalnemex.fish.App;
import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import lib.common.entity.StringMatcher;

class NoWhitespaceViolationListener implements StringMatcher.OnViolationListener {
    @Override
    public void onViolate() {
        ApiManager.getInstance().getClient().getInfoHandler().showError(App.getInstance().getString(R.string.err_psw_has_space));
    }
}
