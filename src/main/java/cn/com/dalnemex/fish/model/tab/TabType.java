package cn.com.dalnemex.fish.model.tab;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ui.list.CatchListFragment;

/**
 * The pages of the paged home screen, in pager order. Every page is a catch list; its scroll
 * offset is the feed type it asks for, the tab index plus one.
 */
public enum TabType {
	HOTS(0, R.string.tab_hots),
	FOCUS(1, R.string.tab_focus),
	CATCHS(2, R.string.tab_catchs),
	VIDEOS(3, R.string.tab_videos),
	TOPICS(4, R.string.tab_topics);

	public final int index;
	public final int scrollOffset;
	public final Class<?> fragmentClass = CatchListFragment.class;
	public final int titleRes;

	TabType(int index, int titleRes) {
		this.index = index;
		this.scrollOffset = index + 1;
		this.titleRes = titleRes;
	}

	/** The type at this pager position, or null. */
	public static TabType fromIndex(int index) {
		for (TabType type : values()) {
			if (type.index == index) {
				return type;
			}
		}
		return null;
	}
}
