/*
 * Passes a non-null response, cast to a JSON object, to UserActivity.showUserInfo. A null response
 * leaves the screen as it is.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class UserInfoCallback extends ApiCallback {
    final UserActivity activity;

    UserInfoCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object rs) {
        if (rs != null) {
            JSONObject json = (JSONObject) rs;
            activity.showUserInfo(json);
        }
    }
}
