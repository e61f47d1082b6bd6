package lib.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

/**
 * A carousel of frames: it flips by itself (ViewFlipper) and by a horizontal swipe longer than the
 * flip distance, and marks the frame shown with a dot in the indicator container.
 */
public class AdRotator extends ViewFlipper {
	private ViewGroup indicator;
	private int dotRes, dotFocusedRes;
	private int flipDistance = Integer.MAX_VALUE;
	private float downX;

	public AdRotator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts over with no frames. With a null container no dots are shown.
	 */
	public void init(ViewGroup indicatorContainer, int dotRes, int dotFocusedRes) {
		removeAllViews();
		if (indicator != null)
			indicator.removeAllViews();
		this.indicator = indicatorContainer;
		this.dotRes = dotRes;
		this.dotFocusedRes = dotFocusedRes;
		if (indicator != null)
			indicator.removeAllViews();
	}

	public void addFrame(View frame) {
		addView(frame);
		if (indicator != null) {
			indicator.addView(new ImageView(getContext()));
			updateIndicator();
		}
	}

	/**
	 * @param px the horizontal swipe needed to flip; Integer.MAX_VALUE turns swiping off
	 */
	public void setFlipDistance(int px) {
		flipDistance = px;
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		updateIndicator();
	}

	private void updateIndicator() {
		if (indicator == null)
			return;
		int shown = getDisplayedChild();
		for (int i = 0; i < indicator.getChildCount(); i++)
			((ImageView) indicator.getChildAt(i)).setImageResource(i == shown ? dotFocusedRes : dotRes);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > flipDistance) {
				boolean flipping = isFlipping();
				// Restarting the flipping makes the next automatic flip a full interval away.
				if (flipping)
					stopFlipping();
				if (dx < 0)
					showNext();
				else
					showPrevious();
				if (flipping)
					startFlipping();
			} else {
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
