package cn.com.dalnemex.fish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.callback.HeaderScrollListener;
import cn.com.dalnemex.fish.ui.UserActivity;
import cn.com.dalnemex.fish.ui.list.CatchListFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * The catch pages of a user, one per title of R.array.userpage_tabs. Each page lists the user's
 * catches of type position + 1 and reports its scrolls with that number.
 */
public class UserPagerAdapter extends FragmentPagerAdapter {

	private final String[] titles;
	private final List<CatchListFragment2> fragments = new ArrayList<CatchListFragment2>();

	public UserPagerAdapter(FragmentManager fm, UserActivity activity, ViewPager pager) {
		super(fm);
		titles = activity.getResources().getStringArray(R.array.userpage_tabs);
		// The user is the one UserActivity shows: the notified id, else the "o_uid" extra.
		String uid = "action_from_notify_user".equals(activity.getIntent().getAction())
				? activity.getIntent().getIntExtra("notify", 0) + ""
				: activity.getIntent().getStringExtra("o_uid");
		for (int i = 0; i < titles.length; i++) {
			CatchListFragment2 fragment = (CatchListFragment2) fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
			if (fragment == null) {
				fragment = new CatchListFragment2();
			}
			fragment.setScrollOffset(i + 1);
			fragment.setRequestKey(uid);
			fragments.add(fragment);
		}
	}

	public void setScrollListener(HeaderScrollListener listener) {
		for (CatchListFragment2 fragment : fragments) {
			fragment.setScrollListener(listener);
		}
	}

	public int getPageCount() {
		return fragments.size();
	}

	public List<CatchListFragment2> getFragments() {
		return fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
