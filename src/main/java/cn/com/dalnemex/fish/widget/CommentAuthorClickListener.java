/*
 * Clickable span for a comment's author name: a tap opens UserActivity2 from the line view's
 * context and passes the comment's getUId value under the "o_uid" extra.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.UserActivity2;

class CommentAuthorClickListener extends ColorClickableSpan {
	final HomeCommentLineView lineView;
	private final Comment comment;

    CommentAuthorClickListener(HomeCommentLineView cv, int color, Comment c) {
		super(color);
		this.lineView = cv;
		this.comment = c;
	}
	
	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(lineView.getContext(),
				UserActivity2.class);
		// The id comes from the comment captured when the span was built, not from whatever the
		// line view shows at tap time.
		intent.putExtra("o_uid", comment.getUId());
		lineView.getContext().startActivity(intent);
	}
}
