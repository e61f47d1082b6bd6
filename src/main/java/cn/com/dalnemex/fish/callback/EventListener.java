package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of location fixes.
 */
public interface EventListener {

	void onEvent(AppEvents.EventMessage event);
}
