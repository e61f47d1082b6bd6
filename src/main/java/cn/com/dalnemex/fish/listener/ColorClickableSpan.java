/*
 * Subclasses supply onClick; this base only fixes how the text is painted.
 */
package cn.com.dalnemex.fish.listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text drawn in one colour, without underline.
 */
public abstract class ColorClickableSpan extends ClickableSpan {

	private final int color;

	public ColorClickableSpan(int color) {
		this.color = color;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// color is a packed colour int, not a resource id.
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}
