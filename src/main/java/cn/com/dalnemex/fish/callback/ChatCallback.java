package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of incoming chat messages.
 */
public interface ChatCallback {

	void onMessageReceived(AppEvents.MessageEvent event);
}
