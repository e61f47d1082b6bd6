/*
 * Lays out one equal-width TextView per label in a horizontal row and colours the selected one.
 * After the children are drawn, it paints dividers between labels and a bar under the selected
 * one. setLabels builds the children and tags each with its index, and onClick reads that tag
 * back. Both paths go through setCurrentItem, which recolours the texts and invalidates so
 * dispatchDraw repaints the bar at currentItem. The styled attributes read in the constructor stay
 * fixed for the view's life.
 */
package cn.com.dalnemex.fish.widget.slidingtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;

/**
 * A row of labels with a mask under the selected one. A tap selects the label and tells the
 * listener; setCurrentItem only moves the selection.
 */
public class SlidingTab extends LinearLayout implements View.OnClickListener {

	public interface OnSlidingTabItemSelectListener {
		void onTabSelected(int index);
	}

	private final Paint paint = new Paint();
	private final int selectColor;
	private final int normalColor;
	private final int labelPadding;
	private final int maskPadding;
	private final float labelTextSize;
	private final int maskHeight;
	private final int dividerColor;
	private int currentItem;
	private OnSlidingTabItemSelectListener listener;

	public SlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTab);
		selectColor = a.getColor(R.styleable.SlidingTab_selectColor, Color.GREEN);
		normalColor = a.getColor(R.styleable.SlidingTab_normalColor, Color.GRAY);
		// Defaults are scaled by screen density: 10dp label padding, 14dp text and a 2dp bar, with
		// no mask inset and a transparent divider.
		labelPadding = a.getDimensionPixelSize(R.styleable.SlidingTab_labelPadding, (int) (10 * density));
		maskPadding = a.getDimensionPixelSize(R.styleable.SlidingTab_maskPadding, 0);
		labelTextSize = a.getDimension(R.styleable.SlidingTab_labelTextSize, 14 * density);
		maskHeight = a.getDimensionPixelSize(R.styleable.SlidingTab_maskHeight, (int) (2 * density));
		dividerColor = a.getColor(R.styleable.SlidingTab_deviderColor, Color.TRANSPARENT);
		a.recycle();
	}

	public void setLabels(String[] labels) {
		removeAllViews();
		for (int i = 0; i < labels.length; i++) {
			TextView label = new TextView(getContext());
			label.setText(labels[i]);
			label.setGravity(Gravity.CENTER);
			// getDimension already returns pixels, so the size is applied as PX; SP would scale it
			// a second time.
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
			label.setPadding(0, labelPadding, 0, labelPadding);
			// The tag is the index that onClick casts back to Integer.
			label.setTag(i);
			label.setOnClickListener(this);
			// A width of 0 with weight 1 gives every label an equal share of the row.
			addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Keeps the old selection if it still exists, else picks the last label. With currentItem
		// 3 and two labels, min(3, 1) selects 1; with no labels it becomes 0.
		setCurrentItem(Math.min(currentItem, Math.max(labels.length - 1, 0)));
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? selectColor : normalColor);
		}
		invalidate();
	}

	public void setOnSlidingTabItemSelectListener(OnSlidingTabItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		setCurrentItem(index);
		if (listener != null) {
			listener.onTabSelected(index);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		paint.setColor(dividerColor);
		for (int i = 0; i < getChildCount() - 1; i++) {
			View label = getChildAt(i);
			// A divider goes at the right edge of every label but the last, inset top and bottom
			// by labelPadding.
			canvas.drawLine(label.getRight(), labelPadding, label.getRight(), getHeight() - labelPadding, paint);
		}
		// getChildAt returns null when there are no labels or the index is out of range, and then
		// no bar is drawn.
		View selected = getChildAt(currentItem);
		if (selected != null) {
			paint.setColor(selectColor);
			// The bar spans the selected label, inset by maskPadding on each side, across the
			// bottom maskHeight pixels.
			canvas.drawRect(selected.getLeft() + maskPadding, getHeight() - maskHeight,
					selected.getRight() - maskPadding, getHeight(), paint);
		}
	}
}
