/*
 * Clickable span over a comment's text that hands the captured comment to the line view's
 * commentClickListener, so the owner of HomeCommentLineView decides what a tap does.
 */
package cn.com.dalnemex.fish.widget;

import android.view.View;
import android.widget.TextView;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;
import cn.com.dalnemex.fish.model.Comment;

class CommentClickListener extends ColorClickableSpan {
	final HomeCommentLineView lineView;
	private final Comment comment;

    CommentClickListener(HomeCommentLineView cv, int color, Comment c) {
		super(color);
		this.lineView = cv;
		this.comment = c;
	}
	@Override
	public void onClick(View view) {
		// The tap is forwarded only when it lands on a TextView; with no listener set on the line
		// view it is ignored.
		if (view instanceof TextView) {
			if (lineView.commentClickListener != null) {
				lineView.commentClickListener.onCommentClick(comment);
			}
		}
	}
}
