/*
 * Runnable that opens HomeActivity with the given intent action and then finishes the splash
 * screen.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;

/**
 * 跳转到主页
 */
class SplashNavigateTask implements Runnable {

	final SplashActivity activity;
	private final String action;
	private final int notifyCount;

	SplashNavigateTask(SplashActivity activity, String action, int notifyCount) {
		this.activity = activity;
		this.action = action;
		this.notifyCount = notifyCount;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.setAction(action);
		// The notify extra is added only for a positive count, for example 3; a count of zero or
		// below adds nothing.
		if (notifyCount > 0) {
			intent.putExtra("notify", notifyCount);
		}
		activity.startActivity(intent);
		// Finishing takes the splash off the back stack, so back does not return to it.
		activity.finish();
	}
}
