/*
 * Lets a screen react to a CatchDeleteEvent carrying the catch id.
 */
package cn.com.dalnemex.fish.callback;

import cn.com.dalnemex.fish.event.AppEvents;

/**
 * Subscriber of catch deletions.
 */
public interface CatchActionListener {

	void onCatchDeleted(AppEvents.CatchDeleteEvent event);
}
