// Stand-in for the pull-to-refresh library's PullToRefreshListView (not served by a registry; the
// app's fork added OnHeaderScrollListener): a ListView that can be pulled to refresh. The header
// scroll listener hears every move of the pulled header or footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
	public interface OnHeaderScrollListener {
		/**
		 * @param shown whether the header (or footer) is in sight
		 * @param fromStart whether it is the header at the start, not the footer at the end
		 * @param scrollY how far the list is moved: negative while pulled down
		 */
		void onHeaderScroll(boolean shown, boolean fromStart, int scrollY);
	}

	private OnHeaderScrollListener mOnHeaderScrollListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
		mOnHeaderScrollListener = listener;
	}

	@Override
	protected void onHeaderScrollChanged(int scrollY, boolean fromStart) {
		if (mOnHeaderScrollListener != null) {
			mOnHeaderScrollListener.onHeaderScroll(scrollY != 0, fromStart, scrollY);
		}
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}
}
