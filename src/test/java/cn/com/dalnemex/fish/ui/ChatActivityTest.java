package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiPanel;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import lib.common.model.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ServerTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void textVoiceAndImageReachTheOtherUsersConversation() throws Exception {
		JSONObject a = angler("13900000001", "老张");
		JSONObject b = angler("13900000002", "小李");
		follow(a, b);
		follow(b, a);
		Robolectric.buildActivity(SplashActivity.class).setup();
		logIn("13900000001");
		ChatActivity chat = openChat(b, "小李");
		((EditText) chat.findViewById(R.id.et_content)).setText("上鱼了");
		((EmojiPanel) chat.findViewById(R.id.view_emojipanel)).performItemClick(null, 0, 0);
		chat.findViewById(R.id.btn_send).performClick();
		chat.onSpeechFinished(3f, file("voice.amr").getPath());
		chat.onSelectImage(file("catch.png"));
		assertEquals(3, rows(chat.listView));

		logOut();
		logIn("13900000002");
		MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView conversations = MessageActivityTest.list(centre, 0);
		View row = conversations.getAdapter().getView(0, null, conversations);
		assertEquals("3", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		conversations.performItemClick(row, 0, 0);
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals(a.getString("fish_number"), open.getStringExtra("fish_num"));
		ChatActivity read = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals(3, rows(read.listView));
		assertEquals("上鱼了[微笑]", text(read.listView, 0));
		assertEquals(View.GONE, read.findViewById(R.id.tv_chat_tips).getVisibility());
		assertEquals(0, ChatManager.getInstance().getUnreadCount());
	}

	@Test
	public void aFailedMessageGoesOutWithItsResendButton() throws Exception {
		angler("13900000011", "老王");
		JSONObject b = angler("13900000012", "小赵");
		logIn("13900000011");
		ChatActivity chat = openChat(b, "小赵");
		EMChatManager.getInstance().logout();
		chat.onSend("在吗");
		View row = chat.listView.getAdapter().getView(chat.listView.getHeaderViewsCount(), null, chat.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ibtn_fail_resend).getVisibility());

		ChatManager.getInstance().syncLogin();
		row.findViewById(R.id.ibtn_fail_resend).performClick();
		EMMessage sent = EMChatManager.getInstance().getConversation(b.getString("fish_number")).getLastMessage();
		await(() -> sent.status == EMMessage.Status.SUCCESS);
		assertEquals(1, rows(chat.listView));
	}

	@Test
	public void pullingDownLoadsOlderMessages() throws Exception {
		JSONObject a = angler("13900000021", "老刘");
		JSONObject b = angler("13900000022", "小孙");
		logIn("13900000022");
		ChatActivity chat = openChat(a, "老刘");
		for (int i = 1; i <= 25; i++) {
			chat.onSend("第" + i + "条");
		}
		logOut();
		logIn("13900000021");
		ChatActivity older = openChat(b, "小孙");
		assertEquals(20, rows(older.listView));
		older.onRefresh();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(25, rows(older.listView));
		assertEquals("第1条", text(older.listView, 0));
	}

	@Test
	public void chatIsClosedWithAPartnerWhoIsNoMutualFollow() throws Exception {
		JSONObject a = angler("13900000031", "老周");
		JSONObject b = angler("13900000032", "小吴");
		follow(a, b);
		follow(b, a);
		logIn("13900000031");
		openChat(b, "小吴").onSend("周末去钓鱼");
		logOut();
		call(a.getString("session_id"), "user/friendcancel", new JSONObject().put("cancel_uid", b.getString("u_id")));
		logIn("13900000032");
		await(() -> !ChatManager.getInstance().isFriend(a.getString("fish_number")));
		ChatActivity chat = openChat(a, "老周");
		assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_chat_tips).getVisibility());
		assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
		assertTrue(ChatManager.getInstance().isFriend("no conversation yet"));
	}

	/** A new angler, with no chats left on the chat hub from earlier servers' users of the same fish number. */
	public static JSONObject angler(String phone, String nick) throws Exception {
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
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_user)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_view_login).performClick();
		await(login::isFinishing);
	}

	/** Logs out on the settings screen. */
	static void logOut() {
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_setting_logout).performClick();
	}

	public static void follow(JSONObject fan, JSONObject user) throws Exception {
		call(fan.getString("session_id"), "user/friendcreate", new JSONObject().put("follow_uid", user.getString("u_id")));
	}

	/** The chat with user, started as the user page starts it. */
	static ChatActivity openChat(JSONObject user, String nick) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("fish_num", user.getString("fish_number")).putExtra("t_uid", user.getString("u_id"))
				.putExtra("t_nick", nick).putExtra("t_avatar", "");
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(ListView list, int position) {
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
		return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
	}

	static File file(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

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
