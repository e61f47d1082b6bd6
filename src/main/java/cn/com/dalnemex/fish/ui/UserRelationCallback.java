/*
 * Applies a fetched relation value to UserActivity. It stores the value in userInfo and restyles
 * the focus view and chat button to match. Unlike UserInfoRelationCallback, it leaves the fan
 * count alone.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ViewUtils;

import lib.common.model.json.JSONObject;

class UserRelationCallback extends ApiCallback {
    final UserActivity activity;

    UserRelationCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object rs) {
        // A null response changes nothing.
        if (rs != null) {
            JSONObject json = (JSONObject) rs;
            String relation = json.getString("relation");
            activity.userInfo.put("relation", relation);
            // Relation "2" shows the followed state in gray with chat disabled. Relation "3" shows
            // the mutual state in gray with chat enabled.
            if ("2".equals(relation)) {
                activity.focusView.setText(activity.getString(R.string.btn_focued));
                ViewUtils.setDrawable(activity.focusView, R.drawable.icon_following_2);
                activity.focusView.setTextColor(activity.getResources().getColor(R.color.text_gray));
                activity.chatButton.setEnabled(false);
            } else if("3".equals(relation)) {
                activity.focusView.setText(activity.getString(R.string.btn_focus_both));
                ViewUtils.setDrawable(activity.focusView, R.drawable.icon_followed);
                activity.focusView.setTextColor(activity.getResources().getColor(R.color.text_gray));
                activity.chatButton.setEnabled(true);
            }
        }
    }
}
