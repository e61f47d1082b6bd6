/*
 * Hosts a two-page pager of ground and put-fish lists under a title bar with tab buttons, a city
 * button, search, and filter and order popups. The current city code is the shared state. It comes
 * from the location manager, the city picker result, bus events or location fixes. Each change is
 * pushed into both child fragments, which are then reloaded. It also starts a background task
 * whose region list returns through the weakly held handler to fill both filter popups. Popups are
 * built in onCreate, while the title bar and pager are wired on the first resume after each view
 * inflation.
 */
package cn.com.dalnemex.fish.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.FragmentListPagerAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.EventListener;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.ui.SearchActivity;
import cn.com.dalnemex.fish.ui.SelectCityAcitivty;
import cn.com.dalnemex.fish.ui.popup.ChoosePopupWindow;
import cn.com.dalnemex.fish.ui.popup.FishPosPopupWindow;
import cn.com.dalnemex.fish.ui.popup.PutFishPopup;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.SpringRecButton;

import com.amap.api.location.AMapLocation;
import com.galleno.android.lib.location.LocationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FishPosFragment extends ActionBarFragment 
	implements ViewPager.OnPageChangeListener, View.OnClickListener, PopupWindow.OnDismissListener, 
	EventListener, ChoosePopupWindow.ChooseListener, SpringRecButton.OnRecButtonClickListener,
	LocationManager.LocationListener {

	/**
	 * Must match the literal what code posted by CityListLoadTask, or the region list never
	 * reaches the popups.
	 */
	private static final int MSG_LOAD_CITY = 101;
	
	private FragmentListPagerAdapter pagerAdapter;
	private ViewPager contentPager;
	private ImageView screenIcon;
	/**
	 * Package-visible so ChooseDismissListener can reset it when the type popup closes.
	 */
	ImageView chooseIcon;
	private TextView addressText;
	private ImageButton reposButton;
	private TextView chooseText;

	private FishPosPopupWindow areaPopup;
	private PutFishPopup distancePopup;
	private ChoosePopupWindow typePopup;
	
	/**
	 * Cleared on every view inflation so onResume wires the new views.
	 */
	private boolean started = false;
	/**
	 * Index of the visible page, 0 for the ground list and 1 for the put-fish list; it selects
	 * which filter popup the screen button toggles.
	 */
	private int currentTab = 0;
	/**
	 * Created once per fragment instance in setupPager and reused when the view is rebuilt; both
	 * stay null until the first setupPager.
	 */
	private GroundListFragment groundFragment;
	private PutFishFragment nearbyFragment;

	/**
	 * Region number of the city shown; stays null when no location is known and no city was
	 * picked, and then the load task posts nothing.
	 */
	String cityCode;
	/**
	 * Created with the fragment, so it binds to the looper of the constructing thread; results
	 * posted from the executor are handled there.
	 */
	FishPosHandler handler = new FishPosHandler(this);
	
	
	/**
	 * Holds the fragment only weakly so queued messages do not keep a destroyed fragment in
	 * memory.
	 */
	static class FishPosHandler extends Handler{

		private final WeakReference<FishPosFragment> fragmentRef;
		
		public FishPosHandler(FishPosFragment fragment) {
			this.fragmentRef = new WeakReference<FishPosFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FishPosFragment fragment = fragmentRef.get();
			// Drops the message if the fragment was collected or its activity is gone or
			// finishing, since the popups were built on that activity.
			if(fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()){
				switch (msg.what) {
				case MSG_LOAD_CITY:
					// Both popups get the same list, one for the ground filter and one for the
					// put-fish filter.
					List<Region> regions = (List<Region>)msg.obj;
					
					if(fragment.areaPopup != null)
						fragment.areaPopup.populateCities(regions);
					if(fragment.distancePopup != null)
						fragment.distancePopup.fillCities(regions);
					break;
				}
			}
			
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole life and unregistered in onDestroy; events arrive in
		// onEvent.
		ApiManager.getInstance().getClient().getEventBus().register(this);
		
		if(LocationManager.getInstance().getLocation() != null)
			cityCode = LocationManager.getInstance().getLocation().getCityCode();
		
		// Popups need the attached activity and should exist before the city list arrives, so they
		// are built before loadCityList.
		initPopups();
		
		
		loadCityList();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fishpos, container, false);
		// A rebuilt view needs the title bar and pager wired again, so the flag is reset here.
		started = false;
		
		rootView.findViewById(R.id.rl_fishpos_srceen).setOnClickListener(this);
		rootView.findViewById(R.id.rl_fishpos_choose).setOnClickListener(this);
		
		screenIcon = (ImageView) rootView.findViewById(R.id.iv_fishpos_screen);
		chooseIcon = (ImageView) rootView.findViewById(R.id.iv_fishpos_choose);
		contentPager = (ViewPager) rootView.findViewById(R.id.vp_fishpos_content);
		addressText = (TextView) rootView.findViewById(R.id.tv_fishpos_address);
		chooseText = (TextView) rootView.findViewById(R.id.tv_fishpos_choose);
		
		reposButton = (ImageButton) rootView.findViewById(R.id.ibtn_fishpos_repos);
		reposButton.setOnClickListener(this);
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null)
			parent.removeAllViewsInLayout();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on the first resume after each onCreateView, because it needs those views and the popups
		// from onCreate; a later resume on the same view would add a second page listener and rebuild the pager.
		if(!started){
			started = true;
			setupTitleBar();
			setupPager();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The location listener is added only by the re-position button; removing it here covers
		// that case.
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
		LocationManager.getInstance().removeLocationListener(this);
	}
	
	private void setupTitleBar(){
		setActionBarMode(1);
		showSpring();
		springButton.setBackground(R.drawable.bg_rectangle_white_two);
		springButton.setBtTitleText(getResources().getStringArray(R.array.fishpos_tabs));
		springButton.setOnClickRectButton(this);
		
		rightImageButton.setImageResource(R.drawable.icon_search_area);
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setOnClickListener(this);
		
		leftButton.setVisibility(View.VISIBLE);
		updateLocationText();
	}
	
	/**
	 * Shows the city on the left button and the address below the title, with fallback strings
	 * when either is empty; does nothing while no location exists. A city name of exactly three
	 * characters is cut to its first two, so ABC shows AB, while other lengths are shown whole.
	 */
	private void updateLocationText(){
		if(LocationManager.getInstance().getLocation() != null){
			String city = LocationManager.getInstance().getLocation().getCity();
			if(TextUtils.isEmpty(city)){
				leftButton.setText(R.string.btn_location);
			}else{
				if(city.length() == 3){
					city = city.substring(0, 2);
				}
				leftButton.setText(city);
				
			}
			
			String addr = LocationManager.getInstance().getLocation().getAddress();
			if(TextUtils.isEmpty(addr)){
				addressText.setText(R.string.content_location_fail);
			}else{
				addressText.setText(addr);
			}

			ViewUtils.setDrawableRight(leftButton, R.drawable.icon_spinner_area);
			// The fragment becomes the left button's click listener only once a location exists;
			// that click opens the city picker.
			leftButton.setOnClickListener(this);
		}	
	}
	
	private void initPopups(){
		areaPopup = new FishPosPopupWindow(getActivity());
		// The two filter popups share this fragment's onDismiss, which resets the screen icon;
		// typePopup gets its own listener because it owns the choose icon.
		areaPopup.setOnDismissListener(this);
		
		distancePopup = new PutFishPopup(getActivity());
		distancePopup.setOnDismissListener(this);
		
		typePopup = new ChoosePopupWindow(getActivity());
		// Order choices come back through onChoose.
		typePopup.setListener(this);
		typePopup.setOnDismissListener(new ChooseDismissListener(FishPosFragment.this));
	}
	
	/**
	 * Adds this as a page listener, so it must run once per view, as the started flag in onResume
	 * ensures.
	 */
	private void setupPager(){
		contentPager.addOnPageChangeListener(this);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		if(groundFragment == null){
			groundFragment = new GroundListFragment();
			nearbyFragment = new PutFishFragment();
		}
		
		// Both children receive the current city before the adapter is set, so their first load
		// uses it.
		groundFragment.setCityId(cityCode);
		nearbyFragment.setRegionNum(cityCode);
		
		/** * 设置popup发送事件指向  分别指向两种条件 碰瓷和投钩 条件从两个popup加载界面和发送事件 
		 * 也直接指向两个fragment。 */
		areaPopup.setListener(groundFragment);
		distancePopup.setListener(nearbyFragment);
		
		fragments.add(groundFragment);
		fragments.add(nearbyFragment);
		
		pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
		contentPager.setAdapter(pagerAdapter);
	}
	@Override
	public void onClick(View v) {
		// Opens the filter popup of the visible page, areaPopup on page 0 and distancePopup
		// otherwise, switching the icon to its open image; a second tap dismisses it and restores
		// the closed image.
		if(v.getId() == R.id.rl_fishpos_srceen){
			if(currentTab == 0){
				if(areaPopup.isShowing()){
					screenIcon.setImageResource(R.drawable.icon_select_area_2);
					areaPopup.dismiss();
				}else{
					screenIcon.setImageResource(R.drawable.icon_select_area);
					areaPopup.showAt(v);
				}
			}else{
				if(distancePopup.isShowing()){
					screenIcon.setImageResource(R.drawable.icon_select_area_2);
					distancePopup.dismiss();
				}else{
					screenIcon.setImageResource(R.drawable.icon_select_area);
					distancePopup.show(v);
				}
			}
			
		}else if(v.getId() == R.id.btn_actionbar_left){
			Intent i =new Intent(getActivity(),SelectCityAcitivty.class);
			i.putExtra("fishpos_hot", true);
			// Request code 7 is matched in onActivityResult, which reads the chosen region from
			// the result.
			startActivityForResult(i, 7);
		}
		/** * 选择搜索类型 */
		 else if(v.getId() == R.id.rl_fishpos_choose){
			if(typePopup.isShowing()){
				chooseIcon.setImageResource(R.drawable.icon_select_area_2);
				typePopup.dismiss();
			}else{
				chooseIcon.setImageResource(R.drawable.icon_select_area);
				typePopup.showAt(v);
			}
		}else if(v.getId() == R.id.ibtn_actionbar_right){

			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.ibtn_fishpos_repos){
			// Removing first keeps a single registration, so repeated taps do not stack listeners;
			// new fixes arrive in onLocationChanged.
			LocationManager.getInstance().removeLocationListener(this);
			LocationManager.getInstance().addLocationListener(this);
		}
	}
	
	@Override
	public void onDismiss() {
		// Every close of either filter popup, including an outside tap, ends here, so the icon
		// follows the popup state.
		screenIcon.setImageResource(R.drawable.icon_select_area_2);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the spring tab buttons in step when the page is swiped.
		if(currentTab != position){
			currentTab = position;
			springButton.setSelectButton(position);
		}
		
		if(ViewUtils.isActivityValid(getActivity())){
			contentPager.setCurrentItem(position);

		}
	}
	@Override
	public void onButtonClick(int position) {
		// Tab taps move the pager; the following onPageSelected finds currentTab already equal and
		// leaves the buttons alone.
		if(currentTab != position){
			currentTab = position;
			contentPager.setCurrentItem(position);
		}
	}
	
	private void loadCityList(){
		ApiManager.getInstance().getClient().getExecutor().execute(new CityListLoadTask(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker results carrying data are handled; a cancelled picker leaves the current
		// city untouched.
		if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
			
			 Region region	= (Region) data.getSerializableExtra("city_obj");
			if(region != null){
				 
				// The picked region replaces the located city until the next event or location fix
				// overwrites it.
				cityCode = region.getRegionNum();
				if(groundFragment != null){
					groundFragment.setCityId(cityCode);
					groundFragment.reload();
				}
				
				if(nearbyFragment != null){
					nearbyFragment.setRegionNum(cityCode);
					nearbyFragment.reload();
				}

				String s =region.getRegionName();
				if(TextUtils.isEmpty(s)){
					leftButton.setText(R.string.btn_location);
				}else{
					leftButton.setText(s);
					
				}
				// Refetches child regions so the filter popups list those of the new city.
				loadCityList();
			}
		}
		
	}
	@Override
	public void onEvent(AppEvents.EventMessage event) {
		if(LocationManager.getInstance().getLocation() != null){
			cityCode = LocationManager.getInstance().getLocation().getCityCode();
			
			if(groundFragment != null){
				groundFragment.setCityId(cityCode);
				groundFragment.reload();
			}
			
			if(nearbyFragment != null){
				nearbyFragment.setRegionNum(cityCode);
				nearbyFragment.reload();
			}
		}
		
		updateLocationText();
		loadCityList();
	}
	
	@Override
	public void onChoose(int which) {
		// Choice 0 sends order 1 and choice 1 sends order 2 to both lists and reloads them; any
		// other index is ignored.
		if(which == 0){
			chooseText.setText(R.string.btn_choose);
			if(groundFragment != null){
				groundFragment.setOrder("1");
				groundFragment.reload();
			}
			if(nearbyFragment!=null){
				nearbyFragment.setOrder("1");
				nearbyFragment.reload();
			}
		}else if(which == 1){
			chooseText.setText(R.string.btn_choose_near);
			if(groundFragment != null){
				groundFragment.setOrder("2");
				groundFragment.reload();
			}
			if(nearbyFragment != null){
				nearbyFragment.setOrder("2");
				nearbyFragment.reload();
			}
		}
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Reads the manager's stored location rather than the passed-in one.
		if(LocationManager.getInstance().getLocation() != null){
			cityCode = LocationManager.getInstance().getLocation().getCityCode();
			
			if(groundFragment != null){
				groundFragment.setCityId(cityCode);
				groundFragment.reload();
			}
			
			if(nearbyFragment != null){
				nearbyFragment.setRegionNum(cityCode);
				nearbyFragment.reload();
			}
		}
		
		updateLocationText();
		loadCityList();
	}

	

}
