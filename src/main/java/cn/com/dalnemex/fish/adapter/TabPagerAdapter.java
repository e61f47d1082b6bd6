/*
 * Keeps one list fragment per TabType for a tab pager, building the array once in the constructor.
 * Each slot is taken from a fragment the FragmentManager already holds with the same class and
 * scroll offset, as after a restore, or else from a new instance. getItem and getFragment return
 * the slot for a position, record it in a position-keyed cache and attach the scroll listener if
 * one was set. Page titles come from each tab's title resource.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;

import cn.com.dalnemex.fish.callback.HeaderScrollListener;
import cn.com.dalnemex.fish.model.tab.TabType;
import cn.com.dalnemex.fish.ui.list.BaseListFragment;

import java.util.Iterator;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    protected final Context context;
    protected final BaseListFragment[] fragments;
    /**
     * The cache stores fragments under the HeaderScrollListener type, which compiles only because
     * BaseListFragment is one.
     */
    private SparseArrayCompat<HeaderScrollListener> fragmentCache;
    private HeaderScrollListener listener;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public TabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm);
        this.context = context;
        // The array is sized by the number of TabType values and filled by each type's index, so
        // those indexes must lie between 0 and that count minus one.
        this.fragments = new BaseListFragment[TabType.values().length];
        this.fragmentCache = new SparseArrayCompat<>();
        initFragments(fm);
    }

    public int getTypeCount() {
        return TabType.values().length;
    }

    private void initFragments(FragmentManager fm) {
        for (TabType item : TabType.values()) {
            try {
                List<Fragment> openFragments = fm.getFragments();
                BaseListFragment find = null;
                if (openFragments != null) {
                    Iterator<Fragment> it = openFragments.iterator();
                    while (it.hasNext()) {
                        Fragment fragment = it.next();
                        // A held fragment counts as a match only with the exact same class and
                        // scroll offset, so two tabs sharing a class but differing in offset each
                        // get their own fragment.
                        if (fragment != null && fragment.getClass() == item.fragmentClass && ((BaseListFragment) fragment).getScrollOffset() == item.scrollOffset) {
                            find = (BaseListFragment) fragment;
                            break;
                        }
                    }
                }
                if (find == null) {
                    // A new instance needs a public no-argument constructor. If reflection fails,
                    // the exception is printed and the slot stays null.
                    find = (BaseListFragment) item.fragmentClass.newInstance();
                }
                // The offset is set even on a reused fragment, so both paths end in the same
                // state.
                find.setScrollOffset(item.scrollOffset);
                this.fragments[item.index] = find;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
        }
    }

    public void setListener(HeaderScrollListener listener) {
        this.listener = listener;
    }

    public BaseListFragment getFragment(int position) {
        BaseListFragment fragment = this.fragments[position];
        // A page enters the cache only once the pager or another caller has asked for it, and
        // later calls just overwrite the same key.
        this.fragmentCache.put(position, fragment);
        if (this.listener != null) {
            // A listener set after a page was fetched reaches that page only when getFragment is
            // called for it again.
            fragment.setScrollListener(this.listener);
        }
        return fragment;
    }

    public SparseArrayCompat<HeaderScrollListener> getFragmentCache() {
        return this.fragmentCache;
    }

    @Override
    public int getCount() {
        return TabType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int title;
        TabType type = TabType.fromIndex(position);
        if (type != null) {
            title = type.titleRes;
        } else {
            title = 0;
        }
        // Positions that map to no TabType, or to a type whose title resource is 0, get an empty
        // title.
        return title != 0 ? this.context.getText(title) : "";
    }
}
