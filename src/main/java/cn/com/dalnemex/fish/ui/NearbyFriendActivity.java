/*
 * Lists nearby users in a paged pull-to-refresh list fed by "nearby/users". The first request
 * sends page_limit 20 with the last known longitude and latitude. followUser and unfollowUser are
 * package-visible, start the follow or unfollow calls and hand the row position to their result
 * callbacks. The action bar is set up once, on the first resume.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

/**
 * 附近好友
 */
public class NearbyFriendActivity extends BaseActivity implements
		View.OnClickListener{
	private boolean init = false;

	
	/* 分页加载和下拉刷新的ListView */
	private PullToRefreshListView listView;
	PagedPullList pageLoader;// 分页载入对象
	PagedPullList.DataAdapter pagerListener;// 数据适配器
	private FishRequestListenPage requestPage;

	/**
	 * Stays 0 when no location is known, so the request then sends 0, 0.
	 */
	private double longitude = 0;
	private double latitude = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);

		requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
		createPageLoader();
		// The location is read once here. Moving afterwards does not change these fields.
		if (LocationManager.getInstance().getLastLocation() != null) {
			longitude = LocationManager.getInstance().getLastLocation().getLongitude();
			latitude = LocationManager.getInstance().getLastLocation().getLatitude();
		}

		pageLoader.loadData(true, new JSONObject().put("page_limit", 20)
				.put("lng", longitude).put("lat", latitude));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!init) {
			init = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_nearby_friend);
			setButtonClickListener(1, this);
		}
	}

	/** 创建列表载入器 */
	private void createPageLoader() {
		// The last argument is the bare endpoint, without the coordinates or page limit.
		pageLoader = new NearbyFriendListPage(this, listView, requestPage,
				"nearby/users", null, 20,
				20, false, ApiManager.getInstance().getClient(),
				"nearby/users");
	}
	
	/**
	 * 关注好友
	 */
	void followUser(final String followWho, final int position) {
		// Each call makes a new LoadingDialog showing content_focusing. The position lets
		// RelationUpdateCallback know which row the result belongs to.
		ApiManager
				.getInstance()
				.followUserWithCallback(followWho,
						new RelationUpdateCallback(NearbyFriendActivity.this,
								position), new NearbyActivityErrorHandler(this),
						new LoadingDialog(NearbyFriendActivity.this,
								getResources()
										.getString(R.string.content_focusing)));
	}

	/**
	 * 取消关注
	 */
	void unfollowUser(String urId, final int position) {
		// Uses FollowSuccessCallback2 and FollowErrorHandler, a different callback pair from
		// followUser, with a content_caceling dialog.
		ApiManager
				.getInstance()
				.unfollowUserWithCallback(urId,
						new FollowSuccessCallback2(NearbyFriendActivity.this, position),
						new FollowErrorHandler(this),
						new LoadingDialog(this,
								getResources().getString(
										R.string.content_caceling)));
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

}
