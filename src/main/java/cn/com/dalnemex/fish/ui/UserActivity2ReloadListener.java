/*
 * On a click, starts UserActivity2's paged loader again by calling its execute method.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

class UserActivity2ReloadListener implements View.OnClickListener {
    final UserActivity2 activity;

    UserActivity2ReloadListener(UserActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pagedLoader.execute();
    }
}
