/*
 * ViewDragHelper callback for DragTopLayout. Only the content view is dragged, its top is clamped
 * against the collapsed and expanded offsets, and on release it settles at one of them. Each move
 * is stored in currentOffset and followed by a relayout, a slide report and a state update.
 */
package cn.com.dalnemex.fish.widget.a;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragTopCallback extends ViewDragHelper.Callback {
	final DragTopLayout dragLayout;

	DragTopCallback(DragTopLayout dragTopLayout) {
		this.dragLayout = dragTopLayout;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		boolean b = false;
		if (child == dragLayout.topView && dragLayout.topDraggable) {
			// Dragging the top view moves the content view instead
			dragLayout.dragHelper.captureChildView(dragLayout.contentView, pointerId);
		} else if (child == dragLayout.contentView) {
			b = true;
		}
		return b;
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		super.onViewPositionChanged(changedView, left, top, dx, dy);
		dragLayout.currentOffset = top;
		dragLayout.requestLayout();
		dragLayout.dispatchSlide(dragLayout.currentOffset);
		dragLayout.updateState();
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return dragLayout.dragRange;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		final int maxTop;
		// Both branches floor the top at paddingTop plus collapseOffset; only the non-collapsible
		// branch also caps it at expandedOffset. With a floor of 100 and expanded 400, a top of
		// 500 stays 500 when collapsible and becomes 400 otherwise.
		if (dragLayout.collapsible) {
			maxTop = dragLayout.getPaddingTop() + dragLayout.collapseOffset;
			final int result = Math.max(top, maxTop);
			return result;
		} else {
			maxTop = dragLayout.getPaddingTop() + dragLayout.collapseOffset;
			return Math.min(dragLayout.expandedOffset, Math.max(top, maxTop));
		}
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);
		// With expanded 400: offset 300 and no downward velocity settle at the collapsed top; any
		// downward fling, or an offset past 400, settles at 400 plus top padding.
		boolean isDownDirection = yvel > 0;
		int top = 0;
		if (!isDownDirection
				&& dragLayout.currentOffset <= dragLayout.expandedOffset) {
			top = dragLayout.getPaddingTop() + dragLayout.collapseOffset;
		} else {
			top = dragLayout.expandedOffset + dragLayout.getPaddingTop();
		}

		dragLayout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
		dragLayout.postInvalidate();
	}

	@Override
	public void onViewDragStateChanged(int state) {
		super.onViewDragStateChanged(state);
	}
}
