package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of unread count changes.
 */
public interface EventSubscriber6 {

	void onUnreadChanged(AppEvents.UnreadChangedEvent event);
}
