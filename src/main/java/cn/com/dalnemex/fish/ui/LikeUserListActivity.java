/*
 * Lists the users who liked the catch given by "catch_id", in a paged pull-to-refresh list loaded
 * from "like/lists" with that id sent as "father_id". Follow and unfollow take a user id and list
 * position and show a loading dialog during the request. Retry clicks on the page container go to
 * ReloadClickListener.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

public class LikeUserListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in initList, which must run before the first loadData call in onCreate.
	 */
	PagedPullList listPresenter;
	private PullToRefreshListView listView;
	private FishRequestListenPage pageContainer;
	PagedPullList.DataAdapter listCallback;
	String catchId;
	private boolean resumed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		pageContainer = (FishRequestListenPage) findViewById(R.id.frlp_container);
		// Read before initList, because both the loader's final string and the first request
		// include it.
		catchId = getIntent().getStringExtra("catch_id");
		initList();
		initRetryListener();
		// The first load sends the same "father_id" parameter that the loader's final argument is
		// built from.
		listPresenter.loadData(true,
				new JSONObject().put("father_id", catchId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the action bar only once, not on every resume.
		if (!resumed) {
			resumed = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_like_list);
			setButtonClickListener(1, this);
		}
	}
	
	private void initList() {
		// The final argument joins the path with the JSON text of the father_id parameter, so it
		// differs for each catch.
		listPresenter = new LikeUserLoader(this, listView, pageContainer,
				"like/lists", "l_id", 20, 20, false,
				ApiManager.getInstance().getClient(), "like/lists" +
				new JSONObject().put("father_id", catchId).toString());
	}

	/**
	 * Passes the list position into the success callback together with this activity.
	 */
	void followUser(String id,int position) {
		ApiManager.getInstance().followUserWithCallback(id,
				new RelationFetchCallback(this,position),
				new RelationFetchErrorListener(this),
				new LoadingDialog(this, getResources().getString(R.string.content_focus)));
	}
	
	void unfollowUser(String id,int position) {
		ApiManager.getInstance().unfollowUserWithCallback(id,
				new FollowSuccessCallback(this, position),
				new FollowErrorListener(this), new LoadingDialog(this,getResources().getString(R.string.content_caceling)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_actionbar_left: {
			finish();
			break;
		}	
		}
	}

	private void initRetryListener() {
		pageContainer.setOnClickRetryListener(new ReloadClickListener(this));
	}
	
}
