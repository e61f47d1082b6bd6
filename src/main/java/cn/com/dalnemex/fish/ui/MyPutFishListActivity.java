/*
 * Lists the user's fish-release records in a paged pull-to-refresh list backed by
 * "user/put_fish_lists". The first page is loaded with empty params in onCreate, and loaded again
 * when the activity started with request code 17 returns RESULT_OK. addPutInfoViews turns one
 * record's put-info array into text rows. Tapping retry on the request page goes to
 * PutFishRefreshClick.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * 放鱼列表页
 */
public class MyPutFishListActivity extends BaseActivity implements
		View.OnClickListener {
	private boolean init = false;

	private PullToRefreshListView listView;
	PagedPullList pageLoader;

	private FishRequestListenPage requestPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
		createPageLoader();
		bindRetry();
		pageLoader.loadData(true, new JSONObject());

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!init) {
			init = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_putfish);
			setButtonClickListener(1, this);
		}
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

	/**
	 * 创建分页装载器
	 */
	private void createPageLoader() {
		// This loader passes null where the other list pages pass "f_id", and uses 100 and true in
		// place of 20 and false. Because the params are empty, the last argument is the bare
		// endpoint.
		pageLoader = new MyPutFishListPage(this, listView, requestPage,
				"user/put_fish_lists", null, 100, 20, true,
				ApiManager.getInstance().getClient(),
				"user/put_fish_lists");
	}

	/**
	 * Appends one single-line gray 14dp TextView per non-null entry, filled into content_put_info
	 * from fish_type, single_weight and total_weight. The container is not cleared first, so a
	 * second call on the same container adds duplicate rows; an empty array adds nothing.
	 */
	void addPutInfoViews(LinearLayout container, JSONArray putInfo) {

		JSONObject jsonItem;
		for (int i = 0, count = putInfo.length(); i < count; i++) {
			jsonItem = putInfo.getJSONObject(i);
			if (jsonItem != null) {
				TextView itemView = new TextView(this);
				itemView.setSingleLine(true);
				itemView.setTextColor(getResources().getColor(R.color.text_gray));
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
				itemView.setText(getString(R.string.content_put_info,
						jsonItem.getString("fish_type"),
						jsonItem.getString("single_weight"),
						jsonItem.getString("total_weight")));
				container.addView(itemView);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result leaves the list as it is.
		if (requestCode == 17
				&& resultCode == RESULT_OK) {
			pageLoader.loadData(true, new JSONObject());
		}
	}

	private void bindRetry() {
		requestPage.setOnClickRetryListener(new PutFishRefreshClick(this));
	}
}
