/*
 * After the password change succeeds, stops the submit button's loading state, shows the
 * modify-success message through the client's info handler and closes the activity; the result
 * object is ignored.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;

class FindPwdFinishHandler extends ApiCallback {
    final FindPwdActivity activity;

    FindPwdFinishHandler(FindPwdActivity findPwdActivity) {
        this.activity = findPwdActivity;
    }

    @Override
    protected void onSuccess(Object obj) {
        this.activity.submitButton.stopLoading();
        ApiManager.getInstance().getClient().getInfoHandler().showMessage(this.activity.getString(R.string.content_modify_success));
        this.activity.finish();
    }
}
