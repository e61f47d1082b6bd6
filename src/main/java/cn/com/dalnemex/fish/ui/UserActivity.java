/*
 * Displays another user's profile, or the signed-in user's own, as a header card above a tabbed
 * ViewPager of list pages. The header moves with the scrolling list. The list pages report
 * scrolling through HeaderScrollListener, and the activity translates headerView upward, never
 * beyond headerMinY. onCreate resolves the target uid, then sizes, views, pager and tabs are set
 * up in that order, and the profile is requested through ApiManager. The returned JSON fills the
 * card and is kept in userInfo, which the click handlers and follow/unfollow depend on. A publish
 * popup is offered only on the user's own profile.
 */
package cn.com.dalnemex.fish.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.UserPagerAdapter;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.callback.HeaderScrollListener;
import cn.com.dalnemex.fish.model.NamedValue;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.ui.popup.PublishPopup;
import cn.com.dalnemex.fish.util.ErrorHandler;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.slidingtab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import lib.android.widget.CircleImageView;
import lib.common.model.json.JSONObject;

public class UserActivity extends BaseActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener, HeaderScrollListener,
		PublishPopup.PublishActionListener
{

	private PagerSlidingTabStrip	tabStrip;
	private ViewPager				viewPager;
	private UserPagerAdapter		pagerAdapter;
	/**
	 * Profile owner's uid as a string; it is passed to the API, ChatActivity and the page
	 * fragments through getUid2.
	 */
	private String					targetUid;

	private String	fishNumber;
	private String	nick;
	private String	avatarUrl;

	private RelativeLayout	headerView;
	/**
	 * Scroll distance taken up by the header: three quarters of the screen width plus the 42dp top
	 * bar, used once a list has scrolled past its second row.
	 */
	private int				headerOffset;
	private ImageView		headBgView;
	private CircleImageView	avatarView;
	private TextView		nameView;
	private TextView		numView;
	private TextView		fansView;
	private TextView		followView;
	private TextView		descView;

	private View postView;
	private PublishPopup presenter;

	private View	bottomView;
	TextView		focusView;
	Button			chatButton;
	JSONObject		userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		// A notification launch carries the uid as an int extra, defaulting to 0, and it is turned
		// into a string; other launches pass it as the string extra "o_uid".
		if ("action_from_notify_user"
				.equals(getIntent().getAction()))
		{
			targetUid = getIntent().getIntExtra("notify", 0) + "";
		} else
		{
			targetUid = getIntent().getStringExtra("o_uid");
		}

		presenter = new PublishPopup(this);
		presenter.setListener(this);

		// initSizes must run before initViews, because the header background height is taken from
		// headerMinY; initTabs comes after initPager so the strip attaches to a pager that already
		// has its adapter.
		initSizes();
		initViews();
		initPager();
		initTabs();
	}

	private boolean	initialized	= false;

	@Override
	protected void onResume()
	{
		super.onResume();
		// The action bar setup runs on the first resume only, so returning from a child activity
		// does not set the title, colours and right button again.
		if (!initialized)
		{
			initialized = true;
			setActionBarMode(1);
			setActionBarColor(getResources().getColor(
					R.color.bg_tran));
			setTitleRes(R.string.title_details);
			setTitleTextColor(getResources().getColor(
					R.color.bg_tran));
			setButtonClickListener(1, this);
			rightImageButton
					.setImageResource(R.drawable.icon_profile);
			rightImageButton.setOnClickListener(this);
			rightImageButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * headerMinY is the lowest translation the header may take, the negative of the image height.
	 * scrollOffset is the last offset reported through onHeaderChanged.
	 */
	private int	headerMinY		= 0;
	private int	scrollOffset	= 0;

	private void initSizes()
	{
		int width = getResources()
				.getDisplayMetrics().widthPixels;
		// For a 1080px wide screen this gives -810, so the header can slide up by at most 810px.
		headerMinY = (int) (-width * 0.75f);
		float topBarHeight = TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 42.0f,
						getResources()
								.getDisplayMetrics());
		headerOffset = (int) (width * 0.75f + topBarHeight);
	}

	private void initViews()
	{
		headerView = (RelativeLayout) findViewById(R.id.view_user_header);
		tabStrip = (PagerSlidingTabStrip) findViewById(
				R.id.st_user_tab);
		viewPager = (ViewPager) findViewById(
				R.id.vp_user_content);
		headBgView = (ImageView) findViewById(
				R.id.iv_user_headbg);
		// The background image is kept at width × 0.75 in height (810px on a 1080px screen), the
		// same distance the header is allowed to slide.
		headBgView.setLayoutParams(
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						-headerMinY));
		avatarView = (CircleImageView) findViewById(
				R.id.civ_user_avatar);
		nameView = (TextView) findViewById(
				R.id.tv_user_name);
		numView = (TextView) findViewById(
				R.id.tv_user_no);
		fansView = (TextView) findViewById(
				R.id.tv_user_fans);
		followView = (TextView) findViewById(
				R.id.tv_user_focu);
		descView = (TextView) findViewById(
				R.id.tv_user_desc);
		bottomView = findViewById(R.id.view_user_bottom);
		postView = findViewById(R.id.view_user_post);
		focusView = (TextView) findViewById(
				R.id.tv_user_focus);
		chatButton = (Button) findViewById(
				R.id.btn_user_chat);

		fansView.setOnClickListener(this);
		followView.setOnClickListener(this);
		focusView.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		postView.setOnClickListener(this);

		// On the user's own profile the chat/follow bar is hidden and the post button is shown in
		// its place.
		if (TextUtils.equals(targetUid,
				ApiManager.getInstance().getClient().getUid()))
		{
			bottomView.setVisibility(View.GONE);
			postView.setVisibility(View.VISIBLE);
		}
	}

	private void initPager()
	{
		pagerAdapter = new UserPagerAdapter(
				getSupportFragmentManager(), this,
				viewPager);
		pagerAdapter.setScrollListener(this);
		// Every page stays alive offscreen, so each list keeps its scroll position while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(
				pagerAdapter.getPageCount());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
	}

	private void initTabs()
	{
		tabStrip.setTypeface(null, 0);
		tabStrip.setViewPager(viewPager);
		// The profile request starts once the pager and tab strip are wired, and it shows a
		// loading dialog while it runs.
		loadUserInfo();
	}

	@Override
	public void onPositionChanged(int position)
	{
	}

	/**
	 * Set on each page change, so that the first scroll report from the newly shown list is
	 * ignored while scrollOffset is still zero and does not snap the header back.
	 */
	private boolean	scrollPending	= false;

	@Override
	public void onListScrolled(AbsListView view,
			int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int id)
	{
		int pos = viewPager.getCurrentItem();
		// Ids reported by the pages start at 1, so only the page now shown by the pager moves the
		// header; scroll reports from offscreen pages are ignored.
		if (pos == id - 1)
		{
			if (scrollOffset == 0 && scrollPending)
			{
				scrollPending = false;
			} else
			{
				scrollPending = false;
				int offset = -computeScrollOffset(view);
				// The clamp keeps the header from moving past headerMinY: a computed -1186 becomes
				// -810 on a 1080px screen.
				offset = Math.max(offset, headerMinY);
				headerView.setTranslationY(offset);
			}
		}
	}

	@Override
	public void onHeaderChanged(boolean isTouchEvent, int offset,
			int id)
	{
		int pos = viewPager.getCurrentItem();
		if (pos == id - 1)
		{
			// The offset is remembered so that computeScrollOffset can add it while the list still
			// shows its first row.
			scrollOffset = offset;
			headerView.setTranslationY(-offset);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		tabStrip.onPageScrollStateChanged(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1,
			int arg2)
	{
		tabStrip.onPageScrolled(arg0, arg1, arg2);
	}

	@Override
	public void onPageSelected(int arg0)
	{
		tabStrip.onPageSelected(arg0);
		scrollPending = true;
		HeaderScrollListener listener = (HeaderScrollListener) pagerAdapter
				.getFragments()
				.get(arg0);
		// The header's visible bottom edge: for a height of 1000 with a translation of -300, the
		// new page is given 700.
		int y = (int) (headerView.getHeight()
				+ headerView.getTranslationY());
		listener.onPositionChanged(y);
	}

	/**
	 * Estimates how far a list has scrolled from the position of its first visible child. Row 0
	 * adds the stored header offset, row 1 uses only its top, and later rows count the rows before
	 * them at the first child's height plus headerOffset. Example: position 3, top -50, height 200
	 * and headerOffset 936 give 50 + 200 + 936 = 1186. The estimate holds only if rows from index
	 * 2 on share the first child's height. It returns 0 when the list has no children.
	 */
	public int computeScrollOffset(
			AbsListView listView)
	{
		int scrollY = 0;
		View firstChild = listView.getChildAt(0);
		if (firstChild != null)
		{
			int firstVisiblePos = listView
					.getFirstVisiblePosition();
			int top = firstChild.getTop();
			if (firstVisiblePos == 0)
			{
				scrollY = -top + scrollOffset;
			} else if (firstVisiblePos == 1)
			{
				scrollY = -top;
			} else
			{
				scrollY = -top
						+ firstChild.getHeight()
								* (firstVisiblePos - 2)
						+ headerOffset;
			}
		}
		return scrollY;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.ibtn_actionbar_left)
		{
			finish();
		} else if (v.getId() == R.id.ibtn_actionbar_right)
		{
			// Most actions need the profile JSON, so taps that come before it has loaded do
			// nothing.
			if (userInfo != null)
			{
				Intent intent = new Intent(this,
						UserCardActivity.class);
				intent.putExtra("o_info",
						userInfo.toString());
				startActivity(intent);
			}

		} else if (v.getId() == R.id.btn_user_chat)
		{
			Intent intent = new Intent(this,
					ChatActivity.class);
			intent.putExtra("fish_num", fishNumber);
			intent.putExtra("t_uid", targetUid);
			intent.putExtra("t_nick", nick);
			intent.putExtra("t_avatar", avatarUrl);
			startActivity(intent);

		} else if (v.getId() == R.id.tv_user_focus)
		{
			if (userInfo != null)
			{
				// Relation "1" sends a follow request straight away; any other value asks for
				// confirmation before unfollowing.
				if ("1".equals(userInfo
						.getString("relation")))
				{
					follow();
				} else
				{
					showUnfollowDialog();
				}
			}
		} else if (v.getId() == R.id.tv_user_fans)
		{
			if (userInfo != null)
			{
				Intent intent = new Intent(this,
						UserListActivity.class);
				intent.putExtra("o_uid",
						userInfo.getString("u_id"));
				intent.putExtra("user_list", UserListActivity.TYPE_FANS);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.tv_user_focu)
		{
			if (userInfo != null)
			{
				Intent intent = new Intent(this,
						UserListActivity.class);
				intent.putExtra("o_uid",
						userInfo.getString("u_id"));
				intent.putExtra("user_list", UserListActivity.TYPE_FOLLOWS);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.civ_user_avatar)
		{
			if (userInfo != null)
			{
				// The large avatar URL fills both fields of the single preview entry, and the list
				// is shown read-only from position 0.
				List<NamedValue> avatarList = new ArrayList<NamedValue>();
				avatarList.add(new NamedValue(userInfo.optString(
						"face_b"), userInfo.optString("face_b")));
				Intent intent = new Intent(this,
						ImagePreviewActivity.class);
				intent.putExtra("preview_pos", 0);
				intent.putParcelableArrayListExtra(
						"preview_images",
						(ArrayList<NamedValue>) avatarList);
				intent.putExtra("preview_edit",
						false);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.view_user_post)
		{
			// The popup opens only once the login check passes.
			if (ErrorHandler.checkLogin(this)
					&& presenter != null)
			{
				presenter.show(v);
			}
		}
	}

	public String getUid2()
	{
		return targetUid;
	}

	private void loadUserInfo()
	{
		ApiManager.getInstance().getUserInfo(targetUid,
				new UserInfoCallback(this),
				new UserActivityErrorHandler(this),
				new LoadingDialog(this,
						getString(R.string.content_loading)));
	}

	/**
	 * Package-visible so that classes outside this one can hand it the loaded profile. A null
	 * argument leaves the screen and userInfo unchanged. The avatar becomes tappable only here,
	 * after a profile exists.
	 */
	void showUserInfo(JSONObject jo)
	{
		if (jo != null)
		{
			userInfo = jo;

			nick = jo.optString("nick");
			nameView.setText(nick);
			avatarUrl = jo.optString("face_s");
			new ImageViewBitmapLoader(this,
					avatarUrl, avatarView, true)
							.fitSize(70.f, 70.f).load();
			avatarView.setOnClickListener(this);
			String gender = jo.optString("gender");
			if ("m".equals(gender))
			{
				ViewUtils.setDrawableRight(nameView,
						R.drawable.icon_user_male);
			} else if ("f".equals(gender))
			{
				ViewUtils.setDrawableRight(nameView,
						R.drawable.icon_user_women);
			}

			fishNumber = jo.optString("fish_number");
			numView.setText(getString(
					R.string.content_fishnum,
					fishNumber));
			fansView.setText(getString(
					R.string.content_fans,
					jo.optString("fans_count")));
			followView.setText(
					getString(R.string.content_focus,
							jo.optString("follow_count")));
			descView.setText(
					jo.optString("description"));

			String relation = jo.optString("relation");
			// Chat is enabled only for relation "3"; relations "1" and "2" disable it, and any
			// other value leaves the button and focus label unchanged.
			if ("1".equals(relation))
			{// 关注
				chatButton.setEnabled(false);
				focusView.setText(getString(
						R.string.btn_notfocus));
				focusView.setTextColor(getResources()
						.getColor(R.color.text_orange));
				ViewUtils.setDrawable(focusView,
						R.drawable.icon_add);
			} else if ("2".equals(relation))
			{
				focusView.setText(getString(
						R.string.btn_focued));
				ViewUtils.setDrawable(focusView,
						R.drawable.icon_following_2);
				focusView.setTextColor(getResources()
						.getColor(R.color.text_gray));
				chatButton.setEnabled(false);
			} else if ("3".equals(relation))
			{
				focusView.setText(
						getString(
								R.string.btn_focus_both));
				ViewUtils.setDrawable(focusView,
						R.drawable.icon_followed);
				focusView.setTextColor(getResources()
						.getColor(R.color.text_gray));
				chatButton.setEnabled(true);
			}
		}
	}

	private void showUnfollowDialog()
	{
		// Only the positive button acts, through UserDialogConfirmListener; cancelling just closes
		// the dialog.
		new AlertDialog.Builder(this)
				.setMessage("确定取消关注该钓友？")
				.setNegativeButton(
						R.string.btn_cancel,
						null)
				.setPositiveButton(
						R.string.btn_submit,
						new UserDialogConfirmListener(
								this))
				.create().show();
	}

	/**
	 * 关注用户
	 */
	public void follow()
	{
		if (userInfo != null)
		{
			// The request uses the profile's "u_id" and not targetUid, with a loading dialog shown
			// while it runs.
			ApiManager.getInstance().followUser(userInfo.getString(
					"u_id"),
					new UserRelationCallback(this),
					new UserActivityFollowErrorHandler(
							this),
					new LoadingDialog(this,
							getString(
									R.string.content_following)));
		}
	}

	/**
	 * 取消关注
	 */
	public void unfollow()
	{
		if (userInfo != null)
		{
			ApiManager.getInstance().unfollowUser(userInfo.getString(
					"u_id"),
					new UserFollowCallback(this),
					new UserActivityUnfollowErrorHandler(
							this),
					new LoadingDialog(this,
							getString(
									R.string.content_unfollowing)));
		}
	}

	// 发布相关
	@Override
	public void onSelectFish() {
		Intent intent = new Intent(this,
				PublishFishCatchActivity.class);
		// All three publish screens are opened with the same "action_publish_extra" action; each
		// target activity reads that action itself.
		intent.setAction(
				"action_publish_extra");
		startActivity(intent);
	}

	@Override
	public void onSelectVideo() {
		Intent intent = new Intent(this,
				PublishVideoActivity.class);
		intent.setAction(
				"action_publish_extra");
		startActivity(intent);
	}

	@Override
	public void onSelectTopic() {
		Intent intent = new Intent(this,
				PublishTopicActivity.class);
		intent.setAction(
				"action_publish_extra");
		startActivity(intent);
	}

}
