/*
 * On click, asks the list presenter to load again, with true as the first argument and the
 * activity's catchId sent as "father_id".
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import lib.common.model.json.JSONObject;

class ReloadClickListener implements View.OnClickListener {

    final LikeUserListActivity activity;

    ReloadClickListener(LikeUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listPresenter.loadData(true, new JSONObject().put(
                "father_id", activity.catchId));
    }

}
