/*
 * Pager adapter that shows one page for each fragment in a caller-supplied list, in list order.
 */
package cn.com.dalnemex.fish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 以Fragment列表为数据的分页Adapter
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	ArrayList<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);

		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list reports zero pages instead of throwing.
		return fragments == null ? 0 : fragments.size();
	}

}
