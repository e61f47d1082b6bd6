// Stand-in for the pull-to-refresh library's com.handmark.pulltorefresh.library.internal.LoadingLayout
// (not served by a registry): the header/footer shown while a list is pulled. It inflates the given
// layout, which holds the inner frame R.id.fl_inner with the image R.id.pull_to_refresh_image, and
// hands each pull state to the subclass.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public abstract class LoadingLayout extends FrameLayout {
	protected FrameLayout mInnerLayout;
	protected ImageView mHeaderImage;

	protected final PullToRefreshBase.Mode mMode;
	protected final PullToRefreshBase.Orientation mScrollDirection;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs, int layoutRes) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		LayoutInflater.from(context).inflate(layoutRes, this);
		mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
		mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
		onLoadingDrawableSet(mHeaderImage.getDrawable());
	}

	/** Height of the visible part: pulling further than this releases to refresh. */
	public final int getContentSize() {
		return mInnerLayout.getHeight();
	}

	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		refreshingImpl();
	}

	public final void reset() {
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
