/*
 * On success, stores relation "1" in UserActivity's userInfo and disables the chat button. It also
 * switches the focus view to the not-focused text, orange text color and add icon.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.util.ViewUtils;

class UserFollowCallback extends ApiCallback {
    final UserActivity activity;

    UserFollowCallback(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object rs) {
        activity.userInfo.put("relation", "1");
        activity.chatButton.setEnabled(false);
        activity.focusView.setText(activity.getString(R.string.btn_notfocus));
        activity.focusView.setTextColor(activity.getResources().getColor(R.color.text_orange));
        ViewUtils.setDrawable(activity.focusView, R.drawable.icon_add);
        activity.chatButton.setEnabled(false);
    }
}
