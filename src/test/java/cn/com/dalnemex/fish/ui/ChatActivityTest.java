/*
 * Robolectric tests that drive the chat screen through its views and the chat library's
 * EMChatManager, against accounts created on the server. Users are signed up and made to follow
 * each other through server calls. A partner's messages are built while the library is logged in
 * as that partner, then sent later, so they arrive while the other user is logged in. The static
 * helpers at the end switch the library's login state, so tests call made and angler before logIn,
 * and the assertions read message rows back out of list adapters with the header rows skipped.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.ui.imageselect.ImageSelectActivity;
import cn.com.dalnemex.fish.widget.chatbar.speech.VoiceRecorder;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiPanel;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import lib.common.model.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ServerTest {

	/**
	 * Runs before each test, so every test starts with external storage reported as mounted.
	 */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Walks one full conversation: send text with an emoji, voice and a picture, receive a reply
	 * while the chat is open, then receive a second reply at the message centre and reopen the
	 * chat from there.
	 */
	@Test
	public void chatFromTheUserPageWithTheBarsButtonsAndTheOtherAnglersMessagesArrive() throws Exception {
		// a is the user who logs in; b is the partner, and only b's fish_number, u_id and nick are
		// used to reach b.
		JSONObject a = angler("13900000001", "老张");
		JSONObject b = angler("13900000002", "小李");
		// Each follow call goes one way, so two calls are needed to make a and b mutual follows,
		// which chatFromUserPage relies on to enable the chat button.
		follow(a, b);
		follow(b, a);
		// Both replies are built now, because made logs the library in as b and then logs out;
		// they are sent only after a has logged in, so they arrive as incoming messages.
		EMMessage reply = made(b, "小李", a, "收到");
		EMMessage later = made(b, "小李", a, "在哪钓的");
		PublishTest.album("catch.jpg");
		Robolectric.buildActivity(SplashActivity.class).setup();
		logIn("13900000001");
		// The controller is kept rather than only the activity, so this chat can be paused,
		// stopped and destroyed before the message-centre part.
		ActivityController<ChatActivity> opened = chatFromUserPage(b);
		ChatActivity chat = opened.get();

		((EditText) chat.findViewById(R.id.et_content)).setText("上鱼了");
		// Opening the emoji panel and tapping item 0 adds one emoji to the typed text; the single
		// ImageSpan asserted on row 0 below comes from this tap.
		chat.findViewById(R.id.ibtn_emoji).performClick();
		((EmojiPanel) chat.findViewById(R.id.view_emojipanel)).performItemClick(null, 0, 0);
		// The first sent row: the text plus its emoji.
		chat.findViewById(R.id.btn_send).performClick();
		// Switches to the hold-to-talk button; a touch-down followed by a long click starts the
		// recording.
		chat.findViewById(R.id.ibtn_input).performClick();
		View speech = chat.findViewById(R.id.btn_speech);
		speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		speech.performLongClick();
		// end is fixed once, so the wait ends 2.5 seconds of wall-clock time later, and the
		// recording is held that long before release.
		long end = System.currentTimeMillis() + 2500;
		await(() -> System.currentTimeMillis() > end);
		// The host has no microphone: the recording the recorder names is written here.
		Files.write(Paths.get(VoiceRecorder.getInstance(null).getOutputPath()), new byte[] { 1, 2, 3 });
		// Lifting the finger ends the recording, which makes the second sent row.
		speech.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// The image button starts ImageSelectActivity; that started intent is replayed into a real
		// activity, and tapping grid position 1 sends the picture as the third row.
		chat.findViewById(R.id.ibtn_image).performClick();
		ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		((AdapterView<?>) select.findViewById(R.id.grid)).performItemClick(null, 1, 1);
		chat.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Three rows: the text, the voice clip and the picture.
		assertEquals(3, rows(chat.listView));
		Spanned bubble = (Spanned) textView(chat.listView, 0).getText();
		assertEquals(1, bubble.getSpans(0, bubble.length(), ImageSpan.class).length);

		// Sent while the chat is still open, the reply is expected to appear in this list as row
		// 3, after the three sent rows.
		EMChatManager.getInstance().sendMessage(reply, new Ignored());
		await(() -> rows(chat.listView) == 4);
		assertEquals("收到", text(chat.listView, 3));
		chat.findViewById(R.id.ibtn_actionbar_left).performClick();
		// The chat is taken through pause, stop and destroy, so the next message has no open chat
		// to land in.
		opened.pause().stop().destroy();

		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView conversations = MessageActivityTest.list(centre, 0);
		// With the chat destroyed, later is expected to show up in the conversation list, with an
		// unread count and a notification.
		EMChatManager.getInstance().sendMessage(later, new Ignored());
		await(() -> "在哪钓的".equals(text(conversations, 0)));
		// Position getHeaderViewsCount() is the first conversation row; its view is built fresh
		// from the adapter.
		View row = conversations.getAdapter().getView(conversations.getHeaderViewsCount(), null, conversations);
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		NotificationManager notices = (NotificationManager) centre.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification text joins the sender's nick attribute and the message text with a
		// colon.
		assertEquals("小李: 在哪钓的", shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText());
		// Tapping the row starts a chat whose t_uid extra must be b's u_id.
		conversations.performItemClick(row, conversations.getHeaderViewsCount(), 0);
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(b.getString("u_id"), open.getStringExtra("t_uid"));
		ChatActivity read = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals("小李", ((TextView) read.findViewById(R.id.tv_actionbar_title)).getText().toString());
		// Five rows: the three sent, plus reply and later.
		assertEquals(5, rows(read.listView));
		// Reading the chat brings the unread count back to 0.
		assertEquals(0, ChatManager.getInstance().getUnreadCount());
	}

	/**
	 * Sends while the library is logged out, then resends from the row's failure button once
	 * logged in again.
	 */
	@Test
	public void aFailedMessageGoesOutWithItsResendButton() throws Exception {
		angler("13900000011", "老王");
		JSONObject b = angler("13900000012", "小赵");
		logIn("13900000011");
		ChatActivity chat = openChat(b, "小赵");
		// With the library logged out, onSend cannot go through, so the row shows the resend
		// button.
		EMChatManager.getInstance().logout();
		chat.onSend("在吗");
		View row = chat.listView.getAdapter().getView(chat.listView.getHeaderViewsCount(), null, chat.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ibtn_fail_resend).getVisibility());

		// After logging in again, the resend button sends the same message; one row afterwards
		// shows that the resend adds no row.
		ChatManager.getInstance().syncLogin();
		row.findViewById(R.id.ibtn_fail_resend).performClick();
		// The conversation is keyed by the partner's fish_number, and its last message is the one
		// that was resent.
		EMMessage sent = EMChatManager.getInstance().getConversation(b.getString("fish_number")).getLastMessage();
		await(() -> sent.status == EMMessage.Status.SUCCESS);
		assertEquals(1, rows(chat.listView));
	}

	/**
	 * A failed voice message in the conversation is left out of the list when the chat opens,
	 * while the text that follows it is shown.
	 */
	@Test
	public void aVoiceMessageThatFailedToArriveLeavesTheChatAsItOpens() throws Exception {
		JSONObject a = angler("13900000041", "老郑");
		JSONObject b = angler("13900000042", "小钱");
		// Logged in as b, a voice message is sent to a; file writes a small PNG under the name
		// voice.amr, and the 3 is the body's length argument.
		EMChatManager.getInstance().login(b.getString("fish_number"), "", new Ignored());
		EMMessage voice = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		voice.addBody(new VoiceMessageBody(file("voice.amr"), 3));
		voice.setReceipt(a.getString("fish_number"));
		EMChatManager.getInstance().sendMessage(voice, new Ignored());
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().sendMessage(made(b, "小钱", a, "听到了吗"), new Ignored());
		logIn("13900000041");
		// The first message in a's conversation with b, the voice message, is marked FAIL before
		// the chat opens.
		EMChatManager.getInstance().getConversation(b.getString("fish_number")).getAllMessages().get(0).status = EMMessage.Status.FAIL;
		ChatActivity chat = openChat(b, "小钱");
		// Only the text row is left, at index 0.
		assertEquals(1, rows(chat.listView));
		assertEquals("听到了吗", text(chat.listView, 0));
	}

	/**
	 * Twenty-two messages are sent; the chat opens with 20, and a pull past the top loads the two
	 * oldest.
	 */
	@Test
	public void pullingDownLoadsOlderMessages() throws Exception {
		JSONObject a = angler("13900000021", "老刘");
		JSONObject b = angler("13900000022", "小孙");
		follow(a, b);
		follow(b, a);
		logIn("13900000022");
		ChatActivity chat = openChat(a, "老刘");
		// b sends the messages 第1条 to 第22条 to a, in order.
		for (int i = 1; i <= 22; i++) {
			chat.onSend("第" + i + "条");
		}
		logOut();
		logIn("13900000021");
		// a opens the chat from b's page, so the second login's view of the history is checked.
		ChatActivity older = chatFromUserPage(b).get();
		// Only 20 of the 22 rows are loaded at first, leaving 第1条 and 第2条 for the pull.
		assertEquals(20, rows(older.listView));
		// One long drag down: it scrolls the list back to its first row, then pulls past the top.
		older.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// y runs 40, 70, … 2500 in steps of 30, which makes 83 move events.
		for (int y = 40; y <= 2500; y += 30) {
			older.listView.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		older.listView.dispatchTouchEvent(MotionEvent.obtain(0, 2600, MotionEvent.ACTION_UP, 10, 2500, 0));
		// Lets 500 ms of main-looper time pass after the touch-up, before the rows are counted.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Both older rows are added, and the oldest, 第1条, is now row 0.
		assertEquals(22, rows(older.listView));
		assertEquals("第1条", text(older.listView, 0));
	}

	/**
	 * Once one side unfollows, the other side's chat shows a tip and disables sending.
	 */
	@Test
	public void chatIsClosedWithAPartnerWhoIsNoMutualFollow() throws Exception {
		JSONObject a = angler("13900000031", "老周");
		JSONObject b = angler("13900000032", "小吴");
		follow(a, b);
		follow(b, a);
		logIn("13900000031");
		// a sends one message, so a conversation with b exists before the unfollow.
		openChat(b, "小吴").onSend("周末去钓鱼");
		logOut();
		// The call runs on a's session, so a stops following b while b still follows a.
		call(a.getString("session_id"), "user/friendcancel", new JSONObject().put("cancel_uid", b.getString("u_id")));
		logIn("13900000032");
		// Waits until b's client stops counting a as a friend.
		await(() -> !ChatManager.getInstance().isFriend(a.getString("fish_number")));
		ChatActivity chat = openChat(a, "老周");
		assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_chat_tips).getVisibility());
		assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
		// A key with no conversation still counts as a friend.
		assertTrue(ChatManager.getInstance().isFriend("no conversation yet"));
	}

	/** A new angler, with no chats left on the chat hub from earlier servers' users of the same fish number. */
	public static JSONObject angler(String phone, String nick) throws Exception {
		// The new fish number is logged in only to delete each conversation the library has for
		// it, then logged out, so the account starts with no chats and nobody is logged in.
		JSONObject user = signUp(phone, nick);
		EMChatManager.getInstance().login(user.getString("fish_number"), "", new Ignored());
		for (String other : EMChatManager.getInstance().getAllConversations().keySet()) {
			EMChatManager.getInstance().deleteConversation(other);
		}
		EMChatManager.getInstance().logout();
		return user;
	}

	/** Logs in on the login screen with password 123456, as the user does. */
	public static void logIn(String phone) {
		// The password field gets 123456, and the method returns only once the login screen is
		// finishing.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_user)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_view_login).performClick();
		await(login::isFinishing);
	}

	/** Logs out on the settings screen. */
	static void logOut() {
		// Only the logout row is tapped; nothing waits for the logout to finish.
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_setting_logout).performClick();
	}

	public static void follow(JSONObject fan, JSONObject user) throws Exception {
		// The call runs on the fan's session, so only the fan follows the user; a mutual pair
		// needs two calls.
		call(fan.getString("session_id"), "user/friendcreate", new JSONObject().put("follow_uid", user.getString("u_id")));
	}

	/** The chat with user, started as the user page starts it. */
	static ChatActivity openChat(JSONObject user, String nick) {
		// Sets the same extras the user page sets: fish_num, t_uid and t_nick, with an empty
		// t_avatar.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("fish_num", user.getString("fish_number")).putExtra("t_uid", user.getString("u_id"))
				.putExtra("t_nick", nick).putExtra("t_avatar", "");
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/** The chat that user's page opens with its chat button, once the page finds the two follow each other. */
	static ActivityController<ChatActivity> chatFromUserPage(JSONObject user) {
		// The page is opened with o_uid set to the user's u_id, and the chat button is clicked
		// only after it becomes enabled.
		UserActivity2 page = Robolectric.buildActivity(UserActivity2.class, new Intent().putExtra("o_uid", user.getString("u_id"))).setup().get();
		await(page.chatButton::isEnabled);
		page.chatButton.performClick();
		// The intent the page started is replayed into a new ChatActivity, and the controller is
		// returned so callers can end its lifecycle.
		return Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup();
	}

	static int rows(ListView list) {
		// Counts only message rows; for example, 5 adapter items with 1 header and 0 footers give
		// 4.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(ListView list, int position) {
		return textView(list, position).getText().toString();
	}

	static TextView textView(ListView list, int position) {
		// position counts message rows, so the headers are skipped, and the row view is built
		// fresh with no recycled view.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
		return (TextView) row.findViewById(R.id.tv_content);
	}

	/** A text that from's phone made for to, with the attributes its chat screen adds (from has no avatar). */
	static EMMessage made(JSONObject from, String nick, JSONObject to, String text) {
		// The library is logged in as from while the message is made, then logged out, so a
		// caller's own login state is dropped and callers log in again afterwards.
		EMChatManager.getInstance().login(from.getString("fish_number"), "", new Ignored());
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(to.getString("fish_number"));
		// The uid, nick and avatar attributes travel with the message; avatar is left empty.
		message.setAttribute("uid", from.getString("u_id"));
		message.setAttribute("nick", nick);
		message.setAttribute("avatar", "");
		EMChatManager.getInstance().logout();
		return message;
	}

	static File file(String name) throws Exception {
		// Writes an 8 by 8 ARGB PNG under the given name in the app's cache directory, whatever
		// the extension, and returns that file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * A callback whose success, error and progress methods do nothing, for calls whose outcome is
	 * checked another way.
	 */
	public static class Ignored implements EMCallBack {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String message) {
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	}
}
