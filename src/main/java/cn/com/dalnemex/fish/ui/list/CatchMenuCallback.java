/*
 * Handles the relation popup choices for one post. A relation of "1" follows the author and any
 * other value unfollows, both only after ErrorHandler.checkLogin passes. Reporting opens
 * ReportsActivity with the catch id, and delete passes that id to owner.deleteCatch.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;

import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.ui.ReportsActivity;
import cn.com.dalnemex.fish.ui.popup.RelationPopup;
import cn.com.dalnemex.fish.util.ErrorHandler;

class CatchMenuCallback implements RelationPopup.RelationActionListener {
	final CatchListFragment owner;
	private final Post catchItem;

	CatchMenuCallback(CatchListFragment owner, Post catchItem) {
		this.owner = owner;
		this.catchItem = catchItem;
	}

	@Override
	public void onRelation(String relation) {
		if (ErrorHandler.checkLogin(owner.getActivity())) {
			if ("1".equals(relation)) {
				owner.followUser(catchItem);
			} else {
				owner.unfollowUser(catchItem);
			}
		}
	}

	@Override
	public void onSqueal() {
		Intent intent = new Intent(owner.getActivity(),
				ReportsActivity.class);
		intent.putExtra("catch_id", catchItem.getCatchId());
		owner.startActivity(intent);
	}

	@Override
	public void onDelete() {
		owner.deleteCatch(catchItem.getCatchId());
	}
}
