/*
 * Pager adapter with exactly two pages; the constructor first looks up fragments the
 * FragmentManager restored, and creates new ones only for pages it did not find, so the pager
 * never gets duplicate pages.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ui.list.MessageListFragment;
import cn.com.dalnemex.fish.ui.list.MessageListFragment2;

/**
 * The two message pages: chats, then notices. getItem always gives the page the pager shows,
 * also after the fragments were restored.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {

	private final Context context;
	private final Fragment[] fragments = new Fragment[2];

	public MessagePagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
		super(fm);
		this.context = context;
		for (int i = 0; i < fragments.length; i++) {
			// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; for
			// a pager with id 7 this looks up android:switcher:7:0 and android:switcher:7:1.
			fragments[i] = fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
		}
		if (fragments[0] == null) {
			fragments[0] = new MessageListFragment();
		}
		if (fragments[1] == null) {
			fragments[1] = new MessageListFragment2();
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position but 0 gets the notices title.
		return context.getText(position == 0 ? R.string.tab_chats : R.string.tab_notify);
	}
}
