package cn.com.dalnemex.fish.widget.emojipanel;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelHelperTest {

	/**
	 * Each emoji text of the table gets one picture over exactly its characters; other text, and
	 * emoji outside the given range, stay text.
	 */
	@Test
	public void emojiTextsInRangeBecomePictures() {
		Context context = RuntimeEnvironment.getApplication();
		EmojiPanelHelper.init(context);
		String smile = EmojiPanelHelper.getEmojis().get(0).getText();
		String fish = EmojiPanelHelper.getEmojis().get(13).getText();
		String content = "a" + smile + "[x]" + fish;
		SpannableStringBuilder text = new SpannableStringBuilder(content + smile);

		EmojiPanelHelper.addEmojis(context, text, 20, 20, 0, content.length());

		assertArrayEquals(new int[] { 1, 1 + smile.length(), content.length() - fish.length(), content.length() },
				ranges(text));
	}

	/** Start and end of each picture, in insertion order, which is left to right. */
	private static int[] ranges(SpannableStringBuilder text) {
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		int[] result = new int[spans.length * 2];
		for (int i = 0; i < spans.length; i++) {
			result[2 * i] = text.getSpanStart(spans[i]);
			result[2 * i + 1] = text.getSpanEnd(spans[i]);
		}
		return result;
	}
}
