/*
 * On success it ignores the reply data and asks ApiManager to reload the profile with
 * loadProfile(false, true).
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.api.ApiManager;

class MyInfoRefreshCallback extends ApiCallback {

    final MyInfoActivity activity;

    MyInfoRefreshCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object dataObject) {
        ApiManager.getInstance().loadProfile(false, true);
    }

}
