/*
 * Runnable for a finished request: stops the loading display, then ends the list's pull-to-refresh
 * state.
 */
package cn.com.dalnemex.fish.widget;

class FinishLoadingRunnable implements Runnable {
	final RequestLoadingListener owner;

	FinishLoadingRunnable(RequestLoadingListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		owner.stopLoading();
		owner.completeRefresh();
	}
}
