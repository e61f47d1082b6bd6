package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber told to load again after login or registration.
 */
public interface CatchDeletedListener {

	void onRetryLoad(AppEvents.CatchDeletedEvent event);
}
