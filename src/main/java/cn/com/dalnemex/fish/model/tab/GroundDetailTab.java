package cn.com.dalnemex.fish.model.tab;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ui.list.CatchListFragment3;
import cn.com.dalnemex.fish.ui.list.GroundDetailFragment;
import cn.com.dalnemex.fish.ui.list.RankListFragment;

/**
 * The pages of the ground detail screen, in pager order.
 */
public enum GroundDetailTab {
	INFO(0, GroundDetailFragment.class, R.string.tab_commoninfo),
	CATCH_PICS(1, CatchListFragment3.class, R.string.tab_catchpics),
	RANK(2, RankListFragment.class, R.string.tab_rank);

	public final int index;
	public final Class<?> fragmentClass;
	public final int titleRes;

	GroundDetailTab(int index, Class<?> fragmentClass, int titleRes) {
		this.index = index;
		this.fragmentClass = fragmentClass;
		this.titleRes = titleRes;
	}

	/** The tab at this pager position, or null. */
	public static GroundDetailTab fromIndex(int index) {
		for (GroundDetailTab tab : values()) {
			if (tab.index == index) {
				return tab;
			}
		}
		return null;
	}
}
