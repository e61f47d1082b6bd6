/*
 * Handles a tap on a user row's relation icon. Relation "1" follows the user right away. Relation
 * "2" or "3" first shows a confirmation dialog, whose OK button unfollows through
 * UnfollowConfirmListener and whose cancel button does nothing. Any other value does nothing.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.User;

class RelationClickListener implements View.OnClickListener {

    final LikeUserAdapter owner;
    private final User user;
    private final int position;

    RelationClickListener(LikeUserAdapter owner, User user, int position) {
        this.owner = owner;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The relation is read from the User built when the row was bound, not from the current
        // list item.
        if (user.getRelation().equals("1")) {
            owner.owner.activity.followUser(user.getUId(), position);
        } else if (user.getRelation().equals("2")
                || user.getRelation().equals("3")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.activity);
            builder.setTitle(owner.owner.activity.getString(R.string.content_tips));
            builder.setMessage(owner.owner.activity.getString(R.string.content_tips_unfocus));
            builder.setPositiveButton(owner.owner.activity.getString(R.string.dialog_ok),
                    new UnfollowConfirmListener(this, user, position));
            builder.setNegativeButton(owner.owner.activity.getString(R.string.dialog_cancel),
                    new UnfollowCancelListener(this));
            builder.show();
        }
    }
}
