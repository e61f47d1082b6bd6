/*
 * Runnable posted when a request starts; it only calls the owner's startLoading.
 */
package cn.com.dalnemex.fish.widget;

class StartLoadingRunnable implements Runnable {
	final RequestLoadingListener owner;

	StartLoadingRunnable(RequestLoadingListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		owner.startLoading();
	}
}
