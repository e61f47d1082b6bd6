/*
 * Shows a fishing ground's details as a non-refreshable list of three rows: general info,
 * available facilities and fish species. onActivityCreated measures the screen, sets up the list
 * with a zero-height spacer header and requests the ground by request key and current location.
 * GroundDetailCallback then stores groundInfo and notifies GroundDetailAdapter. The adapter has no
 * rows until groundInfo is set, and each row's view is rebuilt from groundInfo on every getView
 * call. Scroll and header events are forwarded to the optional scrollListener together with the
 * stored scroll offset.
 */
package cn.com.dalnemex.fish.ui.list;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.model.FishSpecies;
import cn.com.dalnemex.fish.model.FishingSpot;
import cn.com.dalnemex.fish.widget.FlowLayout;

import com.galleno.android.lib.location.LocationManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class GroundDetailFragment extends BaseListFragment implements AbsListView.OnScrollListener,
		PullToRefreshListView.OnHeaderScrollListener {
	
	////////////////////////////////////////////////////////////////////////
	// Views
	private PullToRefreshListView listView;
	private View headerView;
	
	////////////////////////////////////////////////////////////////////////
	// Data members
	private boolean loaded = false;
	
	GroundDetailAdapter adapter;
	/**
	 * Null until GroundDetailCallback sets it. The adapter row count and every build method check
	 * it, except buildFunctionList, which is only called once it is non-null.
	 */
	FishingSpot groundInfo = null;
	
	/**
	 * Filled in initViews from the display width: info items take half of it and facility and fish
	 * items take a fifth, so 1080 px gives 540 and 216.
	 */
	private int screenWidth = 0, halfWidth = 0, itemWidth = 0;
	////////////////////////////////////////////////////////////////////////
	// Overrides
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_inlist, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initViews();
		setupListView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (!loaded) {
			loaded = true;
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	// Setup
	private void initViews() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		halfWidth = screenWidth / 2;
		itemWidth = screenWidth / 5;
		
		listView = (PullToRefreshListView) getView().findViewById(R.id.lv_content);
	}
	
	private void setupListView() {
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		
		bindListeners();
		
		addHeaderSpacer();
		
		adapter = new GroundDetailAdapter();
		listView.setAdapter(adapter);
		// Pull-to-refresh is off; the detail is loaded once, at the end of setupListView.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		loadGroundDetail();
	}
	
	private void bindListeners() {
		listView.setOnScrollListener(this);
		listView.setOnHeaderScrollListener(this);
	}
	
	private void addHeaderSpacer() {
		headerView = new LinearLayout(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		headerView.setLayoutParams(layoutParams);
		// Zero-height, non-selectable header that setHeaderHeight resizes to push the rows down.
		listView.getRefreshableView().addHeaderView(headerView, null, false);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Callbacks
	@Override
	public void onPositionChanged(int position) {
		// Pins list position 2 at the given offset from the top, unless the offset is 0 and the
		// list already starts at position 2 or later.
		if (position != 0 || listView.getRefreshableView().getFirstVisiblePosition() < 2) {
			listView.getRefreshableView().setSelectionFromTop(2, position);
		}
	}
	
	@Override
	public void onHeaderScroll(boolean target, boolean top, int headerHeight) {
		// Forwarded only while top is true, together with the stored scroll offset.
		if (scrollListener != null && top) {
			scrollListener.onHeaderChanged(target, headerHeight, getScrollOffset());
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount, getScrollOffset());
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	// Network
	private void loadGroundDetail() {
		// Without a known location, 0 is sent for both latitude and longitude.
		double lat=0,lng=0;
		if(LocationManager.getInstance().getLocation()!=null){
			lat=LocationManager.getInstance().getLocation().getLatitude();
			lng=LocationManager.getInstance().getLocation().getLongitude();
		}
		ApiManager.getInstance().showGround(getRequestKey(),lat,lng, new GroundDetailCallback(this), new GroundDetailErrorCallback(this), null);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Public
	public void setHeaderHeight(int height) {
		// headerView is created in setupListView, so this must run after onActivityCreated.
		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
		layoutParams.height = height;
		headerView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Builds row 0: the description, hidden when empty, and a FlowLayout of label/value items,
	 * each added only when its field is present.
	 */
	private View buildInfoView() {
		View view;
		
		if (groundInfo != null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grounddetail_info, null);
			
			TextView tvDescription = (TextView) view.findViewById(R.id.tv_grounddetail_intro);
			
			String description=groundInfo.getDescription();
			// TextUtils.isEmpty treats null and empty alike, so either one hides the description.
			if(TextUtils.isEmpty(description)){
				tvDescription.setVisibility(View.GONE);
			}else{
				tvDescription.setText(description);
			}
			
			FlowLayout flInfo = (FlowLayout) view.findViewById(R.id.fl_grounddetail_some);
			
			String type=groundInfo.getType();
			// Only types 1, 2 and 3 produce a water-type item; any other value adds nothing.
			if("1".equals(type)){
				flInfo.addView(createInfoItem(getString(R.string.content_waters),getString(R.string.rb_chitan),""));
			}else if("2".equals(type)){
				flInfo.addView(createInfoItem(getString(R.string.content_waters),getString(R.string.rb_jianghe),""));
			}else if("3".equals(type)){
				flInfo.addView(createInfoItem(getString(R.string.content_waters),getString(R.string.rb_shuiku),""));
			}
			
			String acreage=groundInfo.getAcreage();
			// These fields arrive as strings, and each is skipped when null or empty.
			if(!TextUtils.isEmpty(acreage)){
				flInfo.addView(createInfoItem(getString(R.string.content_areas),acreage,getString(R.string.content_mu)));
			}
			
			String fishingPos=groundInfo.getFishingPosition();
			if(!TextUtils.isEmpty(fishingPos)){
				flInfo.addView(createInfoItem(getString(R.string.content_fishpos),fishingPos,getString(R.string.content_ge)));
			}
			
			String depth=groundInfo.getDepth();
			if(!TextUtils.isEmpty(depth)){
				flInfo.addView(createInfoItem(getString(R.string.content_depth),depth,getString(R.string.content_mi)));
			}
			
			String rodLength=groundInfo.getLimitLength();
			if(!TextUtils.isEmpty(rodLength)){
				flInfo.addView(createInfoItem(getString(R.string.content_rod_length),rodLength,getString(R.string.content_mi)));
			}
			
		} else {
			view = createEmptyView();
		}
		
		return view;
	}
	
	private View createInfoItem(String text1, String text2, String text3){
		View rlInfo = LayoutInflater.from(getActivity()).inflate(R.layout.view_grounddetail_info, null);
		// Each item is half the screen width, which leaves room for two items side by side.
		rlInfo.setLayoutParams(new ViewGroup.LayoutParams(halfWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView tvLabel = (TextView) rlInfo.findViewById(R.id.tv_grounddetail_label);
		TextView tvValue = (TextView) rlInfo.findViewById(R.id.tv_grounddetail_value);
		tvLabel.setText(text1);
		// Shows the value followed by its unit with no separator. A null value would show as the
		// text null, which is why callers check for empty values first.
		tvValue.setText(new StringBuilder(String.valueOf(text2)).append(text3).toString());
		return rlInfo;
	}
	
	/**
	 * Lists each facility flagged "1" on groundInfo as a name/icon object in a fixed order, then
	 * pads the list to a multiple of five.
	 */
	private JSONArray buildFunctionList(){
		JSONArray array = new JSONArray();
		//餐饮
		if("1".equals(groundInfo.getCatering())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_catering));
			obj.put("icon", R.drawable.icon_ground_catering);
			array.put(obj);
		}
		//停车场
		if("1".equals(groundInfo.getParking())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_parking));
			obj.put("icon", R.drawable.icon_ground_parking);
			array.put(obj);
		}
		//棋牌室
		if("1".equals(groundInfo.getChessRoom())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_chess_room));
			obj.put("icon", R.drawable.icon_ground_chess);
			array.put(obj);
		}
		//夜钓
		if("1".equals(groundInfo.getNightFishing())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_night_fishing));
			obj.put("icon", R.drawable.icon_ground_night);
			array.put(obj);
		}
		//住房
		if("1".equals(groundInfo.getGuestRoom())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_guest_room));
			obj.put("icon", R.drawable.icon_ground_room);
			array.put(obj);
		}
		//捞鱼
		if("1".equals(groundInfo.getCollectFish())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_collect_fish));
			obj.put("icon", R.drawable.icon_ground_harvest);
			array.put(obj);
		}
		//捡窝
		if("1".equals(groundInfo.getPickWorm())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_pick_wo));
			obj.put("icon", R.drawable.icon_ground_nest);
			array.put(obj);
		}
		//卖活饵
		if("1".equals(groundInfo.getLiveBait())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_live_bait));
			obj.put("icon", R.drawable.icon_ground_bait);
			array.put(obj);
		}
		//教练
		if("1".equals(groundInfo.getCoach())){
			JSONObject obj=new JSONObject();
			obj.put("name", getString(R.string.content_coach));
			obj.put("icon", R.drawable.icon_ground_coach);
			array.put(obj);
		}
		
		// pad the last row with blank entries so each row holds five items
		int len=array.length();
		if(len>0){
			// For example, 7 facilities give mod 2, so 3 blanks are added for 10 entries. An empty
			// list stays empty, so buildFunctionView shows its empty view.
			int mod=len%5;
			if(mod>0){
				for(int i=0,cnt=5-mod;i<cnt;i++){
					JSONObject obj=new JSONObject();
					obj.put("name", "");
					// An icon of -1 makes buildFunctionView skip setImageResource, leaving the
					// blank cell without an image.
					obj.put("icon", -1);
					array.put(obj);
				}
			}
		}
		
		return array;
	}
	
	/**
	 * Builds row 1 from buildFunctionList: an empty view when no facility is flagged, otherwise
	 * one fifth-width cell per entry, blanks included.
	 */
	private View buildFunctionView() {
		View view;
		
		if (groundInfo != null) {
			JSONArray functions=buildFunctionList();
			if(functions==null || functions.length()<=0){
				view = createEmptyView();
			}else{
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grounddetail_func, null);
				
				FlowLayout flFunc = (FlowLayout) view.findViewById(R.id.fl_grounddetail_func);
				
				int len=functions.length();
				for(int i=0;i<len;i++){
					// Entries are read back in the order buildFunctionList added them, so the
					// padding cells come last.
					JSONObject obj=functions.getJSONObject(i);
					
					View rlFuncator = LayoutInflater.from(getActivity()).inflate(R.layout.view_grounddetail_func, null);
					rlFuncator.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
					
					ImageView ivIcon = (ImageView) rlFuncator.findViewById(R.id.iv_func_icon);
					TextView tvName = (TextView) rlFuncator.findViewById(R.id.tv_func_name);
					
					if(obj.getInt("icon")>0){
						ivIcon.setImageResource(obj.getInt("icon"));
					}
					tvName.setText(obj.getString("name"));
					flFunc.addView(rlFuncator);
				}
			}
		} else {
			view = createEmptyView();
		}
		
		return view;
	}

	/**
	 * Builds row 2: one fifth-width cell per FishSpecies, with its name and its picture loaded
	 * through fitSize(60, 45). It returns an empty view when the list is null or empty.
	 */
	private View buildFishKindView() {
		View view;
		
		if (groundInfo != null) {
			List<FishSpecies> fishes=groundInfo.getFishes();
			if(fishes==null || fishes.size()<=0){
				view = createEmptyView();
			}else{
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grounddetail_fishkind, null);
				
				FlowLayout flFunc = (FlowLayout) view.findViewById(R.id.fl_grounddetail_func);
				
				Iterator<FishSpecies> iter=fishes.iterator();
				while(iter.hasNext()){
					FishSpecies fishKind=iter.next();
					
					View rlFuncator = LayoutInflater.from(getActivity()).inflate(R.layout.view_grounddetail_fishkind, null);
					rlFuncator.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
					
					ImageView ivIcon = (ImageView) rlFuncator.findViewById(R.id.tv_fishkind_icon);
					TextView tvName = (TextView) rlFuncator.findViewById(R.id.tv_fishkind_name);
					
					tvName.setText(fishKind.getName());
					new ImageViewBitmapLoader(getActivity(), fishKind.getPicture(), ivIcon, false).fitSize(60.0F, 45.0F).load();
					flFunc.addView(rlFuncator);
				}
			}
		} else {
			view = createEmptyView();
		}
		
		return view;
	}
	
	/**
	 * Plain empty View used wherever a row has nothing to show, so getView never returns null.
	 */
	private View createEmptyView() {
		return new View(getActivity());
	}
	
	/**
	 * Exposes the three fixed rows; each getView call builds a fresh view and ignores convertView,
	 * so the rows always reflect the current groundInfo.
	 */
	public class GroundDetailAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// Zero rows until the detail has arrived, then exactly three, matching the cases in
			// getView.
			if (groundInfo == null) {
				return 0;
			} else {
				return 3;
			}
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			switch (position) {
			case 0:
				return buildInfoView();
			case 1:
				return buildFunctionView();
			case 2:
				return buildFishKindView();
			default:
				return createEmptyView();
			}
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled, so none of them responds to taps.
			return false;
		}
	}
}
