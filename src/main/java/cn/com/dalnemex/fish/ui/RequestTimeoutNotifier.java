/*
 * Runnable that reads err_request_timeout from the store detail activity and shows it through the
 * client's info handler.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;

/**
 * 提示请求超时
 */
class RequestTimeoutNotifier implements Runnable {

	final StoreDetailActivity activity;

	RequestTimeoutNotifier(StoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiManager.getInstance().getClient().getInfoHandler()
				.showMessage(activity.getString(R.string.err_request_timeout));
	}
}
