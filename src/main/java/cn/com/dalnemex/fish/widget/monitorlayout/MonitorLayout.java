/*
 * A RelativeLayout that passes itself and its new height in pixels to its listener whenever a size
 * change alters the height; changes of width alone are not reported.
 */
package cn.com.dalnemex.fish.widget.monitorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A layout that reports each change of its height, e.g. when the keyboard resizes the window.
 */
public class MonitorLayout extends RelativeLayout {

	public interface LayoutHeightChangeListener {
		void onLayoutHeightChanged(View view, int height);
	}

	private LayoutHeightChangeListener listener;

	public MonitorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLayoutHeightChangeListener(LayoutHeightChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout counts too, since oldh is 0 then, unless the new height is also 0.
		if (h != oldh && listener != null) {
			listener.onLayoutHeightChanged(this, h);
		}
	}
}
