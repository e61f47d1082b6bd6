/*
 * Click handler that reloads the user list with loadData(true, ...), choosing the query by
 * listType: 1 sends s_id, 2 sends empty params, and 3 and 4 both send o_uid.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import lib.common.model.json.JSONObject;

class UserListLoadClickListener implements View.OnClickListener {

    final UserListActivity activity;

    UserListLoadClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any listType outside 1 to 4 makes the click do nothing.
        if (activity.listType == 1) {
            activity.listLoader.loadData(true,
                    new JSONObject().put("s_id", activity.shopId));
        } else if (activity.listType == 2) {
            activity.listLoader.loadData(true, new JSONObject());
        } else if (activity.listType == 3) {
            activity.listLoader.loadData(true,
                    new JSONObject().put("o_uid", activity.userId));
        } else if (activity.listType == 4) {
            activity.listLoader.loadData(true,
                    new JSONObject().put("o_uid", activity.userId));
        }
    }
}
