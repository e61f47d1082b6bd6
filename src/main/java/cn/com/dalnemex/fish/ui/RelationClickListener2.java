/*
 * Handles taps on a nearby user's relation icon. After a login check, relation "1" follows the
 * user at once, while "2" or "3" first asks for confirmation, and the dialog's OK button unfollows
 * through UnfollowConfirmListener2. The user and row position are the ones captured when the row
 * was bound.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.com.dalnemex.fish.R;

import cn.com.dalnemex.fish.model.User;
import cn.com.dalnemex.fish.util.ErrorHandler;

class RelationClickListener2 implements View.OnClickListener {
	final NearbyFriendAdapter adapter;
	private final User user;
	private final int position;

	RelationClickListener2(NearbyFriendAdapter adapterIn, User userIn,
			int positionIn) {
		adapter = adapterIn;
		user = userIn;
		position = positionIn;
	}

	@Override
	public void onClick(View paramView) {
		// If checkLogin returns false, the tap does nothing more here.
		if (ErrorHandler.checkLogin(adapter.page.activity)) {
			if (user.getRelation().equals("1")) {
				adapter.page.activity.followUser(
						user.getUId(), position);
			} else if (user.getRelation().equals("2")
					|| user.getRelation().equals("3")) {
				// Only relations "2" and "3" reach this dialog; any other value makes the tap do
				// nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						adapter.page.activity);
				builder.setTitle(adapter.page.activity.getResources().getString(
						R.string.content_tips));
				builder.setMessage(adapter.page.activity.getResources().getString(
						R.string.content_tips_unfocus));
				builder.setPositiveButton(adapter.page.activity.getResources().getString(
						R.string.content_ok), new UnfollowConfirmListener2(this, user, position));
				builder.setNegativeButton(adapter.page.activity.getResources().getString(
						R.string.content_cancel), new DialogCancelListener2(this));
				builder.show();
			}
		}
	}
}
