/*
 * Shown when a password contains Chinese characters: it displays the err_psw_not_chinese message
 * through the API client's info handler.
 */
package cn.com.dalnemex.fish.util;

import cn.com.dalnemex.fish.App;
import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

import lib.common.entity.StringMatcher;

class NoChineseViolationListener implements StringMatcher.OnViolationListener {
    @Override
    public void onViolate() {
        ApiManager.getInstance().getClient().getInfoHandler().showError(App.getInstance().getString(R.string.err_psw_not_chinese));
    }
}
