/*
 * Lists fishing tackle shops near the device or in a chosen city, using a paged pull-to-refresh
 * list fed by the "shop/lists" endpoint. The coordinates and city code come from the location
 * singleton at startup and again whenever this activity, registered as a location listener, is
 * told the location changed. Each such point calls loadShops, which hands StoreListRegionTask to
 * the client executor. Picking a city in SelectCityAcitivty (request code 7) reloads the list from
 * the first page with that region's code, and the action bar button shows the current city.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Executor;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.amap.api.location.AMapLocation;
import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

/**
 * 渔具店列表
 *
 */
public class StoreListActivity extends BaseActivity implements View.OnClickListener,
		LocationManager.LocationListener {

	private PullToRefreshListView refreshList;
	private FishRequestListenPage requestPage;
	PagedPullList<ListView> listLoader;
	private boolean initialized = false; // 是否已经执行过onResume函数的标志位
	/**
	 * Both stay 0.0 until a location is known, and they are sent with every region reload.
	 */
	double longitude = 0.0; // 经度
	double latitude = 0.0; // 纬度
	/**
	 * Stays null if no location was available, and is then passed to loadShops as null.
	 */
	String cityCode; // 城市Code
	private TextView addressText; // 当前地址
	private ImageButton repositionButton; // 重新定位
	String cityName; // 城市名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		refreshList = (PullToRefreshListView) findViewById(R.id.lv_content);
		// A transparent divider with zero height removes any visible gap between shop rows.
		refreshList.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));   
		refreshList.getRefreshableView().setDividerHeight(0);
		requestPage = (FishRequestListenPage) findViewById(R.id.frlp_container);
		addressText = (TextView) findViewById(R.id.tv_store_list_address);
		repositionButton = (ImageButton) findViewById(R.id.ibtn_store_repos);
		repositionButton.setOnClickListener(this);
		initLoader();
		initRetryListener();
		// Location data is read only if the singleton already has a fix; otherwise the first load
		// runs with the default coordinates and a null city code.
		if(LocationManager.getInstance().getLocation() != null){
			longitude = LocationManager.getInstance().getLocation().getLongitude();
			latitude = LocationManager.getInstance().getLocation().getLatitude();
			cityCode = LocationManager.getInstance().getLocation().getCityCode();
			// 显示地址
			addressText.setText(LocationManager.getInstance().getLocation().getAddress());
		}
		loadShops(cityCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the action bar setup only on the first resume.
		if (initialized) return;
		initialized = true;
		setTitleRes(R.string.title_shop);
		setActionBarMode(1);
		setButtonClickListener(1, this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		ViewUtils.setDrawableRight(rightButton, R.drawable.icon_spinner_area);
		 if (LocationManager.getInstance().getLocation() != null) {
			 String defaultCity = LocationManager.getInstance().getLocation().getCity();
			 String cityString = "";
			 // A three-character city name is cut to its first two characters (e.g. "ABC" shows as
			 // "AB"). Other names are shown whole, and a null name stays null.
			 if (defaultCity != null && (defaultCity.length() == 3)) {
				 cityString = defaultCity.substring(0, 2);
			 }else {
	            cityString = defaultCity;
	         }
	            rightButton.setText(cityString);
         } else {
            // With no location yet, the button shows the location prompt text instead.
            rightButton.setText(getString(R.string.btn_location));
         }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 7 matches the request code used when opening the city picker in onClick.
		if (requestCode == 7) {
			if (resultCode == RESULT_OK && data != null) {
				final Region region = (Region) data.getSerializableExtra("city_obj");
				rightButton.setText(region.getRegionName());
				// Passing true reloads the list from its first page, filtered by the chosen region
				// code and the last known coordinates.
				listLoader.loadData(true, new JSONObject().put("lng", longitude).put("lat", latitude)
						.put("region_id", region.getRegionCode()));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_store_repos: // 重新定位
			// Removing first keeps the listener from being registered twice when the button is
			// tapped repeatedly.
			LocationManager.getInstance().removeLocationListener(this);
			LocationManager.getInstance().addLocationListener(this);
			if (LocationManager.getInstance().getLocation() != null) {
				 String defaultCity = LocationManager.getInstance().getLocation().getCity();
				 String cityString = "";
				 if (defaultCity != null && (defaultCity.length() == 3)) {
					 cityString = defaultCity.substring(0, 2);
				 }else {
		            cityString = defaultCity;
		         }
		            rightButton.setText(cityString);
            }
			break;

		case R.id.ibtn_actionbar_left:
			finish();
			break;

		case R.id.btn_actionbar_right: // 城市
			Intent intent = new Intent(this, SelectCityAcitivty.class);
			intent.putExtra("fishpos_hot", true);
			startActivityForResult(intent, 7);
			break;
		}
	}

	/**
	 * The task runs on the client's shared executor, not on the UI thread.
	 */
	void loadShops(String regionId) {
		final Executor executor = ApiManager.getInstance().getClient().getExecutor();
		executor.execute(new StoreListRegionTask(this, regionId));
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		 // 首先根据返回的 cityCode 进行渔具店列表的加载
        if (LocationManager.getInstance().getLocation() != null) {
        	longitude = LocationManager.getInstance().getLocation().getLongitude();
            latitude = LocationManager.getInstance().getLocation().getLatitude();
            cityCode = LocationManager.getInstance().getLocation().getCityCode();
            addressText.setText(LocationManager.getInstance().getLocation().getAddress());
            String city = LocationManager.getInstance().getLocation().getCity();
            rightButton.setText(city != null && city.length() == 3 ? city.substring(0, 2) : city);
        }
        loadShops(cityCode);
	}

	private void initLoader() {
		// Starts the page loader for "shop/lists" with page values 0 and 20 and no initial
		// parameters; loading itself begins in loadShops.
		listLoader = new StoreListPage(this, refreshList, requestPage, "shop/lists",
                null, 0, 20, false, ApiManager.getInstance().getClient(), null);
	}

	private void initRetryListener() {
		requestPage.setOnClickRetryListener(new StoreListRetryListener(this));
	}

	@Override
	protected void onDestroy() {
		// Stops location callbacks before teardown, so onLocationChanged cannot touch views or
		// start loads for a finished screen.
		LocationManager.getInstance().removeLocationListener(this);
		super.onDestroy();
	}

}
