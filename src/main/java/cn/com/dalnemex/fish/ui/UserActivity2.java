/*
 * Shows a user's profile page: a header with avatar, name, counts and a relation button above a
 * tabbed list of that user's catches. onCreate reads the target uid from the intent and builds the
 * adapters and views. The first onResume styles the action bar and runs pagedLoader, which
 * requests the profile and its catch lists; bindUser fills the header from the profile JSON.
 * catchModel holds the per-tab lists shared with catchAdapter, and tab switches, pull-up paging
 * and catch-delete events all change it and then notify the adapter. Two SlidingTab strips, one in
 * the header and one over the action bar, are kept in step, and the action-bar strip appears only
 * after the header scrolls away.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.PagingHelper;
import cn.com.dalnemex.fish.adapter.UserCatchListAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.callback.CatchActionListener;
import cn.com.dalnemex.fish.event.AppEvents;
import cn.com.dalnemex.fish.model.NamedValue;
import cn.com.dalnemex.fish.model.Tabs;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.popup.PublishPopup;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import cn.com.dalnemex.fish.widget.slidingtab.SlidingTab;

import com.galleno.lib.request.CachedRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import lib.android.widget.CircleImageView;
import lib.common.model.json.JSONObject;

/**
 * Acts as its own listener for clicks, list scroll and pull-up, tab selection, catch-delete events
 * and the publish popup, so all of these callbacks share the fields below.
 */
public class UserActivity2 extends BaseActivity implements
		View.OnClickListener,
		AbsListView.OnScrollListener, CatchActionListener, PublishPopup.PublishActionListener,
		SlidingTab.OnSlidingTabItemSelectListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Set on the first onResume so the action bar setup and the initial pagedLoader request run
	 * once, not on every return to the page.
	 */
	private boolean loaded = false;
	private View bottomBar;
	private View postView;
	Button chatButton;
	TextView focusButton;
	/**
	 * Id of the profile being shown; it is compared with the logged-in uid to detect one's own
	 * page and is sent with catch-list and chat requests.
	 */
	String uid;
	TextView fansView;
	private TextView followView;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView numberView;
	private TextView descView;
	PullToRefreshListView listView;
	private FishRequestListenPage pageView;
	/**
	 * Last profile JSON passed to bindUser; it is null until then, and the click handlers that
	 * need it do nothing while it is null.
	 */
	JSONObject userInfo;
	private String nick;
	private String avatarUrl;
	private String fishNumber;
	private SlidingTab headerTab;
	private SlidingTab actionBarTab;
	/**
	 * Per-tab catch lists and the current tab index, shared by catchAdapter, tab selection,
	 * loadMore and delete events.
	 */
	Tabs catchModel = new Tabs();
	UserCatchListAdapter catchAdapter;
	CachedRequest pagedLoader;
	private PagingHelper headerAdapter;
	private View footerView;
	/**
	 * Tracks whether footerView is attached, so setFooterVisible(true) never adds it twice.
	 */
	private boolean footerAdded = false;
	private PublishPopup publishPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so catch-delete events reach
		// onCatchDeleted for the page's whole life.
		ApiManager.getInstance().getClient().getEventBus().register(this);
		setContentView(R.layout.activity_user2);

		Intent intent = getIntent();
		// Notification launches carry the id as an int extra; turning it into text means a missing
		// extra yields "0". Other launches pass the id as the "o_uid" string.
		if ("action_from_notify_user".equals(intent.getAction())) {
			uid = intent.getIntExtra("notify", 0) + "";
		} else {
			uid = intent.getStringExtra("o_uid");
		}

		publishPopup = new PublishPopup(this);
		publishPopup.setListener(this);

		// catchAdapter must exist before headerAdapter wraps it, and both must exist before
		// initListHeader sets the list adapter.
		catchAdapter = new UserCatchListAdapter(this, R.layout.view_catch_common, catchModel);
		headerAdapter = new PagingHelper(this, catchAdapter, 4, 0);


		// Order matters: initViews needs the uid set above, and initPagedLoader and initRetry use
		// the pageView that initViews finds.
		initViews();
		initListHeader();
		initTabLabels();
		initPagedLoader();
		initRetry();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!loaded) {
			loaded = true;
			// load data on page first show.
			setActionBarMode(1);
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			setTitleRes(R.string.title_details);
			setTitleTextColor(getResources().getColor(R.color.bg_tran));
			setButtonClickListener(1, this);
			// The right button opens UserCardActivity through onClick.
			rightImageButton.setImageResource(R.drawable.icon_profile);
			rightImageButton.setOnClickListener(this);
			rightImageButton.setVisibility(View.VISIBLE);
			// Starts the profile request and its sub-requests; later pages come only from pull-up
			// via loadMore.
			pagedLoader.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().getClient().getEventBus().unregister(this);
	}

	private void initViews() {
		pageView = (FishRequestListenPage) findViewById(R.id.frlp_container);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		actionBarTab = (SlidingTab) findViewById(R.id.st_user_tab_mask);
		bottomBar = findViewById(R.id.view_user_bottom);
		postView = findViewById(R.id.view_user_post);
		focusButton = (TextView) findViewById(R.id.tv_user_focus);
		chatButton = (Button) findViewById(R.id.btn_user_chat);
		focusButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		postView.setOnClickListener(this);
		actionBarTab.setOnSlidingTabItemSelectListener(this);
		// On one's own profile the follow and chat bar is hidden and the post entry is shown
		// instead.
		if (TextUtils.equals(uid, ApiManager.getInstance().getClient().getUid())) {
			// is self
			bottomBar.setVisibility(View.GONE);
			postView.setVisibility(View.VISIBLE);
		}
	}

	private void initListHeader() {
		listView.getRefreshableView().setDivider(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		listView.getRefreshableView().setDividerHeight(0);
		// Only pull-up is enabled, and it drives loadMore; onPullDownToRefresh is left empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		View header = LayoutInflater.from(this).inflate(R.layout.view_userpage_header, null);
		// empty footer
		footerView = LayoutInflater.from(this).inflate(R.layout.item_empty_tips, null);

		avatarView = (CircleImageView) header.findViewById(R.id.civ_user_avatar);
		nameView = (TextView) header.findViewById(R.id.tv_user_name);
		numberView = (TextView) header.findViewById(R.id.tv_user_no);
		fansView = (TextView) header.findViewById(R.id.tv_user_fans);
		followView = (TextView) header.findViewById(R.id.tv_user_focu);
		descView = (TextView) header.findViewById(R.id.tv_user_desc);
		headerTab = (SlidingTab) header.findViewById(R.id.st_user_tab);
		fansView.setOnClickListener(this);
		followView.setOnClickListener(this);
		headerTab.setOnSlidingTabItemSelectListener(this);
		// The header is added before setAdapter, which older ListView versions require, and it is
		// not selectable.
		listView.getRefreshableView().addHeaderView(header, null, false);

		listView.setAdapter(headerAdapter);
	}

	private void initTabLabels() {
		String[] tabLabels = getResources().getStringArray(R.array.userpage_tabs);
		if (actionBarTab != null) {
			actionBarTab.setLabels(tabLabels);
		}
		if (headerTab != null) {
			headerTab.setLabels(tabLabels);
		}
	}

	// -----------------
	// Click Listeners
	// -----------------

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		} else if (v.getId() == R.id.ibtn_actionbar_right) {
			Intent intent = new Intent(this, UserCardActivity.class);
			if (userInfo != null) {
				intent.putExtra("o_info", userInfo.toString());
			}
			startActivity(intent);
		} else if (v.getId() == R.id.btn_user_chat) {
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("fish_num", fishNumber);
			intent.putExtra("t_uid", uid);
			intent.putExtra("t_nick", nick);
			intent.putExtra("t_avatar", avatarUrl);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_user_focus) {
			// Relation "1" counts as not following, so a tap follows; any other value, including
			// "2" and "3", asks to confirm an unfollow.
			if (userInfo != null) {
				String follow = userInfo.getString("relation");
				if ("1".equals(follow)) {
					// follow to this user
					followUser();
				} else {
					// unfollow to this user
					showUnfollowDialog();
				}
			}
		} else if (v.getId() == R.id.tv_user_fans) {
			if (userInfo != null) {
				Intent fansIntent = new Intent(this, UserListActivity.class);
				fansIntent.putExtra("o_uid", userInfo.getString("u_id"));
				fansIntent.putExtra("user_list", UserListActivity.TYPE_FANS);
				startActivity(fansIntent);
			}
		} else if (v.getId() == R.id.tv_user_focu) {
			if (userInfo != null) {
				Intent follIntent = new Intent(this, UserListActivity.class);
				follIntent.putExtra("o_uid", userInfo.getString("u_id"));
				follIntent.putExtra("user_list", UserListActivity.TYPE_FOLLOWS);
				startActivity(follIntent);
			}
		} else if (v.getId() == R.id.civ_user_avatar) {
			// Opens a one-image preview at index 0 with editing off, pairing the medium and big
			// avatar URLs; the avatar gets this listener only once bindUser has run.
			if (userInfo != null) {
				List<NamedValue> values = new ArrayList<NamedValue>();
				values.add(new NamedValue(userInfo.optString("face_m"), userInfo.optString("face_b")));
				Intent intent = new Intent(UserActivity2.this, ImagePreviewActivity.class);
				intent.putExtra("preview_pos", 0);
				intent.putParcelableArrayListExtra("preview_images", (ArrayList<? extends Parcelable>) values);
				intent.putExtra("preview_edit", false);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.view_user_post) {
			// Posting needs a logged-in user, so checkLogin gates the popup.
			if (ErrorHandler.checkLogin(this)) {
				if (publishPopup != null) {
					publishPopup.show(v);
				}
			}
		}
	}



	public String getUid3() {
		return uid;
	}

	/**
	 * Fills the header from the profile JSON and stores nick, avatar and fish number for the chat
	 * click; a null argument leaves everything unchanged.
	 */
	void bindUser(JSONObject userInfo) {
		if (userInfo != null) {
			this.userInfo = userInfo;
			nick = userInfo.optString("nick");
			nameView.setText(nick);
			avatarUrl = userInfo.optString("face_m");
			new ImageViewBitmapLoader(this, avatarUrl, avatarView, true).fitSize(70.0F, 70.0F).load();
			avatarView.setOnClickListener(this);
			// Any gender other than "m", including a missing one, shows the female icon.
			ViewUtils.setDrawableRight(nameView, userInfo.optString("gender").equals("m") ? R.drawable.icon_user_male : R.drawable.icon_user_women);
			fishNumber = userInfo.optString("fish_number");
			numberView.setText(getString(R.string.content_fishnum, fishNumber));
			fansView.setText(getString(R.string.content_fans, userInfo.optString("fans_count")));
			followView.setText(getString(R.string.content_focus, userInfo.optString("follow_count")));
			descView.setText(userInfo.optString("description"));
			String focusTag = userInfo.optString("relation");
			// Chat is enabled only for relation "3"; "1" and "2" disable it, and any other value
			// leaves both buttons as they were.
			if ("1".equals(focusTag)) {
				chatButton.setEnabled(false);
				focusButton.setText(getString(R.string.btn_notfocus));
				focusButton.setTextColor(getResources().getColor(R.color.text_orange));
				ViewUtils.setDrawable(focusButton, R.drawable.icon_add);
			} else if ("2".equals(focusTag)) {
				focusButton.setText(getString(R.string.btn_focued));
				ViewUtils.setDrawable(focusButton, R.drawable.icon_following_2);
				focusButton.setTextColor(getResources().getColor(R.color.text_gray));
				chatButton.setEnabled(false);
			} else if ("3".equals(focusTag)) {
				focusButton.setText(getString(R.string.btn_focus_both));
				ViewUtils.setDrawable(focusButton, R.drawable.icon_followed);
				focusButton.setTextColor(getResources().getColor(R.color.text_gray));
				chatButton.setEnabled(true);
			}
		}
	}


	private void showUnfollowDialog() {
		// Confirming is handled by UserActivity2DialogConfirmListener; cancel only closes the
		// dialog.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("确定取消关注该钓友？")
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_submit,
						new UserActivity2DialogConfirmListener(this)).create();
		dialog.show();
	}

	/**
	 * follow user api
	 */
	public void followUser() {
		// Requires login; the result goes to UserInfoRelationCallback while a loading dialog is
		// shown.
		if (ErrorHandler.checkLogin(this)) {
			if (userInfo != null) {
				ApiManager.getInstance().followUser(
						userInfo.getString("u_id"),
						new UserInfoRelationCallback(this),
						new UserActivity2FollowErrorHandler(this),
						new LoadingDialog(this, getString(R.string.content_following)));
			}
		}
	}

	/**
	 * unfollow user api
	 */
	public void unfollowUser() {
		// No login check here, unlike followUser; a null userInfo makes this a no-op.
		if (userInfo != null) {
			ApiManager.getInstance().unfollowUser(
					userInfo.getString("u_id"),
					new UserActivity2UnfollowCallback(this),
					new UserActivity2ErrorHandler(this),
					new LoadingDialog(this, getString(R.string.content_unfollowing)));
		}
	}

	// -----------------
	// Publish ToolBar Listeners
	// -----------------

	@Override
	public void onSelectFish() {
		// Each publish option opens its own screen with the same "action_publish_extra" action.
		Intent intent = new Intent(this, PublishFishCatchActivity.class);
		intent.setAction("action_publish_extra");
		startActivity(intent);
	}

	@Override
	public void onSelectVideo() {
		Intent intent = new Intent(this, PublishVideoActivity.class);
		intent.setAction("action_publish_extra");
		startActivity(intent);
	}

	@Override
	public void onSelectTopic() {
		Intent intent = new Intent(this, PublishTopicActivity.class);
		intent.setAction("action_publish_extra");
		startActivity(intent);
	}

	// -----------------
	// Tab Callback
	// -----------------

	@Override
	public void onTabSelected(int pos) {
		// Both tab strips are set to pos, so the header and action-bar tabs stay in step whichever
		// one was tapped.
		if (catchModel != null) {
			headerTab.setCurrentItem(pos);
			actionBarTab.setCurrentItem(pos);
			catchModel.setCurrentType(pos);

			if (catchAdapter != null) {
				// Ends any pending pull-up before the list changes, then redraws the rows and
				// hands setPullMode a page size of 20 and the new tab's item count.
				listView.onRefreshComplete();
				catchAdapter.notifyDataSetChanged();
				setPullMode(listView, 20, catchModel.getListByType(pos).size(), false);
			}
		}
	}

	// -----------------
	// List Scroll Listeners
	// -----------------

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Re-evaluated on every scroll callback.
		updateTabVisibility();
	}

	// -----------------
	// List Refresh Listeners
	// -----------------

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// no pull-down refresh

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up appends the next page for the current tab.
		loadMore();
	}

	// -----------------
	// Catch Delete Event
	// -----------------

	@Override
	public void onCatchDeleted(AppEvents.CatchDeleteEvent event) {
		if (catchModel != null) {
			// Removes the id from the lists of all tabs, not only the current one, and then
			// redraws.
			catchModel.removeFromAll(event.getCatchId());
			if (catchAdapter != null) {
				catchAdapter.notifyDataSetChanged();
			}
		}
	}

	private void loadMore() {
		// The tab is captured now and handed to the callback, so a page that arrives after a tab
		// switch can still be filed under the tab that asked for it. The request sends uid, that
		// tab's type code and its getCurrentLatest(false) value.
		int currentType = catchModel.getCurrentType();
		ApiManager.getInstance().listUserCatches(uid,
				catchModel.getCurrentTypeCode(), catchModel.getCurrentLatest(false),
				new UserActivity2CatchListCallback(this, currentType),
				new UserActivity2ErrorListener(this), null);
	}

	// -----------------
	// Paged Loading
	// -----------------

	private void initPagedLoader() {
		// The profile request is the parent and three catch-list sub-requests are attached to it;
		// nothing runs until execute is called in onResume.
		pagedLoader = new UserInfoRequest(this, ApiManager.getInstance().getClient(), pageView);
		pagedLoader.addSubRequest(new UserCatchListRequestA(this, pagedLoader));
		pagedLoader.addSubRequest(new UserCatchListRequestB(this, pagedLoader));
		pagedLoader.addSubRequest(new UserCatchListRequestC(this, pagedLoader));
	}

	private void updateTabVisibility() {
		// Null while fewer than two rows are laid out, and in that case the visibility is left as
		// it is.
		View header = listView.getRefreshableView().getChildAt(1);
		if (header != null) {
			int position = listView.getRefreshableView().getFirstVisiblePosition();
			// Shows the action-bar tab once the first visible position passes 1; for example,
			// position 2 shows it, and position 0 or 1 hides it.
			if (position > 1) {
				actionBarTab.setVisibility(View.VISIBLE);
			} else {
				actionBarTab.setVisibility(View.GONE);
			}
		}
	}

	// -----------------
	// Retry
	// -----------------

	private void initRetry() {
		// Retry taps on the page view go to UserActivity2ReloadListener.
		pageView.setOnClickRetryListener(new UserActivity2ReloadListener(this));
	}

	public void setFooterVisible(boolean visible) {
		if (visible) {
			if (!footerAdded) {
				listView.getRefreshableView().addFooterView(footerView, null, false);
				footerAdded = true;
			}
		} else {
			// Removal runs even if the footer was never added, and it clears the flag so that a
			// later show adds the footer again.
			listView.getRefreshableView().removeFooterView(footerView);
			footerAdded = false;
		}
	}
}
