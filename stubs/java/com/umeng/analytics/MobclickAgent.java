// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. The served package
// (com.umeng.umsdk:common) fails bytecode verification on the host JVM, so this one is used. It
// sends nothing anywhere: with logging on, each call is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static volatile boolean logEnabled;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void onResume(Context context) {
		log("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("pause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId) {
		log("event " + eventId);
	}

	private static void log(String text) {
		if (logEnabled) {
			Log.d("MobclickAgent", text);
		}
	}
}
