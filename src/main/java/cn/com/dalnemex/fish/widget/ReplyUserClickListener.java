/*
 * Clickable span on the replying user's name. A tap inside a TextView opens UserActivity2 with the
 * comment's getUId value as "o_uid".
 */
package cn.com.dalnemex.fish.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.UserActivity2;

class ReplyUserClickListener extends ColorClickableSpan {
	final HomeCommentLineView lineView;
	private final Comment comment;

    ReplyUserClickListener(HomeCommentLineView cv, int color, Comment c) {
		super(color);
		this.lineView = cv;
		this.comment = c;
	}
	
	@Override
	public void onClick(View widget) {
		// Unlike CommentAuthorClickListener, this span checks that the tap came from a TextView
		// and does nothing otherwise.
		if (widget instanceof TextView) {
			Intent intent = new Intent(lineView.getContext(),
					UserActivity2.class);
			intent.putExtra("o_uid", comment.getUId());
			lineView.getContext().startActivity(intent);
		}
	}
}
