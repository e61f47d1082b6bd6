/*
 * Runs on the main handler after a fish-position change: rereads the client's user info into the
 * fragment's shared userInfo field and shows the release entry only when ground_count is above 0,
 * treating an empty value as 0. Only that entry is touched; name, level and avatar wait for the
 * next refreshUserInfo.
 */
package cn.com.dalnemex.fish.ui.list;

import android.text.TextUtils;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

class UserInfoRefresher implements Runnable {
    final UserCenterFragment fragment;

    UserInfoRefresher(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.userInfo = ApiManager.getInstance().getClient().getUserInfo();
        if (fragment.userInfo != null) {
            String groundCountStr = fragment.userInfo.optString("ground_count");
            if (TextUtils.isEmpty(groundCountStr)) {
                groundCountStr = "0";
            }
            // rootView is null until onCreateView has run, in which case only userInfo is updated.
            if (fragment.rootView != null) {
                int groundCount = Integer.parseInt(groundCountStr);
                if (groundCount > 0) {
                    fragment.rootView.findViewById(R.id.layout_mine_release).setVisibility(View.VISIBLE);
                } else {
                    fragment.rootView.findViewById(R.id.layout_mine_release).setVisibility(View.GONE);
                }
            }

        }
    }
}
