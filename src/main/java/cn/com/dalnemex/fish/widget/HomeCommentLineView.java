/*
 * Shows a post's comments as a vertical stack of EmojiTextViews, one per Comment, each with
 * clickable spans over the author's nick and the text, plus the replied-to name for replies. A
 * comment counts as a reply when its topic id is non-empty and not "0". setComments rebuilds the
 * stack, addCommentToTop puts one row first, and removeComment finds a row through the comment id
 * stored as its tag, hiding the whole view once no rows remain.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.model.span.ClickSpanRange;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiTextView;

import java.util.List;

public class HomeCommentLineView extends LinearLayout {
	/**
	 * 15dp converted to pixels once, then applied with COMPLEX_UNIT_PX so it is not scaled a
	 * second time.
	 */
	private int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
	/**
	 * Stored here; the span listeners get this view, not the listener itself.
	 */
	OnCommentClickListener commentClickListener;
	
	public HomeCommentLineView(Context context) {
		this(context, null);
	}

	public HomeCommentLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HomeCommentLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Clears old rows before adding; null leaves the view empty. Visibility is left unchanged
	 * here, so a view hidden by removeComment stays GONE.
	 */
	public void setComments(List<Comment> comments) {
		removeAllViews();
		if (comments != null) {
			for (Comment comment : comments) {
				addCommentView(comment);
			}
		}
	}
	
	private void addCommentView(Comment comment) {
		// A non-empty topic id other than "0" marks a reply; empty or "0" means a plain comment.
		if (!TextUtils.isEmpty(comment.getTopicId()) && !"0".equals(comment.getTopicId())) {
			View replyView = createReplyView(comment);
			addView(replyView);
		} else {
			View commentView = createCommentView(comment);
			addView(commentView);
		}
	}
	
	public void addCommentToTop(Comment comment) {
		if (!TextUtils.isEmpty(comment.getTopicId()) && !"0".equals(comment.getTopicId())) {
			View replyView = createReplyView(comment);
			// Index 0 puts the new row above the existing rows.
			addView(replyView, 0);
		} else {
			View commentView = createCommentView(comment);
			addView(commentView, 0);
		}
	}
	
	private View createCommentView(Comment comment) {
		EmojiTextView commentTv = new EmojiTextView(getContext());
		commentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Text is "nick：contents" with a full-width colon. For nick "Tom" the author span starts
		// at 0 and ends at 3, the colon sits at 3, and the body span starts at 4 and runs to the
		// end.
		String content = new StringBuilder().append(comment.getNick()).append("：").append(comment.getContents()).toString();
		ClickSpanRange[] ranges = new ClickSpanRange[] {
				new ClickSpanRange.Builder()
				 .start(0)
				 .end(comment.getNick().length())
				 .span(new CommentAuthorClickListener(this, getResources().getColor(R.color.text_green), comment))
				 .build(),
				 new ClickSpanRange.Builder()
				 .start(comment.getNick().length()+1)
				 .end(content.length())
				 .span(new CommentClickListener(this, getResources().getColor(R.color.text_black), comment))
				 .build(),
		};
		CommonUtils2.setClickableSpans(commentTv, content, ranges);
		// The tag lets removeComment find this row by comment id; with duplicate ids it finds the
		// first matching row.
		commentTv.setTag(comment.getCommentId());
		return commentTv;
	}
	
	private View createReplyView(Comment comment) {
		EmojiTextView commentTv = new EmojiTextView(getContext());
		commentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// Span offsets below are fixed arithmetic on the nick and topic-name lengths, so they only
		// line up when content_reply's text around the name fits them. For nick 3 and name 4
		// characters the spans are 0–3, 6–11 and 13 to the end.
		String content = new StringBuilder()
			.append(comment.getNick())
			.append(" ")
			.append(getResources().getString(R.string.content_reply, comment.getTopicName()))
			.append(" ：")
			.append(comment.getContents()).toString();
		// clickable spans: sender nick, replied-to name, reply text
		ClickSpanRange[] ranges = new ClickSpanRange[] {
				new ClickSpanRange.Builder()
				 .start(0)
				 .end(comment.getNick().length())
				 .span(new ReplyUserClickListener(this, getResources().getColor(R.color.text_green), comment))
				 .build(),
				 new ClickSpanRange.Builder()
				 .start(comment.getNick().length() + 3)
				 .end(comment.getNick().length() + comment.getTopicName().length() + 4)
				 .span(new ReplyTargetClickListener(this, getResources().getColor(R.color.text_green), comment))
				 .build(),
				 new ClickSpanRange.Builder()
				 .start(comment.getNick().length() + comment.getTopicName().length() +6)
				 .end(content.length())
				 .span(new ReplyClickListener(this, getResources().getColor(R.color.text_black), comment))
				 .build(),
		};
		CommonUtils2.setClickableSpans(commentTv, content, ranges);
		commentTv.setTag(comment.getCommentId());
		return commentTv;
	}
	
	/**
	 * A null comment or an id with no row is ignored; removing the last row hides this view.
	 */
	public void removeComment(Comment comment) {
		if (comment != null) {
			View commentTv = findViewWithTag(comment.getCommentId());
			if (commentTv != null) {
				removeView(commentTv);
				if (getChildCount() == 0) {
					setVisibility(View.GONE);
				} 
			}
		}
	}

	
	public void setOnCommentClickListener(OnCommentClickListener listener) {
		this.commentClickListener = listener;
	}
	
	/**
	 * Receives the Comment whose row was tapped.
	 */
	public interface OnCommentClickListener {
		public void onCommentClick(Comment comment);
	}
}
