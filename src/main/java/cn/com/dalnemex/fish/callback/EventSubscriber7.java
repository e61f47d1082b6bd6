package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of fishing ground changes.
 */
public interface EventSubscriber7 {

	void onFishPosChanged(AppEvents.FishPosChangedEvent event);
}
