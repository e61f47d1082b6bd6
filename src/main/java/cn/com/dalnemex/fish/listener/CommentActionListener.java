package cn.com.dalnemex.fish.listener;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of added and removed comments.
 */
public interface CommentActionListener {

	void onCommentChanged(AppEvents.CommentChangedEvent event);
}
