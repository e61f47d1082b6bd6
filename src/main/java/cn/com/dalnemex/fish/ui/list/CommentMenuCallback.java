/*
 * Handles the comment popup for one comment. Reply reopens the comment dialog addressed to the
 * comment author's uid and nick, and delete hands the catch id and comment to owner.deleteComment.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.popup.CommentPopup;

class CommentMenuCallback implements CommentPopup.CommentActionListener {
	final CatchListFragment owner;
	private final String catchId;
	private final Comment comment;

	CommentMenuCallback(CatchListFragment owner, String catchId, Comment comment) {
		this.owner = owner;
		this.catchId = catchId;
		this.comment = comment;
	}

	@Override
	public void onReply() {
		owner.showCommentDialog(catchId, comment.getUId(), comment.getNick());
	}

	@Override
	public void onDelete() {
		owner.deleteComment(catchId, comment);
	}
}
