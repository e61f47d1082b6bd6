/*
 * Wraps the message in a Runnable so callers can schedule it; run reads err_no_connection from the
 * store detail activity and passes it to the info handler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

/**
 * 提示没有网络连接
 */
class NoConnectionNotifier implements Runnable {

	final StoreDetailActivity activity;

	NoConnectionNotifier(StoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiManager.getInstance().getClient().getInfoHandler()
				.showMessage(activity.getString(R.string.err_no_connection));
	}
}
