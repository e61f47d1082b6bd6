/*
 * Shows one fishing ground's detail page: a header with a cover banner, price, badges, follow
 * button, phone, address and the latest fish-stocking block, above a ViewPager of tab fragments.
 * onCreate takes the ground id from the launching Intent and builds the popups, views, pager and
 * tabs. The ground data arrives later through setGround, which fills the header and stores the
 * name, address and coordinates that the map, navigation and publish actions read. The tab
 * fragments report list scrolling through HeaderScrollListener callbacks. The activity shifts the
 * header up by the computed offset, clamps it so a bottom strip stays visible, and fades the
 * action bar in step with it. The activity listens on the client event bus from onCreate until
 * onDestroy.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.GroundDetailPagerAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.callback.EventSubscriber7;
import cn.com.dalnemex.fish.callback.HeaderScrollListener;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.FishingSpot;
import cn.com.dalnemex.fish.model.GroupInfo;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.list.CatchListFragment3;
import cn.com.dalnemex.fish.ui.list.GroundDetailFragment;
import cn.com.dalnemex.fish.ui.list.RankListFragment;
import cn.com.dalnemex.fish.ui.popup.GpsNavigationPopup;
import cn.com.dalnemex.fish.ui.popup.GroundClaimPopup;
import cn.com.dalnemex.fish.ui.popup.PublishPopup;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.FishGroundBanner;
import cn.com.dalnemex.fish.widget.monitorlayout.MonitorLayout;
import cn.com.dalnemex.fish.widget.slidingtab.PagerSlidingTabStrip;

import java.util.List;

import lib.common.model.json.JSONArray;

public class GroundDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, EventSubscriber7,
		HeaderScrollListener, PublishPopup.PublishActionListener,
		MonitorLayout.LayoutHeightChangeListener {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private GroundDetailPagerAdapter pagerAdapter;

	private FishGroundBanner banner;
	private TextView titleView2, priceView, verifyView, cooperationView,
			phoneView, callView, addressView, gpsView, timeView;
	Button focusButton;

	private ImageView picView;

	private LinearLayout infoContainer, phoneContainer, addressContainer,
			putInfoContainer;
	private MonitorLayout monitorLayout;
	private View postView;

	/**
	 * Taken from the Intent in onCreate; for a notification launch the int extra is turned into a
	 * string, so a missing extra gives "0".
	 */
	private String groundId;

	/**
	 * Null until setGround receives a non-null ground, and the menu, follow and event handlers
	 * check this before acting.
	 */
	FishingSpot ground;

	private String groundName, groundAddress;
	/**
	 * These stay 0 until setGround parses both values, so the map and navigation actions may get
	 * 0,0.
	 */
	private double groundLat, groundLng;

	private GroundClaimPopup menuPopup;
	private GpsNavigationPopup mapPopup;
	private PublishPopup postPopup;

	
	/**
	 * Guards the one-time action bar setup in onResume, so returning to the activity does not redo
	 * it.
	 */
	private boolean initialized = false;
	/**
	 * Latest header height from onLayoutHeightChanged; computeScrollOffset adds it for rows past
	 * index 1.
	 */
	private int listOffset = 0;
	/**
	 * Most negative header translation allowed, equal to minus (header height − 42dp); the lower
	 * bound used in onListScrolled.
	 */
	private int minTranslationY = 0;
	/**
	 * Set when a page is selected, so that the first list scroll on the new page can be ignored
	 * while the header is unscrolled.
	 */
	private boolean pendingScroll = false;
	/**
	 * Last scrollY reported through onHeaderChanged for the current page; computeScrollOffset adds
	 * it when row 0 is first visible.
	 */
	private int headerScroll = 0;
	/**
	 * Negative pixel value of 210dp; at or past it the title bar is fully opaque. For example, at
	 * density 3.0 it is −630.
	 */
	private int collapseThreshold = 0;


	/**
	 * Routes each clickable header view and action bar button by its id.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		} else if (v.getId() == R.id.ibtn_actionbar_right) {
			if (ground != null && !menuPopup.isShowing()) {
				menuPopup.show(v);
			}
		} else if (v.getId() == R.id.btn_focus) {
			if (ErrorHandler.checkLogin(this) && ground != null) {
				// A favorite value of "1" means the ground is already followed, so unfollowing
				// asks for confirmation first; following runs directly.
				if ("1".equals(ground.getFavorite())) {
					showUnfollowDialog();
				} else {
					followGround();
				}

			}
		} else if (v.getId() == R.id.view_ground_address_container) {
			// Passes the stored name, address and coordinates; the coordinates are 0 if they were
			// never parsed.
			final Intent mapIntent = new Intent(this, MapActivity.class);
			
			mapIntent.putExtra("ground_name", groundName);
			mapIntent.putExtra("ground_address", groundAddress);
			mapIntent.putExtra("ground_lat", groundLat);
			mapIntent.putExtra("ground_lng", groundLng);
			startActivity(mapIntent);
		} else if (v.getId() == R.id.view_ground_post) {
			if (ErrorHandler.checkLogin(this) && postPopup != null) {
				
				postPopup.show(v);
			}
		} else if (v.getId() == R.id.tv_ground_call) {
			// ACTION_DIAL only opens the dialer with the displayed number filled in; it does not
			// place the call.
			Intent call = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneView.getText().toString()));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
		} else if (v.getId() == R.id.tv_ground_gps) {
			// Built anew on each click so it uses the current name and coordinates.
			mapPopup = new GpsNavigationPopup(this, groundName, groundLat,
					groundLng);
			if (!mapPopup.isShowing()) {
				mapPopup.show(v);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for AppEvents such as onFishPosChanged; the matching unregister is in
		// onDestroy.
		ApiManager.getInstance().getClient().getEventBus().register(this);
		setContentView(R.layout.activity_fishground_detail);

		// A launch from a notification carries the id as an int extra instead of the "ground_id"
		// string.
		if ("action_from_notify_ground".equals(getIntent().getAction())) {
			groundId = getIntent().getIntExtra("notify", 0) + "";
		} else {
			groundId = getIntent().getStringExtra("ground_id");
		}

		menuPopup = new GroundClaimPopup(this);
		postPopup = new PublishPopup(this);
		// Routes the popup's choices to onSelectFish, onSelectVideo and onSelectTopic.
		postPopup.setListener(this);
		// initViews must run first, because initPager and initTabs use the viewPager and tabStrip
		// it looks up.
		initViews();
		initPager();
		initTabs();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes the action bar and its title transparent over the header; the right button opens
		// the ground menu.
		if (!initialized) {
			initialized = true;
			setActionBarMode(1);
			setActionBarColor(getResources().getColor(R.color.bg_tran));

			setTitleRes(R.string.title_fish_pos_details);
			setTitleTextColor(
getResources().getColor(R.color.bg_tran));
			setButtonClickListener(1, this);
			leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
			rightImageButton.setBackgroundResource(R.drawable.bg_transparent);
			rightImageButton.setImageResource(R.drawable.icon_more);
			rightImageButton.setOnClickListener(this);
			rightImageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
	}

	private void initViews() {

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.st_ground_tab);
		viewPager = (ViewPager) findViewById(R.id.vp_ground_content);
		banner = (FishGroundBanner) findViewById(R.id.fgb_ground_covers);
		titleView2 = (TextView) findViewById(R.id.tv_ground_title);
		priceView = (TextView) findViewById(R.id.tv_ground_price);
		verifyView = (TextView) findViewById(R.id.tv_ground_vertify);
		cooperationView = (TextView) findViewById(R.id.tv_ground_cooperation);
		focusButton = (Button) findViewById(R.id.btn_focus);
		phoneView = (TextView) findViewById(R.id.tv_ground_phone);
		callView = (TextView) findViewById(R.id.tv_ground_call);
		addressView = (TextView) findViewById(R.id.tv_ground_address);
		gpsView = (TextView) findViewById(R.id.tv_ground_gps);

		picView = (ImageView) findViewById(R.id.iv_ground_pic);
		timeView = (TextView) findViewById(R.id.tv_ground_time);
		infoContainer = (LinearLayout) findViewById(R.id.view_ground_info);
		phoneContainer = (LinearLayout) findViewById(R.id.view_ground_phone_container);
		addressContainer = (LinearLayout) findViewById(R.id.view_ground_address_container);
		putInfoContainer = (LinearLayout) findViewById(R.id.view_putinfo_contaner);

		monitorLayout = (MonitorLayout) findViewById(R.id.view_ground_monitor);
		postView = findViewById(R.id.view_ground_post);

		monitorLayout.setOnLayoutHeightChangeListener(this);

		focusButton.setOnClickListener(this);
		gpsView.setOnClickListener(this);
		postView.setOnClickListener(this);
		callView.setOnClickListener(this);
		addressContainer.setOnClickListener(this);

		// Stored negative so that it can be compared directly with the header translation in
		// updateTitleBarColor.
		collapseThreshold = -(int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 210, getResources()
						.getDisplayMetrics());

	}

	private void initPager() {
		pagerAdapter = new GroundDetailPagerAdapter(getSupportFragmentManager(), this, viewPager);
		pagerAdapter.setDetail(this);
		// The offscreen limit equals the page count, so no tab page is dropped when the user
		// swipes away from it.
		viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
	}

	private void initTabs() {
		tabStrip.setTypeface(null, 0);
		tabStrip.setViewPager(viewPager);
	}

	public void setGround(FishingSpot ground) {
		// A null ground is ignored, and the header keeps its previous contents.
		if (ground != null) {
			this.ground = ground;
			menuPopup.setGround(this.ground);
			banner.setData(ground.getPics());
			groundName = ground.getName();
			titleView2.setText(ground.getName());

			setSmallSuffixText(priceView, ground.getPrice());

			// Each badge appears only when its type field equals "2"; any other value, including
			// null, hides it.
			if (TextUtils.equals(ground.getAuthType(), "2")) {
				verifyView.setVisibility(View.VISIBLE);
			} else {
				verifyView.setVisibility(View.GONE);
			}

			if (TextUtils.equals(ground.getCoopType(), "2")) {
				cooperationView.setVisibility(View.VISIBLE);
			} else {
				cooperationView.setVisibility(View.GONE);
			}

			// A favorite value of "1" gives the gray unfollow style; any other value gives the
			// blue follow style with no icon.
			if (TextUtils.equals(ground.getFavorite(), "1")) {
				focusButton.setText(R.string.btn_unfocus);
				ViewUtils.setDrawable(focusButton, R.drawable.followed_s1);
				focusButton.setTextColor(getResources().getColor(
						R.color.text_gray));
				focusButton
						.setBackgroundResource(R.drawable.bg_rectangle_stroke_gray);
			} else {
				ViewUtils.setDrawable(focusButton, -1);
				focusButton.setText(R.string.btn_focus);
				focusButton.setTextColor(getResources().getColor(
						R.color.text_white));
				focusButton.setBackgroundResource(R.drawable.bg_btn_blue_selector);
			}
			String phone = ground.getPhone();
			if (TextUtils.isEmpty(phone)) {
				phoneContainer.setVisibility(View.GONE);
			} else {
				phoneContainer.setVisibility(View.VISIBLE);
				phoneView.setText(phone);
			}

			groundAddress = ground.getAddress();
			if (TextUtils.isEmpty(groundAddress)) {
				addressContainer.setVisibility(View.GONE);
			} else {
				addressContainer.setVisibility(View.VISIBLE);
				addressView.setText(groundAddress);
				// Navigation is enabled only when an address is present.
				gpsView.setEnabled(true);
			}

			// The stocking block needs a non-empty stocking list, and for a ground of type "2" it
			// also needs the current user to own the ground.
			if (ground.getPutFishInfo() != null
					&& ground.getPutFishInfo().size() != 0
					&& (!"2".equals(ground.getType()) || ground.getUserId().equals(
							ApiManager.getInstance().getClient()
									.getUid()))) {
				putInfoContainer.setVisibility(View.VISIBLE);
				String coverUrl = null;
				// For type "2" the cover is the first string of the first entry in the client's
				// publishes for (4, group id); parseInt throws if the group id is not numeric.
				if ("2".equals(ground.getType())) {
					JSONArray uc = ApiManager
							.getInstance()
							.getClient()
							.getPublishes(4, Integer.parseInt(ground.getGroupId()));
					if (uc != null && uc.length() > 0) {
						final JSONArray temp = uc.optJSONArray(0);
						if (temp != null) {
							coverUrl = temp.optString(0);
						}
					}

				} else {
					coverUrl = ground.getPutFishInfo().get(0).getCover();
				}

				// The placeholder drawable is used when no cover URL is found; otherwise the image
				// is loaded into picView sized to 80×80.
				if (TextUtils.isEmpty(coverUrl)) {
					picView.setImageResource(R.drawable.dp_s1);
				} else {

					ImageViewBitmapLoader ivBitmapLoaderLoader = new ImageViewBitmapLoader(
							this, coverUrl, picView, false);
					ivBitmapLoaderLoader.fitSize(80.0F, 80.0F).load();
				}
				// The stocking time is stored as a numeric string, and parseLong throws if it is
				// not one.
				timeView.setText("放鱼时间："

						+ CommonUtils2.formatDateTime(Long.parseLong(ground
								.getPutFishInfo().get(0).getDateTime())));
				// The rows are cleared first so that calling setGround again does not duplicate
				// them.
				infoContainer.removeAllViews();
				addPutInfo(infoContainer, ground.getPutFishInfo().get(0).getPutInfo());
			} else {
				putInfoContainer.setVisibility(View.GONE);
			}

			// A parse failure is only logged, so the coordinates keep their earlier values.
			try {
				groundLat = Double.parseDouble(ground.getLatitude());
				groundLng = Double.parseDouble(ground.getLongitude());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one single-line, gray, 14dp TextView per non-null entry, formatted with fish type,
	 * single weight and total weight; null entries are skipped.
	 */
	private void addPutInfo(LinearLayout infoContainer,
			List<GroupInfo.FishCatch> putList) {
		for (int i = 0; i < putList.size(); i++) {
			GroupInfo.FishCatch fishcatch = putList.get(i);
			if (fishcatch != null) {
				TextView textView = new TextView(this);
				textView.setSingleLine(true);
				textView.setTextColor(getResources().getColor(R.color.text_gray));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				textView.setText(getString(R.string.content_put_info,
						fishcatch.getFishType(), fishcatch.getSingleWeight(), fishcatch.getTotalWeight()));
				infoContainer.addView(textView);
			}
		}
	}

	/**
	 * The last two characters are drawn at 62% size. A null or shorter price string is shown
	 * as is.
	 */
	private void setSmallSuffixText(final TextView target, final String string) {
		if (string == null || string.length() < 2) {
			target.setText(string);
			return;
		}

		SpannableString s = new SpannableString(string);
		s.setSpan(new RelativeSizeSpan(0.62f),
				string.length() - 2, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		target.setText(s);
	}

	/**
	 * Grays the text from the first occurrence of the content_li string to the end.
	 */
	private void setHighlightedText(final TextView target, String string) {
		SpannableString s = new SpannableString(string);
		int markIdx = string.indexOf(getString(R.string.content_li));
		s.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.text_gray)), markIdx, string.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		target.setText(s);

	}

	/**
	 * This activity takes no action on this callback; onPageSelected calls it on the fragment
	 * instead.
	 */
	@Override
	public void onPositionChanged(int verticalScroll) {
	}

	@Override
	public void onListScrolled(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int callerId) {
		// Only the visible page's list may move the shared header.
		if (viewPager.getCurrentItem() != callerId) {
			return;
		}

		// 切换页面后、header未滑动时忽略第一次滚动
		if (headerScroll == 0 && pendingScroll) {
			pendingScroll = false;
			return;
		}
		pendingScroll = false;

		// Example: an offset of 1000 gives −1000. With an 800px header at density 3.0 it clamps to
		// −674, which is past −630, so the title bar turns fully opaque.
		int translationY = -computeScrollOffset(view);
		translationY = Math.max(translationY, minTranslationY);
		monitorLayout.setTranslationY(translationY);

		updateTitleBarColor(translationY);
	}

	/**
	 * Events from pages other than the current one are ignored; for the current page the header is
	 * placed directly at the reported scroll.
	 */
	@Override
	public void onHeaderChanged(boolean initialSelection, int scrollY,
			int callerId) {
		if (viewPager.getCurrentItem() != callerId) {
			return;
		}
		headerScroll = scrollY;
		monitorLayout.setTranslationY(-scrollY);
		// The initial selection resets the bar to transparent, matching an unscrolled header.
		if (initialSelection) {
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			setTitleTextColor(
getResources().getColor(R.color.bg_tran));
			leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
			rightImageButton.setBackgroundResource(R.drawable.bg_transparent);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		tabStrip.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
	
	@Override
	public void onPageSelected(int position) {
		tabStrip.onPageSelected(position);
		// Marks the next list scroll to be skipped, then tells the new page how much of the header
		// is still showing. For example, 800 + (−300) gives 500.
		pendingScroll = true;
		// The cast assumes every cached page fragment implements HeaderScrollListener.
		HeaderScrollListener scrollListener = (HeaderScrollListener) pagerAdapter
				.getFragmentCache().get(position);
		scrollListener.onPositionChanged((int) (monitorLayout.getHeight() + monitorLayout
				.getTranslationY()));
	}

	/**
	 * Estimates the list's vertical scroll in pixels from its first visible child, and returns 0
	 * when the list has no children.
	 */
	public int computeScrollOffset(AbsListView view) {
		int offset = 0;
		View c = view.getChildAt(0);
		if (c != null) {
			int top = c.getTop();
			int firstPosition = view.getFirstVisiblePosition();
			if (firstPosition == 0) {
				// 初始化后已经滑过一段距离
				offset = -top + headerScroll;
			} else if (firstPosition == 1) {
				offset = -top;
			} else {
				int headerHeight = listOffset;
				// Assumes all rows share the first child's height. Example: position 4, top −20,
				// row height 100 and header 800 give 20 + 200 + 800 = 1020.
				offset = -top + (firstPosition - 2) * c.getHeight()
						+ headerHeight;
			}
		}
		return offset;
	}

	@Override
	public void onLayoutHeightChanged(View view, int height) {
		// 最小偏移量保留header底部42dp可见
		listOffset = height;
		// Example: an 800px header at density 3.0 (42dp is 126px) gives −674.
		minTranslationY = -(int) (listOffset - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 42, getResources()
						.getDisplayMetrics()));
		// Passes the new height on to the page fragments so that their lists can allow for the
		// header.
		dispatchScroll(height);
	}

	public String getGroundId() {
		return groundId;
	}

	private void dispatchScroll(int height) {

		// The fragment list may contain nulls, and the code skips them.
		List<Fragment> frames = getSupportFragmentManager().getFragments();
		if (frames != null) {
			for (Fragment f : frames) {
				if (f == null) continue;
				// Only exact class matches are updated; a subclass of these fragments would not
				// receive the height.
				if (f.getClass() == GroundDetailFragment.class) {
					((GroundDetailFragment) f).setHeaderHeight(height);
				}
				if (f.getClass() == CatchListFragment3.class) {
					((CatchListFragment3) f).setHeaderHeight(height);
				}
				if (f.getClass() == RankListFragment.class) {
					((RankListFragment) f).setHeaderHeight(height);
				}
			}
		}
	}

	/**
	 * Sends the follow request with this activity's handlers for success and error, plus a loading
	 * dialog with the "content_doing" text.
	 */
	private void followGround() {
		ApiManager.getInstance().createFavorite(groundId,
				new GroundDetailFollowHandler(this),
				new GroundDetailErrorListener(this),
				new LoadingDialog(this, getString(R.string.content_doing)));
	}

	/**
	 * The cancel counterpart of followGround, with its own success and error handlers.
	 */
	final void unfollowGround() {
		ApiManager.getInstance().cancelFavorite(groundId,
				new GroundDetailUnfollowHandler(this),
				new GroundDetailErrorListenerB(this),
				new LoadingDialog(this, getString(R.string.content_doing)));
	}

	/**
	 * 根据tranY设置TitleBar背景色
	 */
	private void updateTitleBarColor(int tranY) {
		if (tranY >= 0) {
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			setTitleTextColor(
getResources().getColor(R.color.bg_tran));
			leftImageButton.setBackgroundResource(R.drawable.bg_transparent);
			rightImageButton.setBackgroundResource(R.drawable.bg_transparent);
		} else if (tranY <= collapseThreshold) {
			setActionBarColor(getResources()
					.getColor(R.color.bg_green_dark_one));
			setTitleTextColor(
getResources().getColor(R.color.text_white));
			rightImageButton.setBackgroundColor(Color.TRANSPARENT);
			leftImageButton.setBackgroundColor(Color.TRANSPARENT);
		} else {
			rightImageButton.setBackgroundColor(Color.TRANSPARENT);
			leftImageButton.setBackgroundColor(Color.TRANSPARENT);
			// Alpha grows linearly between 0 and the threshold. For example, −315 over −630 gives
			// 0.5 × 255, which is 127, applied to the fixed color 41,156,162.
			setActionBarColor(Color.argb((int) ((float) tranY / collapseThreshold * 255.0f), 41, 156, 162));
			setTitleTextColor(
Color.argb((int) ((float) tranY / collapseThreshold * 255.0f), 255, 255, 255));

		}
	}

	@Override
	public void onFishPosChanged(AppEvents.FishPosChangedEvent event) {
		// Events for other grounds, or before the ground loads, are ignored. A matching event marks
		// the loaded ground with state "3".
		if (TextUtils.equals(event.getGroundId(), groundId) && ground != null) {
			ground.setState("3");
		}
	}

	private void showUnfollowDialog() {
		// OK runs the confirm listener and Cancel runs the dismiss listener, both built around
		// this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_follows_content);

		builder.setPositiveButton(getString(R.string.dialog_ok),
				new GroundDetailLogoutDialogListener(this));

		builder.setNegativeButton(getString(R.string.dialog_cancel),
				new GroundDetailDismissDialogListener(this));

		builder.show();
	}

	@Override
	public void onSelectFish() {
		// All three publish choices send the same action and the same ground id and name extras;
		// only the target activity differs.
		Intent publishintent = new Intent(GroundDetailActivity.this,
				PublishFishCatchActivity.class);
		publishintent.setAction("action_publish_extra");
		publishintent.putExtra("fishpos_id",groundId);
		publishintent.putExtra("fishpos_name", groundName);
		startActivity(publishintent);
	}

	@Override
	public void onSelectVideo() {
		Intent publishintent = new Intent(GroundDetailActivity.this,
				PublishVideoActivity.class);
		publishintent.setAction("action_publish_extra");
		publishintent.putExtra("fishpos_id",groundId);
		publishintent.putExtra("fishpos_name", groundName);
		startActivity(publishintent);
	}

	@Override
	public void onSelectTopic() {
		Intent publishintent = new Intent(GroundDetailActivity.this,
				PublishTopicActivity.class);
		publishintent.setAction("action_publish_extra");
		publishintent.putExtra("fishpos_id", groundId);
		publishintent.putExtra("fishpos_name", groundName);
		startActivity(publishintent);
	}

}
