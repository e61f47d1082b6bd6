/*
 * Error handler for third-party login. Code 316 opens the presenter's bind activity from the auth
 * activity and keeps cachedParams for a later register(). Any other code goes to the presenter's
 * own onError.
 */
package com.teldetec.api.lib.account.login;

import android.app.Activity;
import android.content.Intent;

import com.galleno.lib.callbacks.ErrorListener;

class LoginFailureListener implements ErrorListener {
    final PlatformAuthListener owner;
    private final Activity activity;

    LoginFailureListener(PlatformAuthListener owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {
        if (code == 316) {
            activity.startActivity(new Intent(activity, owner.owner.getBindActivityClass()));
        } else {
            owner.owner.onError(code, desc);
        }
    }
}
