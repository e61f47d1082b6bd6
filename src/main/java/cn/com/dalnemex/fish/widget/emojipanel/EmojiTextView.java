/*
 * Turns any text set on it into a spannable copy whose emoji texts show as pictures of the view's
 * current text size, by running EmojiPanelHelper.addEmojis over the whole text. Null or empty text
 * passes through unchanged.
 */
package cn.com.dalnemex.fish.widget.emojipanel;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows the emoji in its text as pictures of the text's size.
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null || text.length() == 0) {
			super.setText(text, type);
			return;
		}
		// The copy keeps the input's spans; addEmojis leaves ranges that already hold an ImageSpan
		// alone.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int size = (int) getTextSize();
		EmojiPanelHelper.addEmojis(getContext(), builder, size, size, 0, -1);
		// NORMAL becomes SPANNABLE so the view holds a Spannable buffer.
		super.setText(builder, type == BufferType.NORMAL ? BufferType.SPANNABLE : type);
	}
}
