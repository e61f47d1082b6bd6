/*
 * Deferred slide of the layout's content view to top y through the drag helper; postInvalidate
 * then lets computeScroll keep the settle running.
 */
package cn.com.dalnemex.fish.widget.a;

class DragPostRunnable implements Runnable  {
	final DragTopLayout dragLayout;
	private final int y;

	DragPostRunnable(DragTopLayout dragTopLayout , int y) {
		this.dragLayout = dragTopLayout;
		this.y = y;
	}

	@Override
	public void run() {
		dragLayout.dragHelper.smoothSlideViewTo(dragLayout.contentView,
				dragLayout.getPaddingLeft(), y);
		dragLayout.postInvalidate();
	}
}
