/*
 * Shows a paged, pull-to-refresh list of users. The "user_list" extra picks one of four types, and
 * the type sets the API path, the request parameter, the id key and the title. onCreate builds a
 * UserListPage loader for that type and starts the first load, and the first onResume sets the
 * title. followUser and unfollowUser send relation changes with a row position, and their
 * callbacks take the result.
 */
package cn.com.dalnemex.fish.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

public class UserListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values for the "user_list" extra; UserActivity2 sends TYPE_FANS and TYPE_FOLLOWS.
	 */
	public static final int TYPE_SHOP_FANS = 1;
	public static final int TYPE_TOPS = 2;
	public static final int TYPE_FANS = 3;
	public static final int TYPE_FOLLOWS = 4;

	private boolean loaded = false;
	int listType;
	String shopId;
	String userId;
	private String apiPath;
	/**
	 * Passed to UserListPage; it is null for TYPE_TOPS and "f_id" for the other three types.
	 */
	private String idKey = null;
	PagedPullList listLoader;
	PagedPullList.DataAdapter loaderListener;
	private PullToRefreshListView listView;
	private FishRequestListenPage pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		pageView = (FishRequestListenPage) findViewById(R.id.frlp_container);

		// A missing or unknown type, 0 by default, builds no loader, registers no retry and sends
		// no request; only the action bar is set up later.
		listType = getIntent().getIntExtra("user_list", 0);
		// Shop fans are looked up by "s_id", user fans and follows by "o_uid", and top users with
		// an empty object.
		if (listType == TYPE_SHOP_FANS) {
			shopId = getIntent().getStringExtra("shop_id");
			apiPath = "shop/fans";
			idKey = "f_id";
			initLoader(apiPath);
			initRetry();
			listLoader.loadData(true, new JSONObject().put("s_id", shopId));
		} else if (listType == TYPE_TOPS) {
			apiPath = "user/tops";
			idKey = null;
			initLoader(apiPath);
			initRetry();
			listLoader.loadData(true, new JSONObject());
		} else if (listType == TYPE_FANS) {
			userId = getIntent().getStringExtra("o_uid");
			apiPath = "user/fans";
			idKey = "f_id";
			initLoader(apiPath);
			initRetry();
			listLoader.loadData(true, new JSONObject().put("o_uid", userId));
		} else if (listType == TYPE_FOLLOWS) {
			userId = getIntent().getStringExtra("o_uid");
			apiPath = "user/follows";
			idKey = "f_id";
			initLoader(apiPath);
			initRetry();
			listLoader.loadData(true, new JSONObject().put("o_uid", userId));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title and back button are set once, on the first resume.
		if (!loaded) {
			loaded = true;
			setActionBarMode(1);
			if (listType == TYPE_SHOP_FANS) {
				setTitleRes(R.string.title_store_member);
			} else if (listType == TYPE_TOPS) {
				setTitleRes(R.string.title_recommed);
			} else if (listType == TYPE_FANS) {
				setTitleRes(R.string.title_fans);
			} else if (listType == TYPE_FOLLOWS) {
				setTitleRes(R.string.title_follows);
			}
			setButtonClickListener(1, this);
		}
	}

	// -----------------
	// Paged Loading
	// -----------------

	private void initLoader(String api) {
		// api and idKey come from the branch taken in onCreate; the loader is given the list view,
		// the page view and the shared client.
		listLoader = new UserListPage(this, listView, pageView, api, idKey, 20, 20, true, ApiManager.getInstance().getClient(), null);
	}

	// -----------------
	// API
	// -----------------

	void followUser(String userId, int pos) {
		// pos travels with the callback, tying the result to one list row, and a loading dialog is
		// shown during the request.
		ApiManager.getInstance().followUserWithCallback(
				userId,
				new UserListRelationCallback(this, pos),
				new UserListLoadErrorHandler(this),
				new LoadingDialog(this, getResources().getString(R.string.content_focusing)));
	}

	void unfollowUser(String userId, int pos) {
		ApiManager.getInstance().unfollowUserWithCallback(
				userId,
				new UserListFollowCallback(this, pos),
				new UserListErrorHandler2(this),
				new LoadingDialog(this, getResources().getString(R.string.content_caceling)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}


	private void initRetry() {
		// Retry taps on the page view go to UserListLoadClickListener.
		pageView.setOnClickRetryListener(new UserListLoadClickListener(this));
	}
}
