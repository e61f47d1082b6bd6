/*
 * Shows two message lists in a ViewPager under a PagerSlidingTabStrip, with a badge on each tab:
 * unread chat messages from ChatManager on tab 0 and its badge count on tab 1. onCreate must keep
 * its order, since setupTabStrip needs the pager and setupBadges reads the adapter and the strip's
 * tab views. The activity is the pager's page listener and passes every page event on to the tab
 * strip.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.adapter.MessagePagerAdapter;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.ui.list.MessageListFragment;
import cn.com.dalnemex.fish.ui.list.MessageListFragment2;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.slidingtab.PagerSlidingTabStrip;
import cn.com.dalnemex.fish.widget.slidingtab.SlidingTabBadge;

/**
 * 消息列表
 * 
 */
public class MessageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private MessagePagerAdapter pagerAdapter;
	private SlidingTabBadge messageBadge;
	private SlidingTabBadge noticeBadge;
	private boolean resumeHandled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		bindViews();
		setupPager();
		setupTabStrip();
		setupBadges();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!resumeHandled) {
			resumeHandled = true;
			setActionBarMode(1);

			setTitleRes(R.string.title_message);
			setButtonClickListener(1, this);
		}
	}

	private void bindViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.st_message_tab);
		pager = (ViewPager) findViewById(R.id.vp_message_content);
	}

	private void setupPager() {
		pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), this, pager);
		// The offscreen limit equals the page count, so every page stays loaded while the user
		// swipes.
		pager.setOffscreenPageLimit(pagerAdapter.getCount());
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(this);
	}

	private void setupTabStrip() {
		tabStrip.setTypeface(null, 0);
		tabStrip.setViewPager(pager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		tabStrip.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		tabStrip.onPageSelected(position);
		// 如果是第二页的话 清楚所有未读消息
		if (null != pagerAdapter && position == 1) {
			ChatManager.getInstance().setBadgeCount(0);
			if (null != noticeBadge) {
				noticeBadge.setText("0");
				noticeBadge.hide();
			}
		}

		// When ViewUtils.shouldResetPage returns true for this activity, the pager jumps back to
		// the first page.
		if (ViewUtils.shouldResetPage(this)) {
			pager.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_actionbar_left) {
			finish();
		}
	}

	private void setupBadges() {
		messageBadge = new SlidingTabBadge(this, tabStrip.findViewWithTag(0));
		// 14 dp is converted to pixels for the current screen, so at a density of 2.0 the offset
		// is 28 px.
		messageBadge.setBadgeOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				14, getResources().getDisplayMetrics()), 0);
		messageBadge.setBadgePosition(6);

		int unreadCount = ChatManager.getInstance().getUnreadCount();
		if (unreadCount > 0) {
			// Counts above 99 show as "99+", so 150 unread shows "99+" and 5 shows "5"; zero or
			// less hides the badge.
			messageBadge.setText("" + (unreadCount > 99 ? "99+" : unreadCount));
			messageBadge.show();
		} else {
			messageBadge.hide();
		}

		// Each badge is handed to its page's fragment, taken from getItem 0 and 1 and cast to the
		// fragment class for that page.
		MessageListFragment messageFrg = (MessageListFragment) pagerAdapter.getItem(0);
		messageFrg.setSlidingTab(messageBadge);

		noticeBadge = new SlidingTabBadge(this, tabStrip.findViewWithTag(1));
		noticeBadge.setBadgeOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics()), 0);
		noticeBadge.setBadgePosition(6);

		int count = ChatManager.getInstance().getBadgeCount();
		if (count > 0) {
			noticeBadge.setText("" + (count > 99 ? "99+" : count));
			noticeBadge.show();
		} else {
			noticeBadge.hide();
		}

		MessageListFragment2 messageFrg2 = (MessageListFragment2) pagerAdapter.getItem(1);
		messageFrg2.setBadgeView(noticeBadge);
	}

}
