/*
 * Drives the message centre screen end to end. Three anglers are created on the server, and two of
 * them send a message to the first before the first logs in and the screen is built. The chats tab
 * is checked for its order and unread badge, and one conversation is deleted through the
 * long-press dialog. The notices tab is then opened and emptied the same way. The helpers reach
 * into the pager's fragments and the tab strip to find each tab's list and badge.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ChatManager;

import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.common.model.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends ServerTest {

	@Test
	public void conversationsNewestFirstAndNoticesWithTheirBadges() throws Exception {
		JSONObject a = ChatActivityTest.angler("13700000001", "老张");
		JSONObject b = ChatActivityTest.angler("13700000002", "小李");
		JSONObject c = ChatActivityTest.angler("13700000003", "小陈");
		ChatActivityTest.follow(c, a);
		say(c, "小陈", a, "关注你了");
		// The pause makes the second message strictly newer, and the test expects the newest
		// message to head the chat list.
		Thread.sleep(5);
		say(b, "小李", a, "早上好");
		ChatActivityTest.logIn("13700000001");
		// The screen is built only after this count settles. It is the same count that drops to 0
		// once the notices tab is shown below.
		await(() -> ChatManager.getInstance().getBadgeCount() == 1);

		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView chats = list(centre, 0);
		assertEquals(2, ChatActivityTest.rows(chats));
		assertEquals("早上好", ChatActivityTest.text(chats, 0));
		// Two unread messages in two chats give "2". Once one chat is deleted, the badge reads
		// "1".
		assertEquals("2", badge(centre, 0).getText().toString());
		assertEquals(View.VISIBLE, badge(centre, 1).getVisibility());

		// ListView positions count header views, so this position is the first data row, below the
		// pull-to-refresh header.
		chats.getOnItemLongClickListener().onItemLongClick(chats, null, chats.getHeaderViewsCount(), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, ChatActivityTest.rows(chats));
		assertEquals("关注你了", ChatActivityTest.text(chats, 0));
		assertEquals("1", badge(centre, 0).getText().toString());

		((ViewPager) centre.findViewById(R.id.vp_message_content)).setCurrentItem(1);
		// Showing notices (tab 1) hides that tab's badge and clears the manager's count.
		assertEquals(View.GONE, badge(centre, 1).getVisibility());
		assertEquals(0, ChatManager.getInstance().getBadgeCount());
		ListView notices = list(centre, 1);
		// Notices load asynchronously, so the row count is polled rather than read once.
		await(() -> ChatActivityTest.rows(notices) == 1);
		notices.getOnItemLongClickListener().onItemLongClick(notices, null, notices.getHeaderViewsCount(), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		await(() -> ChatActivityTest.rows(notices) == 0);
	}

	/** from sends text to to on the chat hub, as from's own phone would. */
	static void say(JSONObject from, String nick, JSONObject to, String text) {
		EMChatManager.getInstance().sendMessage(ChatActivityTest.made(from, nick, to, text), new ChatActivityTest.Ignored());
	}

	/** The list of tab 0 (chats) or 1 (notices). */
	static ListView list(MessageActivity centre, int tab) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
		// how each tab's fragment is found here.
		View page = centre.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_message_content + ":" + tab).getView();
		return ((PullToRefreshListView) page.findViewById(R.id.lv_content)).getRefreshableView();
	}

	static TextView badge(MessageActivity centre, int tab) {
		// findViewWithTag compares tags with equals, so each tab label must carry an Integer tag.
		// The badge is the second child of that label's parent.
		return (TextView) ((ViewGroup) centre.findViewById(R.id.st_message_tab).findViewWithTag(tab).getParent()).getChildAt(1);
	}
}
