/*
 * Clickable span that opens UserActivity2 from the line view's context when it is tapped inside a
 * TextView, passing the comment's getTopicId value as the "o_uid" extra.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.dalnemex.fish.listener.ColorClickableSpan;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.UserActivity2;

class ReplyTargetClickListener extends ColorClickableSpan {
	final HomeCommentLineView lineView;
	private final Comment comment;

    ReplyTargetClickListener(HomeCommentLineView cv, int color, Comment c) {
		super(color);
		this.lineView = cv;
		this.comment = c;
	}
	
	@Override
	public void onClick(View widget) {
		// Taps arriving from any view other than a TextView are ignored, so no activity starts for
		// them.
		if (widget instanceof TextView) {
			Intent intent = new Intent(lineView.getContext(),
					UserActivity2.class);
			intent.putExtra("o_uid", comment.getTopicId());
			lineView.getContext().startActivity(intent);
		}
	}
}
