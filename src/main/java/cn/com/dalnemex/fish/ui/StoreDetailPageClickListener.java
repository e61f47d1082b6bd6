/*
 * Keeps a fixed target page and passes it to StoreDetailActivity.loadData on every click, without
 * checking which view was clicked.
 */
package cn.com.dalnemex.fish.ui;

import android.view.View;

import cn.com.dalnemex.fish.widget.FishRequestListenPage;

/*
 * 点击后为目标页面加载数据
 */
class StoreDetailPageClickListener implements View.OnClickListener {

	final StoreDetailActivity activity;
	private final FishRequestListenPage page;

	/**
	 * @param page
	 *            要加载数据的目标页面
	 */
	StoreDetailPageClickListener(StoreDetailActivity activity, FishRequestListenPage page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		activity.loadData(page);
	}
}
