/*
 * When the user presses OK, it calls unfollowUser with the chosen user's id and row position. The
 * activity is reached through RelationClickListener, LikeUserAdapter and LikeUserLoader.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

import cn.com.dalnemex.fish.model.User;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {

    final RelationClickListener owner;
    private final User user;
    private final int position;

    UnfollowConfirmListener(RelationClickListener owner, User user, int position) {
        this.owner = owner;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.owner.activity.unfollowUser(user.getUId(),
                position);
    }

}
