package com.galleno.android.lib.stats;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports page visits to the analytics service: the time each activity is in front, and visits
 * of pages tracked as events of their own.
 */
public class PageTracker {

	public static void onPageResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	public static void onPagePause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

	public static void track(Activity activity) {
		MobclickAgent.onEvent(activity, activity.getClass().getSimpleName());
	}
}
