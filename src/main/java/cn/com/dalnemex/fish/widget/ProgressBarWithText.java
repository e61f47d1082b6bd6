/*
 * Draws a horizontal progress line with a caller-set number above the point the progress reaches,
 * in place of the ProgressBar's own drawable. Styled attributes give the colours, line width, text
 * size, the gap between text and line, and the max. setTxt sets the label apart from the progress
 * value, so the caller keeps the two in step. onMeasure makes the view just tall enough for one
 * row of text, the gap and the line.
 */
package cn.com.dalnemex.fish.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import cn.com.dalnemex.fish.R;

/**
 * A horizontal progress line with a number shown above the end of the progress.
 */
public class ProgressBarWithText extends ProgressBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int lineColor;
	private final int lineProgressColor;
	private final float lineWidth;
	private final int textColor;
	private final float textSize;
	private final float textOffset;
	/**
	 * Starts empty so measureText and drawText have a string before the first setTxt call.
	 */
	private String txt = "";

	public ProgressBarWithText(Context context, AttributeSet attrs) {
		// The platform's horizontal progress bar style is passed as the default style attribute.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarWithText);
		lineColor = a.getColor(R.styleable.ProgressBarWithText_lineColor, Color.LTGRAY);
		lineProgressColor = a.getColor(R.styleable.ProgressBarWithText_lineProgressColor, Color.GREEN);
		// Dimension defaults are raw pixels when the attribute is absent: a 6 px line, 24 px text
		// and a 4 px gap.
		lineWidth = a.getDimension(R.styleable.ProgressBarWithText_lineWidth, 6);
		textColor = a.getColor(R.styleable.ProgressBarWithText_withTextColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.ProgressBarWithText_withTextSize, 24);
		textOffset = a.getDimension(R.styleable.ProgressBarWithText_withTextOffset, 4);
		setMax(a.getInt(R.styleable.ProgressBarWithText_withTextMax, 100));
		a.recycle();
	}

	public void setTxt(int value) {
		txt = String.valueOf(value);
		invalidate();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// With the defaults, 24 + 4 + 6 = 34 px plus paddings; resolveSize lets an exact spec, or
		// a smaller at-most spec, override it.
		int height = (int) (textSize + textOffset + lineWidth) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		// y is the stroke's centre line, half a line width above the bottom padding, so the stroke
		// ends on the padding edge.
		float y = getHeight() - getPaddingBottom() - lineWidth / 2;
		// Example: left 0, right 200, progress 30 of max 100 gives end 60; a max of 0 leaves end
		// at left.
		float end = left + (right - left) * (getMax() > 0 ? (float) getProgress() / getMax() : 0);
		paint.setStrokeWidth(lineWidth);
		paint.setColor(lineColor);
		// The full track is drawn first so the progress segment paints over it.
		canvas.drawLine(left, y, right, y, paint);
		paint.setColor(lineProgressColor);
		canvas.drawLine(left, y, end, y, paint);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		float textWidth = paint.measureText(txt);
		// Centres the label on end but keeps it between left and right - textWidth: with right 200
		// and textWidth 20, end 60 gives 50 and end 195 gives 180; a label wider than the line
		// starts at left.
		float x = Math.max(left, Math.min(end - textWidth / 2, right - textWidth));
		// y - lineWidth / 2 is the stroke's top edge, so the baseline sits textOffset above the
		// line.
		canvas.drawText(txt, x, y - lineWidth / 2 - textOffset, paint);
	}
}
