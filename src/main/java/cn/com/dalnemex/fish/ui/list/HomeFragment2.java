/*
 * Hosts the home screen: a weather header above a tabbed pager of catch lists, with the header
 * moved up as the current list scrolls. The fragment registers on the client event bus in onCreate
 * and unregisters in onDestroy, so weather reloads and unread-badge updates arrive while it
 * exists. The first onResume wires views, pager and tabs and starts a weather request. That
 * request's handlers write the result back into this fragment's package-visible view fields. Page
 * lists report scrolling through the header-scroll callbacks, and scrollY and pendingScroll carry
 * state between those callbacks and page changes.
 */
package cn.com.dalnemex.fish.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.TabPagerAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.callback.EventListener;
import cn.com.dalnemex.fish.callback.EventSubscriber6;
import cn.com.dalnemex.fish.callback.HeaderScrollListener;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.WeatherInfo;
import cn.com.dalnemex.fish.ui.MessageActivity;
import cn.com.dalnemex.fish.ui.SearchActivity;
import cn.com.dalnemex.fish.ui.WeatherActivity;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.widget.RoundProgressBar;
import cn.com.dalnemex.fish.widget.slidingtab.PagerSlidingTabStrip;

import com.galleno.android.lib.location.LocationManager;

public class HomeFragment2 extends ActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, EventListener, EventSubscriber6, HeaderScrollListener {
	TextView curTempView;
	TextView windView;
	TextView weatherCodeView;
	TextView patternView;
	TextView loadingView;
	RoundProgressBar dycProgress;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private LinearLayout headerView;
	/**
	 * Pixel height of the home header, used by computeScrollY for lists scrolled past their second
	 * row.
	 */
	private int headerHeight;
	/**
	 * Stored negated, so it is the furthest upward translation the header may take.
	 */
	private int headerOffset;
	private View weatherView;
	View exponentView;
	View fishWeatherView;
	WeatherInfo weatherInfo;
	/**
	 * Guards the one-time setup in onResume, so returning to the fragment does not rebind views or
	 * build a second adapter.
	 */
	private boolean initialized2 = false;
	/**
	 * Set on every page change; it lets onListScrolled skip one scroll callback while the stored
	 * header scroll is still zero.
	 */
	private boolean pendingScroll = false;
	/**
	 * Last header scroll given by onHeaderChanged; computeScrollY adds it when a list shows its
	 * first row.
	 */
	private int scrollY = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ApiManager.getInstance().getClient().getEventBus().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // A parent is normally absent because inflate was called with attachToRoot false; when
        // present, its children are cleared before the view is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (!initialized2) {
			initialized2 = true;
			setActionBarMode(2);
			setActionButton(3, this);
			setUnreadClickListener(this);
			// Order matters: the pager needs views bound, the tab strip needs the pager's adapter,
			// and the weather request needs its target views bound.
			loadDimensions();
			bindViews();
			setupPager();
			setupTabs();
			loadWeather();	
		}

		// Runs on every resume so the badge follows unread changes that happened while the
		// fragment was hidden.
		refreshUnreadBadge();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
	}
	
	private void loadDimensions() {
		headerHeight = getResources().getDimensionPixelSize(R.dimen.home_header_height);
		headerOffset = -getResources().getDimensionPixelSize(R.dimen.home_header_offset);
	}
	
	private void bindViews() {
		loadingView = (TextView) rootView.findViewById(R.id.tv_weather_loading);
		
		exponentView = rootView.findViewById(R.id.view_fish_exponent);
		fishWeatherView =rootView.findViewById(R.id.view_fish_weather);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.st_home_tab);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_home_content);

		headerView = (LinearLayout) rootView.findViewById(R.id.view_home_header);
		
		weatherView = rootView.findViewById(R.id.weather_view);
		
		dycProgress = (RoundProgressBar) rootView.findViewById(R.id.tv_weather_dyc);
		
		curTempView = (TextView) rootView.findViewById(R.id.tv_weather_curTmp);
		patternView = (TextView) rootView.findViewById(R.id.tv_weather_pat);
		windView = (TextView) rootView.findViewById(R.id.tv_weather_feng);
		weatherCodeView = (TextView) rootView.findViewById(R.id.tv_weather_code);
		
		weatherView.setOnClickListener(this);
		
		// Converts 55 dp to pixels for the current screen density.
		dycProgress.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics()));
		
		// The code text view shows a glyph from hexToChar, so it needs the icon typeface.
		CommonUtils2.setIconTypeface(weatherCodeView);
		
	}
	
	private void setupPager() {
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getActivity(), viewPager);
		pagerAdapter.setListener(this);
		// Keeps every tab's page alive, so switching tabs does not rebuild lists or lose their
		// scroll.
		viewPager.setOffscreenPageLimit(pagerAdapter.getTypeCount());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
	}
	
	private void setupTabs() {
		tabStrip.setTypeface(null, 0);
		tabStrip.setViewPager(viewPager);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_unread) {
			// Opens messages only after the login check passes, and clears the badge first.
			if (ErrorHandler.checkLogin(getActivity())) {
				hideSign();
				Intent intent = new Intent();
				intent.setClass(getActivity(), MessageActivity.class);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.weather_view) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), WeatherActivity.class);
			// weatherInfo is still null until the first weather response arrives.
			intent.putExtra("weather_info", weatherInfo);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_actionbar_search) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onPositionChanged(int height) {
	}
	
	@Override
	public void onListScrolled(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int actualItemCount) {
		// Acts only when the reporting list's count points at the current page.
		if (viewPager.getCurrentItem() == actualItemCount - 1) {
			// The first scroll event after a page change is dropped while no header scroll is
			// stored, so the new list's position does not jump the header.
			if (scrollY == 0 && pendingScroll) {
				pendingScroll = false;
			} else {
				pendingScroll = false;
				int scrollY = -computeScrollY(view);
				// Clamps the upward move: with headerOffset at -120, a computed -200 becomes -120,
				// so the header stops at its collapsed position.
				scrollY = Math.max(scrollY, headerOffset);
				headerView.setTranslationY(scrollY);
			}
		}
	}
	
	@Override
	public void onHeaderChanged(boolean fromUser, int scrollY, int itemCount) {
		if (viewPager.getCurrentItem() == itemCount - 1) {
			this.scrollY = scrollY;
			headerView.setTranslationY(-scrollY);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		tabStrip.onPageScrollStateChanged(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		tabStrip.onPageScrolled(arg0, arg1, arg2);

	}

	@Override
	public void onPageSelected(int position) {
		tabStrip.onPageSelected(position);
		pendingScroll = true;
		
		HeaderScrollListener listener = (HeaderScrollListener) pagerAdapter.getFragmentCache().get(position);
		if (listener != null) {
			// Passes the visible bottom edge of the header, for example 400 + (-120) = 280, so the
			// page being shown can line up with it.
			listener.onPositionChanged((int) (headerView.getHeight() + headerView.getTranslationY()));
		}
		
		// Every page from the adapter must be a CatchListFragment. Only the selected page is
		// filtered; its neighbours are unfiltered.
		if (position - 1 >= 0) {
			((CatchListFragment) pagerAdapter.getFragment(position - 1)).setFiltered(false);
		}
		
		((CatchListFragment) pagerAdapter.getFragment(position)).setFiltered(true);
		
		if (position + 1 < pagerAdapter.getCount()) {
			((CatchListFragment) pagerAdapter.getFragment(position + 1)).setFiltered(false);
		}
	}
	
	// cal scrollY
	public int computeScrollY(AbsListView view) {
		// Stays 0 when the list has no children.
		int scrollY = 0;
		
		View c = view.getChildAt(0);
		if (c != null) {
			int top = c.getTop();
			int firstVisiblePosition = view.getFirstVisiblePosition();
			switch (firstVisiblePosition) {
				case 0:
					scrollY = -top + this.scrollY;
					break;
				case 1:
					scrollY = -top;
					break;
				default:
					// Estimates the scroll from the first child's height. With position 4, top
					// -30, height 100 and headerHeight 300, the result is 30 + 200 + 300 = 530.
					scrollY = -top + ((firstVisiblePosition - 2) * c.getHeight() + headerHeight);
					break;
			}
		}
		
		return scrollY;
	}
	
	@Override
	public void onEvent(AppEvents.EventMessage event) {
		// Any EventMessage on the bus triggers a new weather request.
		loadWeather();
	}
	
	private void loadWeather() {
		// Without a last known location no request is made, and the loading view stays as it is.
		if (LocationManager.getInstance().getLastLocation() != null) {
			ApiManager.getInstance().showWeather(LocationManager.getInstance().getLastLocation().getCityCode(),
					new WeatherResponseHandler(this), 
					new WeatherErrorHandler(this), null);

		}
	}

	@Override
	public void onUnreadChanged(AppEvents.UnreadChangedEvent event) {
		refreshUnreadBadge();
	}
	
	private void refreshUnreadBadge() {
		// The badge shows when the sum of unread and badge counts is above zero.
		if (ChatManager.getInstance().getUnreadCount() + ChatManager.getInstance().getBadgeCount()> 0) {
			
			showSign();
			
		} else {
			hideSign();

		}
	}
	
	public void selectPage(int index) {
		// Skips setCurrentItem when the page is already current.
		if (viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index);
		}
		
		((CatchListFragment) pagerAdapter.getFragment(1)).loadCatches(true);
	}

}
