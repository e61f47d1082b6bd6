package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of shop follows.
 */
public interface EventSubscriber9 {

	void onShopFollowed(AppEvents.FollowEvent event);
}
