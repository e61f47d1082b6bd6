/*
 * Negative-button handler for the unfollow dialog that does nothing, so the user's relation and
 * list row stay unchanged.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener {

    final RelationClickListener owner;

    UnfollowCancelListener(RelationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
