/*
 * OK button handler for the unfollow dialog built by UserListRelationClickListener. It reaches the
 * list activity through the click listener, adapter and page, and asks it to unfollow the saved
 * user id at the saved list position.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

import cn.com.dalnemex.fish.model.User;

class UserListUnfollowConfirmListener implements DialogInterface.OnClickListener {
    final UserListRelationClickListener clickListener;
    private final User user;
    private final int position;

    UserListUnfollowConfirmListener(UserListRelationClickListener clickListener, User user, int position) {
        this.clickListener = clickListener;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.adapter.listPage.activity.unfollowUser(user.getUId(), position);
    }
}
