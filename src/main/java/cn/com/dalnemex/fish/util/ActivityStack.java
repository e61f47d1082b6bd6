package cn.com.dalnemex.fish.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first.
 */
public class ActivityStack {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** The newly created activity becomes the top of the stack. */
	public static synchronized void onActivityCreated(Activity activity) {
		activities.remove(activity);
		activities.add(activity);
	}

	public static synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The topmost open activity of this class, or null. */
	public static synchronized Activity find(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls) {
				return activities.get(i);
			}
		}
		return null;
	}

	/** Finishes every activity except this one. */
	public static synchronized void finishOthers(Activity keep) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != keep) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/** Finishes the activities above the topmost one of this class. */
	public static synchronized void popUntil(Class<?> cls) {
		Activity target = find(cls);
		if (target == null) {
			return;
		}
		for (int i = activities.size() - 1; activities.get(i) != target; i--) {
			activities.remove(i).finish();
		}
	}

	/** Whether the app has open activities. */
	public static synchronized boolean isRunning(Context context) {
		return !activities.isEmpty();
	}
}
