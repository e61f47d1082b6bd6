/*
 * UserInfoRequest posts this task on the main handler. Non-null data is cast to a JSON object and
 * passed to the activity's bindUser.
 */
package cn.com.dalnemex.fish.ui;

import lib.common.model.json.JSONObject;

class UserInfoTask implements Runnable {
    private final Object data;
    final UserInfoRequest request;

    UserInfoTask(UserInfoRequest request, Object data) {
        this.request = request;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.data != null) {
            JSONObject json = (JSONObject) data;
            request.activity.bindUser(json);
        }
    }
}
