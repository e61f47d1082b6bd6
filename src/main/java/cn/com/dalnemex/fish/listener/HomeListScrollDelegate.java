package cn.com.dalnemex.fish.listener;

import android.widget.AbsListView;

/**
 * Receives the scroll callbacks of the home list.
 */
public interface HomeListScrollDelegate {

	void onScrollStateChanged(AbsListView view, int scrollState);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
