/*
 * Applies a fetched relation value to UserActivity2. It stores the relation in userInfo, restyles
 * the focus and chat buttons for values "2" and "3", and raises the shown fan count by one.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ViewUtils;

import lib.common.model.json.JSONObject;

class UserInfoRelationCallback extends ApiCallback {
    final UserActivity2 activity;

    UserInfoRelationCallback(UserActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object rs) {
        // A null response skips every update, the fan count included.
        if (rs != null) {
            JSONObject json = (JSONObject) rs;
            String relation = json.getString("relation");
            activity.userInfo.put("relation", relation);
            // Relation "2" gives the followed text and icon in gray with chat disabled. Relation
            // "3" gives the mutual text and icon in gray with chat enabled.
            if ("2".equals(relation)) {
                activity.focusButton.setText(activity.getString(R.string.btn_focued));
                ViewUtils.setDrawable(activity.focusButton, R.drawable.icon_following_2);
                activity.focusButton.setTextColor(activity.getResources().getColor(R.color.text_gray));
                activity.chatButton.setEnabled(false);
            } else if("3".equals(relation)) {
                activity.focusButton.setText(activity.getString(R.string.btn_focus_both));
                ViewUtils.setDrawable(activity.focusButton, R.drawable.icon_followed);
                activity.focusButton.setTextColor(activity.getResources().getColor(R.color.text_gray));
                activity.chatButton.setEnabled(true);
            }
            // The shown count is the stored fans_count plus one, with a missing value read as "0".
            // For example, missing shows 1 and "12" shows 13. A non-numeric value throws
            // NumberFormatException. userInfo keeps the new count.
            int fansCount = Integer.parseInt(activity.userInfo.optString("fans_count", "0")) + 1;
            activity.userInfo.put("fans_count", fansCount + "");
            activity.fansView.setText(activity.getString(R.string.content_fans, fansCount + ""));
        }
    }
}
