/*
 * Runnable for a connection error: shows the request-timeout message through the client's info
 * handler, then stops loading and ends the list's refresh state.
 */
package cn.com.dalnemex.fish.widget;

import cn.com.dalnemex.fish.App;
import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

class TimeoutRunnable implements Runnable {
	final RequestLoadingListener owner;

	TimeoutRunnable(RequestLoadingListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		ApiManager
				.getInstance()
				.getClient()
				.getInfoHandler()
				.showMessage(
						App.getInstance().getString(
								R.string.err_request_timeout));
		owner.stopLoading();
		owner.completeRefresh();
	}
}
