/*
 * Draws a ring in roundColor with an arc in progressColor covering index percent, starting at the
 * top and running clockwise, and optionally the index number in the centre. Styled attributes give
 * colours, ring width, text size and whether the number and a percent sign are shown; the setters
 * store a value and redraw. setHeight fixes a square size that overrides the layout's measuring.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dalnemex.fish.R;

/**
 * A ring filled to index percent (0 to 100), with the number in its centre.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor;
	private int progressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private boolean textIsDisplayable;
	private boolean indexDisplayable;
	/**
	 * Stays within 0 to 100 once set through setIndex; starts at 0.
	 */
	private int index;
	/**
	 * 0 means no fixed size, so onMeasure defers to the normal measuring.
	 */
	private int size;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		progressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		// Defaults are raw pixels: a 5 px ring and 15 px text.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		// textIsDisplayable only adds the "%" suffix; indexDisplayable decides whether any number
		// is drawn.
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		indexDisplayable = a.getBoolean(R.styleable.RoundProgressBar_indexDisplayable, true);
		a.recycle();
	}

	public int getIndex() {
		return index;
	}

	/** The filled part in percent; values outside 0 to 100 are clamped. */
	public void setIndex(int index) {
		this.index = Math.max(0, Math.min(100, index));
		invalidate();
	}

	/** Sets the ring's diameter in pixels. */
	public void setHeight(int px) {
		size = px;
		// requestLayout rather than invalidate, because a new size changes measuring, not only
		// drawing.
		requestLayout();
	}

	public void setCricleProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (size > 0) {
			// Both measure specs are ignored here, so the view is size by size pixels whatever the
			// parent allows.
			setMeasuredDimension(size, size);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = roundWidth / 2;
		// Insetting by half the stroke keeps the whole ring inside the view; a non-square view
		// draws an ellipse.
		oval.set(half, half, getWidth() - half, getHeight() - half);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawOval(oval, paint);
		paint.setColor(progressColor);
		// -90 degrees is the top; index 25 sweeps 360 * 25 / 100 = 90 degrees, ending at the
		// right.
		canvas.drawArc(oval, -90, 360f * index / 100, false, paint);
		if (indexDisplayable) {
			String text = index + (textIsDisplayable ? "%" : "");
			// The same paint drew the strokes, so the style is switched back to FILL for the text.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// Centres the glyph box vertically: ascent is negative, so height 100, ascent -14 and
			// descent 4 give a baseline at (100 + 14 - 4) / 2 = 55.
			canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
