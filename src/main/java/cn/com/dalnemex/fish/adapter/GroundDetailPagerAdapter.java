/*
 * Supplies a ViewPager with one list fragment per GroundDetailTab value. Fragments the
 * FragmentManager already holds, as after a restore, are reused; the rest are created by
 * reflection. Each fragment gets its tab index as its scroll offset and the host
 * GroundDetailActivity's ground id as its request key, so the context must be that activity.
 * getFragment records every fragment it hands out in an index-keyed cache and attaches the header
 * scroll listener when one is set. setDetail must therefore be called before pages are requested
 * for the listener to reach them.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;

import cn.com.dalnemex.fish.callback.HeaderScrollListener;
import cn.com.dalnemex.fish.model.tab.GroundDetailTab;
import cn.com.dalnemex.fish.ui.GroundDetailActivity;
import cn.com.dalnemex.fish.ui.list.BaseListFragment;

import java.util.List;

public class GroundDetailPagerAdapter extends
		android.support.v4.app.FragmentPagerAdapter {

	protected final Context context;
	protected final BaseListFragment[] fragments;
	private android.support.v4.util.SparseArrayCompat<HeaderScrollListener> fragmentCache;
	private HeaderScrollListener detail;
	
	@Override
	public android.support.v4.app.Fragment getItem(int arg0) {
		return this.getFragment(arg0);
	}
	
	public GroundDetailPagerAdapter(android.support.v4.app.FragmentManager fm,
			Context context, final ViewPager pager) {
		super(fm);
		this.context = context;
		// One slot per tab value, filled by tab.index, so each index must lie within the number of
		// values.
		fragments = new BaseListFragment[GroundDetailTab.values().length];
		this.fragmentCache = new android.support.v4.util.SparseArrayCompat<HeaderScrollListener>();
		initFragments(fm);
	}

	public int tabCount() {
		return GroundDetailTab.values().length;
	}

	private void initFragments(android.support.v4.app.FragmentManager fm) {
		List<android.support.v4.app.Fragment> old;
		
		for (GroundDetailTab tab : GroundDetailTab.values()) {
			try {				
				BaseListFragment target = null;
				old = fm.getFragments();
				// reuse a fragment the manager already restored for this tab
				if (old != null) {
					for (android.support.v4.app.Fragment f : old) {
						// Matching is by exact class and takes the first hit, so two tabs sharing
						// a fragment class would share one instance.
						if (f != null && f.getClass() == tab.fragmentClass) {
							target = (BaseListFragment) f;
							break;
						}
					}
				}
				if(null == target){
					target = (BaseListFragment) tab.fragmentClass.newInstance();
				}
				target.setScrollOffset(tab.index);
				target.setRequestKey(((GroundDetailActivity)context).getGroundId());
				fragments[tab.index] = target;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public void setDetail(HeaderScrollListener detail) {
		this.detail = detail;
	}

	public BaseListFragment getFragment(int index) {
		BaseListFragment f = fragments[index];
		// Each handed-out fragment is recorded by index, so the cache holds only pages the pager
		// has requested.
		fragmentCache.put(index, f);
		if (detail != null) {
			f.setScrollListener(detail);
		}
		return f;
	}

	public android.support.v4.util.SparseArrayCompat<HeaderScrollListener> getFragmentCache() {
		return fragmentCache;
	}

	@Override
	public int getCount() {
		return GroundDetailTab.values().length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		GroundDetailTab tab = GroundDetailTab.fromIndex(position);
		// An unknown position, or a tab with no title resource, gives an empty title.
		int id = (tab == null) ? 0 : tab.titleRes;
		return (id != 0) ? context.getText(id) : "";
	}

}
