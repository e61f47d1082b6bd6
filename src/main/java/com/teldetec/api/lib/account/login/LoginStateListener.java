/*
 * Callback for when the login screen is done. AccountPresenter passes false to it.
 */
package com.teldetec.api.lib.account.login;

public interface LoginStateListener {
    void onFinished(boolean cancelled);
}
