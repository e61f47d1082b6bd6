/*
 * Shows the paged list of fishing grounds and reloads it from fresh parameters whenever filters,
 * order or city change. Filters come from the area popup through onSubmit, while order and city
 * come from the parent fragment's setters. Setters may run before the view exists, because reload
 * does nothing until the loader is built on the first resume.
 */
package cn.com.dalnemex.fish.ui.list;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.popup.FishPosPopupWindow;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;

import com.galleno.android.lib.location.LocationManager;
import com.galleno.lib.paging.PagedPullList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

public class GroundListFragment extends ActionBarFragment implements FishPosPopupWindow.FishPosListener {
	
	/**
	 * The loader is built and the first page requested only on the first resume after each view creation.
	 */
	private boolean loaded = false;
	private FishRequestListenPage retryPage;
	private PullToRefreshListView listView;
	private PagedPullList<ListView> listLoader;
	
	
	private String cityId;
	private String type;
	private String minPosition;
	private String maxPosition;
	private String order;
	private String regionNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_list, container, false);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_content);
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		retryPage = (FishRequestListenPage)rootView.findViewById(R.id.frlp_container);
		loaded = false;
		// Dropping the old loader makes the next resume build a new one bound to the new list
		// view.
		listLoader = null;
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null)
			parent.removeAllViewsInLayout();
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(!loaded){
			loaded = true;
			initLoader();
			reload();
		}
	}
	
	private void initLoader(){
		retryPage.setOnClickRetryListener(new RetryClickListener2(this));
		
		// Requests path ground/lists in pages of 20 with threshold 20 through the shared API
		// client.
		listLoader = new GroundPagedList(
				this, 
				listView, 
				retryPage, 
				"ground/lists", 
				null, 
				20, 
				20, 
				false, 
				ApiManager.getInstance().getClient(), 
				null);
	}
	
	@Override
	public void onSubmit(String cityId, String type, String minPosition,
			String maxPosition) {
		this.cityId = cityId;
		this.type = type;
		this.minPosition = minPosition;
		this.maxPosition = maxPosition;
		
		reload();
	}
	
	/**
	 * Only non-empty filters are sent, and coordinates and region_num only with a known location.
	 * For example, after setCityId of X and onSubmit with city Y, a located device sends city_id Y
	 * and region_num X, and an unlocated one sends only city_id Y.
	 */
	private JSONObject buildParams(){
		JSONObject params = new JSONObject();
		
		if(!TextUtils.isEmpty(cityId))
			params.put("city_id", cityId);
		
		if(!TextUtils.isEmpty(type))
			params.put("type", type);
		
		if(!TextUtils.isEmpty(minPosition))
			params.put("fishing_pos_min", minPosition);
		
		if(!TextUtils.isEmpty(maxPosition))
			params.put("fishing_pos_max", maxPosition);
		
		if(!TextUtils.isEmpty(order))
			params.put("order", order);
		
		if(LocationManager.getInstance().getLocation() != null){
			params.put("lng",LocationManager.getInstance().getLocation().getLongitude());
			params.put("lat",LocationManager.getInstance().getLocation().getLatitude());
			params.put("region_num",regionNum);
		}
         
		return params;
	}

	private JSONObject buildBaseParams(){
		JSONObject params = new JSONObject();
		
		if(!TextUtils.isEmpty(cityId))
			params.put("city_id", cityId);
		
		if(!TextUtils.isEmpty(type))
			params.put("type", type);
		
		if(!TextUtils.isEmpty(minPosition))
			params.put("fishing_pos_min", minPosition);
		
		if(!TextUtils.isEmpty(maxPosition))
			params.put("fishing_pos_max", maxPosition);
		
		if(!TextUtils.isEmpty(order))
			params.put("order", order);
		
		return params;
	}
	
	public void reload(){
		if(listLoader != null){
			// While the loader is null the call is dropped; the first resume's own reload then
			// sends the stored values.
			listLoader.loadData(true, buildParams());
		}
	}

	 
	public void setOrder(String order) {
		this.order = order;
	}

	public void setCityId(String cityId) {
		// The value is stored as regionNum and any city_id chosen in the popup is cleared, so a
		// new city drops the old popup city filter.
		this.cityId = null;
		this.regionNum = cityId;
	}
	
	
}
