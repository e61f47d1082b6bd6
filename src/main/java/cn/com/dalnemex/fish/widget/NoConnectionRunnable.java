/*
 * Runnable for a request made with no connection: shows the no-connection message through the
 * client's info handler, then stops loading and ends the list's refresh state.
 */
package cn.com.dalnemex.fish.widget;

import cn.com.dalnemex.fish.App;
import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

class NoConnectionRunnable implements Runnable {
	final RequestLoadingListener owner;

	NoConnectionRunnable(RequestLoadingListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		ApiManager.getInstance().getClient().getInfoHandler()
				.showMessage(App.getInstance().getString(R.string.err_no_connection));
		owner.stopLoading();
		owner.completeRefresh();
	}
}
