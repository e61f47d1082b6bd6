/*
 * Clips the image to a circle centred in the padded area, painting the fill disc first and the
 * ring last so the ring sits on top. The constructor reads the styled attributes once into the
 * fields and paints, and onDraw works out the geometry again on each draw from the current size
 * and padding.
 */
package lib.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lib.android.R;

/**
 * An image shown inside a circle, with an optional ring (civ_border_width, civ_border_color) that
 * either lies around the image or over its edge (civ_border_overlay), and an optional colour
 * behind it (civ_fill_color).
 */
public class CircleImageView extends ImageView {
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on each draw and reset before use, so onDraw allocates no path.
	 */
	private final Path clip = new Path();
	private final int borderWidth;
	private final boolean borderOverlay;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
		fillPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
		float radius = Math.min(w, h) / 2f;
		// Without overlay the image shrinks by the ring width so the ring lies outside it: a 100px
		// square with a 4px ring gives radius 50 and image radius 46.
		float imageRadius = borderOverlay ? radius : radius - borderWidth;
		if (fillPaint.getColor() != Color.TRANSPARENT)
			canvas.drawCircle(cx, cy, imageRadius, fillPaint);
		clip.reset();
		clip.addCircle(cx, cy, imageRadius, Path.Direction.CW);
		// The clip lasts only until the restore, so the ring drawn after it is not cut off.
		int saved = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
		// A stroke is centred on its path, so radius minus half the width keeps the ring inside
		// the view: 50 - 2 = 48 paints from 46 to 50.
		if (borderWidth > 0)
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
	}
}
