/*
 * A pull-to-refresh loading layout built on its own header layout, which plays an
 * AnimationDrawable taken from the header image. The inner layout is pinned to the bottom when
 * pulling from the start and to the top when pulling from the end. The animation starts when
 * refreshing begins and stops on reset, and the remaining pull callbacks do nothing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class DotLoadingLayout extends LoadingLayout {
    private AnimationDrawable mAnim;

    public DotLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs, R.layout.pull_to_refresh_header_loading);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.mInnerLayout.getLayoutParams();
        // Any other mode keeps the gravity set by the inflated layout.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            lp.gravity = Gravity.BOTTOM;
        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            lp.gravity = Gravity.TOP;
        }
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        // The header image's drawable must be an AnimationDrawable or this cast throws; a null
        // drawable just skips starting.
        mAnim = (AnimationDrawable) mHeaderImage.getDrawable();
        if (mAnim != null && !mAnim.isRunning()) {
            mAnim.start();
        }
    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void resetImpl() {
        mAnim = (AnimationDrawable) mHeaderImage.getDrawable();
        // Stopping only a running animation lets reset be called repeatedly without effect.
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.stop();
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        return -1;
    }
}
