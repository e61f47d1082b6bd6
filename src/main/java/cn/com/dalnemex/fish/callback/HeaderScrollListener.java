package cn.com.dalnemex.fish.callback;

import android.widget.AbsListView;

/**
 * Links the pages of a pager to the header above them. A page reports its list scrolls and its
 * header moves with its own id; the host tells a newly selected page where the header stands.
 */
public interface HeaderScrollListener {

	void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int callerId);

	void onHeaderChanged(boolean show, int scrollY, int callerId);

	/** The header's visible height, which the page lines its list up under. */
	void onPositionChanged(int position);
}
