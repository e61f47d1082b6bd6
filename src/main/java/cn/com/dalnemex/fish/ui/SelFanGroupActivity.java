/*
 * Shows a paged list loaded from "user/shop_lists" under the fans-group choice title. onCreate
 * builds a SelFanGroupListLoader on the pull-to-refresh list and the result page, sets the retry
 * listener, and then starts the first load with empty parameters. The action bar's left button
 * finishes the screen.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

public class SelFanGroupActivity extends BaseActivity implements
		View.OnClickListener {
	private boolean resumedOnce = false;
	private PullToRefreshListView pullList;
	private FishRequestListenPage resultPage;
	PagedPullList listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		this.pullList = (PullToRefreshListView) findViewById(R.id.lv_content);
		this.resultPage = (FishRequestListenPage) findViewById(R.id.frlp_container);

		// The loader must exist before loadData is called on it below, so initAdapter runs first.
		initAdapter();
		initRetry();
		listAdapter.loadData(true, new JSONObject());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The action bar is set up on the first resume only.
		if (!this.resumedOnce) {
			this.resumedOnce = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_choose_fansgroup);
			setButtonClickListener(1, this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}

	private void initAdapter() {
		listAdapter = new SelFanGroupListLoader(this, this.pullList,
				this.resultPage, "user/shop_lists", "s_id", 20, 20, false,
				ApiManager.getInstance().getClient(), null);
	}

	private void initRetry() {
		// Retry clicks on the result page go to SelFanGroupRetryClick, which is given this
		// activity.
		resultPage.setOnClickRetryListener(new SelFanGroupRetryClick(
				this));
	}
}
