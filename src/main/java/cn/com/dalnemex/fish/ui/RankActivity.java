/*
 * Shows a pull-to-refresh ranking list that RankListLoader loads from the "common/catch_tops"
 * endpoint in pages of 20, inside a loading page whose retry action runs RankRefreshClick. The
 * first load is requested in onCreate with an empty JSON parameter object.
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
 * 排行
 */
public class RankActivity extends BaseActivity implements View.OnClickListener{

	PagedPullList listLoader;
	
	private PullToRefreshListView listView;
	private FishRequestListenPage loadingPage;
	
	private boolean initialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		listView = (PullToRefreshListView)findViewById(R.id.lv_content);
		// A transparent divider of zero height removes the separators between rows.
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		loadingPage = (FishRequestListenPage)findViewById(R.id.frlp_container);
		
		// initLoader must run before loadData below, which would otherwise find listLoader null.
		initLoader();
		setRetryListener();
		listLoader.loadData(true, new JSONObject());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Configured once per instance; onClick handles only ibtn_actionbar_left, which finishes
		// the screen.
		if(!initialized){
			initialized = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_rank_common);
			setButtonClickListener(1, this);
		}
	}
		
	private void initLoader(){
		
		listLoader = new RankListLoader(this, 
				listView, 
				loadingPage, "common/catch_tops", 
				null, 
				20, 20, 
				false, ApiManager.getInstance().getClient(), 
				"common/catch_tops");	// 通用排行
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_actionbar_left:	// 后退
			finish();
			break;
		}
	}
	
	private void setRetryListener(){
		loadingPage.setOnClickRetryListener(new RankRefreshClick(this));
	}
	
}
