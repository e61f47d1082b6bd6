package cn.com.dalnemex.fish.widget.emojipanel;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import cn.com.dalnemex.fish.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji table, read from res/xml/emoji.xml ({@code <emoji text="..." icon="@drawable/..."/>}
 * entries), and the parser that shows the emoji of a text as pictures.
 */
public class EmojiPanelHelper {

	private static final List<Emoji> emojis = new ArrayList<Emoji>();

	/** Loads the table once. */
	public static synchronized void init(Context context) {
		if (!emojis.isEmpty()) {
			return;
		}
		XmlResourceParser parser = context.getResources().getXml(R.xml.emoji);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "emoji".equals(parser.getName())) {
					emojis.add(new Emoji(parser.getAttributeValue(null, "text"),
							parser.getAttributeResourceValue(null, "icon", 0)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}

	static List<Emoji> getEmojis() {
		return Collections.unmodifiableList(emojis);
	}

	/**
	 * Puts a picture of emojiSize pixels over every emoji text in text[index, index + length); a
	 * length of -1 means to the end. Where emoji texts overlap the longest wins. textSize is the
	 * size of the surrounding text: a picture as large or smaller sits on its baseline, a larger
	 * one on the line's bottom.
	 */
	public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, int index, int length) {
		int end = length < 0 ? text.length() : Math.min(text.length(), index + length);
		String string = text.toString();
		int align = emojiSize > textSize ? ImageSpan.ALIGN_BOTTOM : ImageSpan.ALIGN_BASELINE;
		int i = index;
		while (i < end) {
			Emoji match = null;
			for (Emoji emoji : emojis) {
				if (string.startsWith(emoji.getText(), i) && i + emoji.getText().length() <= end
						&& (match == null || emoji.getText().length() > match.getText().length())) {
					match = emoji;
				}
			}
			if (match == null) {
				i++;
				continue;
			}
			int matchEnd = i + match.getText().length();
			if (text.getSpans(i, matchEnd, ImageSpan.class).length == 0) {
				Drawable drawable = context.getResources().getDrawable(match.getIcon());
				drawable.setBounds(0, 0, emojiSize, emojiSize);
				text.setSpan(new ImageSpan(drawable, align), i, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i = matchEnd;
		}
	}
}
