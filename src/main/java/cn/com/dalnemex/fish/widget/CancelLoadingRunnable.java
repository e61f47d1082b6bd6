/*
 * Runnable for a cancelled request: stops the loading display, then ends the list's
 * pull-to-refresh state.
 */
package cn.com.dalnemex.fish.widget;

class CancelLoadingRunnable implements Runnable {
	final RequestLoadingListener owner;

	CancelLoadingRunnable(RequestLoadingListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.stopLoading();
		owner.completeRefresh();
	}
}
