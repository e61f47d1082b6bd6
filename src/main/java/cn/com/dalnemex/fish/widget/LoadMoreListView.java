/*
 * ListView that asks for the next page when the user stops scrolling with the footer in view.
 * setOnLoadmoreListener must be called first, because it registers the list as its own scroll
 * listener and adds the footer spinner that the load path and finishLoading use. A load starts
 * only while setHasMore(true) is in effect, once the list has been longer than the screen, and
 * while no earlier load is pending; the caller ends it with finishLoading. Scroll events are still
 * passed to the optional HomeListScrollDelegate.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.com.dalnemex.fish.listener.HomeListScrollDelegate;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private OnLoadMoreListener loadMoreListener;
	private ProgressBar footerProgress;
	private HomeListScrollDelegate scrollDelegate = null;

	private boolean hasMore = false;
	private boolean loading = false;

	boolean canLoadMore;

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LoadMoreListView(Context context) {
		super(context);
	}

	public void setOnLoadmoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		setOnScrollListener(this);
		this.setHeaderDividersEnabled(true);
		LinearLayout footerLayout = new LinearLayout(getContext());
		footerLayout.setGravity(Gravity.CENTER);
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerProgress = new ProgressBar(getContext());
		footerProgress.setVisibility(View.GONE);
		footerLayout.addView(footerProgress);
		addFooterView(footerLayout);
	}

	public void finishLoading() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollDelegate != null) {
			scrollDelegate.onScrollStateChanged(view, scrollState);
		}
		// getCount includes the footer, so with 20 rows the count is 21, and a load fires only
		// when position 20, the footer, is the last visible one.
		if (hasMore && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& canLoadMore && !loading) {
			loading = true;
			footerProgress.setVisibility(View.VISIBLE);
			// Scrolls to the footer so the spinner that was just made visible is on screen while
			// loading.
			setSelection(getCount() - 1);
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollDelegate != null) {
			scrollDelegate.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// canLoadMore is set once the content overflows the screen and is not cleared here, so a
		// list that has never been longer than the screen cannot trigger a load.
		if (totalItemCount > visibleItemCount) {
			canLoadMore = true;
		}
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public void setOnHomeListScrollDelegate(HomeListScrollDelegate delegate) {
		scrollDelegate = delegate;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
