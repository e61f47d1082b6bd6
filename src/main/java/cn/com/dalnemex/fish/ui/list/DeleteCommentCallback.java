/*
 * Runs after a comment is deleted. It posts a CommentChangedEvent for the catch and comment, with
 * false as the added flag, which the list handles by removing the comment from the model and from
 * the preview row. An exception from posting is printed and swallowed.
 */
package cn.com.dalnemex.fish.ui.list;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.event.AppEvents.CommentChangedEvent;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Comment;

class DeleteCommentCallback extends ApiCallback {
	final CatchListFragment owner;

	private final String catchId;
	private final Comment comment;

	@Override
	protected void onSuccess(Object response) {
		try {
			ApiManager.getInstance().getClient().getEventBus()
					.post(new CommentChangedEvent(catchId, comment, false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	DeleteCommentCallback(CatchListFragment owner, String catchId, Comment comment) {
		this.owner = owner;
		this.catchId = catchId;
		this.comment = comment;
	}
}
