/*
 * Clickable span on a reply that forwards the captured comment to the line view's
 * commentClickListener through onCommentClick, the same path CommentClickListener takes.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;
import android.widget.TextView;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;
import cn.com.dalnemex.fish.model.Comment;

class ReplyClickListener extends ColorClickableSpan {
	final HomeCommentLineView lineView;
	private final Comment comment;

    ReplyClickListener(HomeCommentLineView cv, int color, Comment c) {
		super(color);
		this.lineView = cv;
		this.comment = c;
	}

	@Override
	public void onClick(View view) {
		// The tap is forwarded only when it lands on a TextView and the line view has a listener
		// set.
		if (view instanceof TextView) {
			if (lineView.commentClickListener != null) {
				lineView.commentClickListener.onCommentClick(comment);
			}
		}
	}
}
