/*
 * Click handler for a row's relation icon in the user list. After the login check passes, relation
 * "1" follows the user at once. Relation "2" or "3" first asks for confirmation in a dialog whose
 * OK button hands off to UserListUnfollowConfirmListener. Any other value does nothing.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.User;
import cn.com.dalnemex.fish.util.ErrorHandler;

class UserListRelationClickListener implements View.OnClickListener {
    final UserListItemAdapter adapter;
    private final int position;
    private final User user;

    UserListRelationClickListener(UserListItemAdapter adapter, User user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // When checkLogin returns false, the click ends with no request and no dialog.
        if (ErrorHandler.checkLogin(adapter.listPage.activity)) {
            if (user.getRelation().equals("1")) {
                adapter.listPage.activity.followUser(user.getUId(), position);
            } else if (user.getRelation().equals("2") || user.getRelation().equals("3")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.listPage.activity);
                dialog.setTitle(adapter.listPage.activity.getResources().getString(R.string.content_tips));
                dialog.setMessage(adapter.listPage.activity.getResources().getString(R.string.content_tips_unfocus));
                dialog.setPositiveButton(adapter.listPage.activity.getResources().getString(R.string.content_ok), new UserListUnfollowConfirmListener(this, user, position));
                // Cancel has a null listener, so it only closes the dialog and sends no request.
                dialog.setNegativeButton(adapter.listPage.activity.getResources().getString(R.string.content_cancel), null);
                dialog.show();
            }
        }
    }
}
