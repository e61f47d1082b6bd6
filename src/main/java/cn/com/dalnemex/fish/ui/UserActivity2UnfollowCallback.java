package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ViewUtils;

class UserActivity2UnfollowCallback extends ApiCallback {
    final UserActivity2 activity;

    UserActivity2UnfollowCallback(UserActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object rs) {
        activity.userInfo.put("relation", "1");
        activity.chatButton.setEnabled(false);
        activity.focusButton.setText(activity.getString(R.string.btn_notfocus));
        activity.focusButton.setTextColor(activity.getResources().getColor(R.color.text_orange));
        ViewUtils.setDrawable(activity.focusButton, R.drawable.icon_add);
        activity.chatButton.setEnabled(false);
        // The shown count is the stored fans_count minus one, never below 0. For example, "5"
        // shows 4, and "0" or a missing value shows 0. userInfo keeps the new count.
        int fansCount = Integer.parseInt(activity.userInfo.optString("fans_count", "0")) - 1;
        if (fansCount < 0) {
            fansCount = 0;
        }
        activity.userInfo.put("fans_count", fansCount + "");
        activity.fansView.setText(activity.getString(R.string.content_fans, fansCount + ""));
    }
}
