package cn.com.dalnemex.fish.widget.dropdownlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.dalnemex.fish.R;

/**
 * A list that asks for older rows when it is pulled down at its top. The header shows while the
 * rows load, until onRefreshComplete.
 */
public class DropDownListView extends ListView {

	public interface DropDownListener {
		void onRefresh();
	}

	private DropDownListener listener;
	private final boolean dropDownStyle;
	private View header;
	private boolean refreshing;
	private float downY = -1;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownListView);
		dropDownStyle = a.getBoolean(R.styleable.DropDownListView_isDropDownStyle, true);
		a.recycle();
		if (dropDownStyle) {
			// A GONE header row still takes room, so the header sits in a holder that shrinks.
			LinearLayout holder = new LinearLayout(context);
			header = LayoutInflater.from(context).inflate(R.layout.view_dropdownlist_header, holder, false);
			holder.addView(header);
			addHeaderView(holder, null, false);
			header.setVisibility(GONE);
		}
	}

	public void setOnDropDownListener(DropDownListener listener) {
		this.listener = listener;
	}

	/** Hides the header once the older rows are in. */
	public void onRefreshComplete() {
		refreshing = false;
		if (header != null) {
			header.setVisibility(GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dropDownStyle) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0) {
					downY = ev.getY();
				}
				if (!refreshing && ev.getY() - downY > header.getResources().getDisplayMetrics().density * 40 && isAtTop()) {
					refreshing = true;
					header.setVisibility(VISIBLE);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				break;
			default:
				downY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
