/*
 * Lists the user's favorites in a paged pull-to-refresh list. onCreate removes list dividers,
 * builds a MyLikeListPage for "favorite/lists" and binds the retry action of the request page. It
 * then copies the last known location into lon/lat and loads the first page with page_limit 20.
 * The action bar is set up once, on the first resume.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.Shop;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONObject;

/**
 * @description：我的收藏页
 */
public class MyLikeActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listView;
	PagedPullList pageLoader;
	private boolean init = false;
	private FishRequestListenPage requestPage;

	private List<Shop> mLikeItems;// 收藏列表实体
	double lon;
	double lat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		mLikeItems = new ArrayList<Shop>();
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		// A transparent divider with height 0 removes the separators between rows.
		listView.getRefreshableView()
				.setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
		// createPageLoader must run before loadData below, which would otherwise hit a null
		// pageLoader.
		createPageLoader();
		bindRetry();
		// Without a location fix, lon and lat keep their default 0.0.
		if (LocationManager.getInstance().getLastLocation() != null) {
			lon = LocationManager.getInstance().getLastLocation().getLongitude();
			lat = LocationManager.getInstance().getLastLocation().getLatitude();
		}
		pageLoader.loadData(true, new JSONObject().put("page_limit", 20));
		//获取收藏列表
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!init) {
			init = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_mylike);
			setButtonClickListener(1, this);
		}
	}

	private void createPageLoader() {
		// The last argument is the endpoint followed by the string form of {page_limit: 20}, the
		// same params onCreate passes to loadData.
		pageLoader = new MyLikeListPage(this, listView, requestPage,
				"favorite/lists", "f_id", 20, 20, false,
				ApiManager.getInstance().getClient(),
				"favorite/lists"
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
		requestPage.setOnClickRetryListener(new MyLikeRefreshClick(this));
	}
}
