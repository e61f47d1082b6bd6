/*
 * Negative-button handler for the unfollow dialog; its click runs no code, so the user's relation
 * and the list stay as they were.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;

class DialogCancelListener2 implements
		DialogInterface.OnClickListener {
	final RelationClickListener2 listener;

	DialogCancelListener2(RelationClickListener2 l) {
		listener = l;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
	}
}
