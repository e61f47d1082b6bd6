/*
 * Scroll listener for the image grid that shows a date label while the grid flings. The label
 * shows the last-modified date of the image near the top of the view and is hidden again when
 * scrolling stops.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import java.io.File;

class TimelineScrollListener implements OnScrollListener {

    final ImageSelectActivity activity;
    private final TextView timelineLabel;

    TimelineScrollListener(ImageSelectActivity activity, TextView timelineLabel) {
        this.activity = activity;
        this.timelineLabel = timelineLabel;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling leaves the label as it was; only a fling shows it, and only idle hides
        // it.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            timelineLabel.setVisibility(View.GONE);
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            timelineLabel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (timelineLabel.getVisibility() == View.VISIBLE) {
            // Takes the item after the first visible one, clamped to the last position: with 10
            // items and firstVisibleItem 9, index stays 9.
            int index = firstVisibleItem + 1 == view.getAdapter().getCount() ? view.getAdapter().getCount() - 1 : firstVisibleItem + 1;
            // The grid's own item at that position: the camera cell comes first, so positions are
            // not indices of the album list.
            Object item = view.getAdapter().getItem(index);
            // Items that are not Files leave the label unchanged.
            File file = item instanceof File ? (File) item : null;
            if (file != null) {
                // %tF formats the timestamp as year-month-day, for example 2020-03-05.
                timelineLabel.setText(String.format("%tF", file.lastModified()));
            }
        }

    }

}
