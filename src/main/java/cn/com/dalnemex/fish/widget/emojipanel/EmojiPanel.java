/*
 * Shows every emoji of EmojiPanelHelper's shared table as an icon in a grid whose columns fit as
 * many 40 dp cells as the width allows. A tap takes the emoji at the tapped position from the same
 * table and hands it to the OnEmojiSelectListener, if one is set. The adapter reads the table on
 * each call, so EmojiPanelHelper.init must have loaded it before the grid has anything to show.
 */
package cn.com.dalnemex.fish.widget.emojipanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * A grid of all emoji; tapping one hands it to the listener. It takes the keyboard's place, so it
 * is as tall as the keyboard.
 */
public class EmojiPanel extends GridView implements AdapterView.OnItemClickListener {

	private EmojiListener.OnEmojiSelectListener listener;
	private final int cellSize;

	public EmojiPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 40 dp in pixels, e.g. 80 at a density of 2; it sets both the column width and the cell
		// height.
		cellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		// AUTO_FIT with a column width fits as many columns as the width allows, and
		// STRETCH_COLUMN_WIDTH spreads the leftover width over them.
		setNumColumns(AUTO_FIT);
		setColumnWidth(cellSize);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		setAdapter(new EmojiAdapter());
		setOnItemClickListener(this);
	}

	public void setOnEmojiSelectListener(EmojiListener.OnEmojiSelectListener listener) {
		this.listener = listener;
	}

	/** The panel becomes keyboardHeight tall; panelHeight is the height left above it. */
	public void setPanelHeight(int keyboardHeight, int panelHeight) {
		// Needs layout params to be set already, as they are once the panel sits in an inflated
		// parent.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = keyboardHeight;
		setLayoutParams(params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// position indexes the same table the adapter draws from, so the tapped cell and the
			// emoji match.
			listener.insertEmoji(EmojiPanelHelper.getEmojis().get(position));
		}
	}

	private class EmojiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return EmojiPanelHelper.getEmojis().size();
		}

		@Override
		public Object getItem(int position) {
			return EmojiPanelHelper.getEmojis().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are always ImageViews made below, so the cast holds.
			ImageView view = (ImageView) convertView;
			if (view == null) {
				view = new ImageView(getContext());
				// Each cell fills its column's width and is one cellSize tall.
				view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, cellSize));
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// An 80 px cell gets 13 px padding on each side, leaving about 54 px for the icon.
				int padding = cellSize / 6;
				view.setPadding(padding, padding, padding, padding);
			}
			view.setImageResource(EmojiPanelHelper.getEmojis().get(position).getIcon());
			return view;
		}
	}
}
