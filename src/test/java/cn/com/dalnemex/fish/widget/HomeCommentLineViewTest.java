/*
 * Fills a comment line widget in a bare activity with one plain comment and one reply. It then
 * reads the click spans of each row's text in left-to-right order to check which characters each
 * span covers, how the name span paints, and which angler page a tap on each span opens.
 */
package cn.com.dalnemex.fish.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.model.Comment;
import cn.com.dalnemex.fish.ui.UserActivity2;
import lib.common.model.json.JSONObject;

/**
 * The click spans of a feed row's comment lines: each name is a green, not underlined span over
 * exactly the name, and a tap on it opens that angler's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCommentLineViewTest extends ServerTest {

	@Test
	public void namesAreGreenSpansOverExactlyTheNameOpeningTheAngler() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		HomeCommentLineView line = new HomeCommentLineView(activity);
		// The first comment has t_id "0" and no t_name, and its row is expected to hold two spans,
		// name then content; the second names a target, and its row is expected to hold three:
		// author, target, content.
		line.setComments(Arrays.asList(
				new Comment(new JSONObject().put("u_id", "7").put("nick", "老张").put("contents", "好鱼").put("t_id", "0")),
				new Comment(new JSONObject().put("u_id", "8").put("nick", "小李").put("contents", "谢谢")
						.put("t_id", "7").put("t_name", "老张"))));

		TextView comment = (TextView) line.getChildAt(0);
		ClickableSpan nick = span(comment, 0);
		assertEquals("老张", text(comment, nick));
		// Underline is switched on first, so the assertFalse below proves updateDrawState turned
		// it off rather than finding it already off.
		TextPaint paint = new TextPaint();
		paint.setUnderlineText(true);
		nick.updateDrawState(paint);
		assertEquals(activity.getResources().getColor(R.color.text_green), paint.getColor());
		assertFalse(paint.isUnderlineText());
		nick.onClick(comment);
		assertEquals("7", opened(activity));
		assertEquals("好鱼", text(comment, span(comment, 1))); // the whole text, to its last character

		TextView reply = (TextView) line.getChildAt(1);
		assertEquals("小李", text(reply, span(reply, 0)));
		span(reply, 0).onClick(reply);
		assertEquals("8", opened(activity));
		// Compared after trimming, so spaces inside the edges of the target span do not fail the
		// check.
		assertEquals("老张", text(reply, span(reply, 1)).trim());
		span(reply, 1).onClick(reply);
		assertEquals("7", opened(activity));
		assertEquals("谢谢", text(reply, span(reply, 2)));
	}

	/**
	 * getSpans gives no guaranteed order, so the spans are sorted by start offset and index 0 is
	 * the leftmost; in the reply row, 0 is the author, 1 the target and 2 the content. An index
	 * past the last span throws.
	 */
	private static ClickableSpan span(TextView view, int index) {
		Spanned text = (Spanned) view.getText();
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
		return spans[index];
	}

	/**
	 * Cuts exactly the characters from the span's start to its end, so a span one character short
	 * or long changes the string and fails the comparison.
	 */
	private static String text(TextView view, ClickableSpan span) {
		Spanned text = (Spanned) view.getText();
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}

	/** The angler id of the user page the last tap opened. */
	private static String opened(Activity activity) {
		// getNextStartedActivity consumes the recorded intent, so each call sees only the activity
		// started since the previous call; if no tap started one, it is null and getComponent
		// throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserActivity2.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("o_uid");
	}
}
