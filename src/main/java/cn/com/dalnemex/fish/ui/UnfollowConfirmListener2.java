/*
 * OK-button handler of the unfollow dialog. It reaches the activity through the listener, adapter
 * and page, then calls unfollowUser with the user's id and row position; which button fired is not
 * checked.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

import cn.com.dalnemex.fish.model.User;

class UnfollowConfirmListener2 implements
		DialogInterface.OnClickListener {
	final RelationClickListener2 listener;
	private final User user;
	private final int position;

	UnfollowConfirmListener2(RelationClickListener2 listenerIn,
			User userIn, int positionIn) {
		listener = listenerIn;
		user = userIn;
		position = positionIn;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		listener.adapter.page.activity.unfollowUser(
				user.getUId(),
				position);
	}
}
