/*
 * Lists the user's shops in a paged pull-to-refresh list with no row dividers. It uses a
 * MyStoreListPage on "user/shop_lists", loads the first page with page_limit 20 and sets up the
 * action bar on the first resume. Retry taps go to StoreRefreshClick.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

/**
 * @description：我的店铺页
 */
public class MyStoreActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listView;
	PagedPullList pageLoader;
	private boolean init = false;
	private FishRequestListenPage requestPage;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
		createPageLoader();
		bindRetry();
		// pageLoader must already exist, which createPageLoader above ensures.
		pageLoader.loadData(true, new JSONObject().put("page_limit", 20));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!init) {
			init = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_myshop);
			setButtonClickListener(1, this);
		}
	}

	private void createPageLoader() {
		// As with favorites, the last argument joins the endpoint with the string form of the
		// page_limit params that are also sent in onCreate.
		pageLoader = new MyStoreListPage(this, listView, requestPage,
				"user/shop_lists", "f_id", 20, 20, false,
				ApiManager.getInstance().getClient(),
				"user/shop_lists"
						+ new JSONObject().put("page_limit", 20).toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_actionbar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void bindRetry() {
		requestPage.setOnClickRetryListener(new StoreRefreshClick(this));
	}
}
