package cn.com.dalnemex.fish.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows the items of an inner adapter in rows of displayMode items each (4 for a grid of covers,
 * 1 for a plain list). A change of the inner adapter's data redraws the rows.
 */
public class PagingHelper extends BaseAdapter {

	private final Context context;
	private final BaseAdapter inner;
	private final int spacing;
	private int displayMode;

	/**
	 * @param displayMode items per row
	 * @param spacing     pixels between the items of a row
	 */
	public PagingHelper(Context context, BaseAdapter inner, int displayMode, int spacing) {
		this.context = context;
		this.inner = inner;
		this.displayMode = displayMode;
		this.spacing = spacing;
		inner.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** Sets the items per row. */
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (inner.getCount() + displayMode - 1) / displayMode;
	}

	@Override
	public Object getItem(int position) {
		return inner.getItem(position * displayMode);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The items take their own clicks. */
	@Override
	public boolean isEnabled(int position) {
		return displayMode == 1 && inner.isEnabled(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
		}
		int first = position * displayMode;
		int count = Math.min(displayMode, inner.getCount() - first);
		for (int i = 0; i < count; i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			View cell = inner.getView(first + i, old, row);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					displayMode == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = i > 0 ? spacing : 0;
			if (cell == old) {
				cell.setLayoutParams(params);
			} else {
				if (old != null) {
					row.removeViewAt(i);
				}
				row.addView(cell, i, params);
			}
		}
		while (row.getChildCount() > count) {
			row.removeViewAt(count);
		}
		return row;
	}
}
