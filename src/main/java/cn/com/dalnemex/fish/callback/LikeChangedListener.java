package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of like changes on catches.
 */
public interface LikeChangedListener {

	void onLikeChanged(AppEvents.CatchLikeChangedEvent event);
}
