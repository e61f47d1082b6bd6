/*
 * Shows a paged, pull-to-refresh list from the ground/lists endpoint for the user's current
 * location. The location is read from LocationManager only when one exists with error code 0;
 * otherwise longitude and latitude stay 0 and the city code stays null. FishPosListLoader fetches
 * pages into the list using a cache key built from the region. FishPosLocateClickListener is
 * attached to the page's retry action.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

public class FishPosListActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listView;
	private FishRequestListenPage listenPage;
	
	double longitude;
	double latitude;
	String cityCode;	

	PagedPullList loader;

	private boolean resumed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_list);
		
		listView = (PullToRefreshListView)findViewById(R.id.lv_content);
		listenPage = (FishRequestListenPage)findViewById(R.id.frlp_container);

		// The loader must exist before setupRetry and before the first loadData call below.
		initLoader();
		setupRetry();

		if (LocationManager.getInstance().getLocation() != null && LocationManager.getInstance().getLocation().getErrorCode() == 0) { // 成功获取
			
			longitude = LocationManager.getInstance().getLocation().getLongitude();
			latitude = LocationManager.getInstance().getLocation().getLatitude();
			cityCode = LocationManager.getInstance().getLocation().getCityCode();
		}

		// The first request sends coordinates and region; with no usable location these are the
		// defaults 0, 0 and null.
		loader.loadData(true, new JSONObject().put("lng", longitude).put("lat", latitude).put("region_num", cityCode)); // First data request
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!resumed) {

			resumed = true;
			setActionBarMode(1);
			setTitleRes(R.string.title_fish_pos);
			setButtonClickListener(1, this);
		}
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}
	
	private void initLoader() {
		
		// The cache key includes the region so each city keeps its own cached list
		loader = new FishPosListLoader(this, listView, listenPage, "ground/lists", null, 20, 20, 
				false, ApiManager.getInstance().getClient(), "ground/lists" + buildRegionParams().toString());
	}
	
	private void setupRetry() {
		
		listenPage.setOnClickRetryListener(new FishPosLocateClickListener(this));
	}
	
	/**
	 * Refreshes the location fields as a side effect and returns a JSON object holding only
	 * region_num. Because initLoader calls it, the fields are already filled from a valid location
	 * before onCreate reads the location again.
	 */
	private JSONObject buildRegionParams() {

		if (LocationManager.getInstance().getLocation() != null && LocationManager.getInstance().getLocation().getErrorCode() == 0) { // 成功获取
			
			longitude = LocationManager.getInstance().getLocation().getLongitude();
			latitude = LocationManager.getInstance().getLocation().getLatitude();
			cityCode = LocationManager.getInstance().getLocation().getCityCode();
		}

		return new JSONObject().put("region_num", cityCode);
	}
}
