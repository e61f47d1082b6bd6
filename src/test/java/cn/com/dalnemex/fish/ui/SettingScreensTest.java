/*
 * Each test builds a settings screen, acts through its views, and then checks the screen along
 * with the server or local state. Four of the tests first log in a freshly registered account. The
 * server profile is read with the session that login returns, and the local cache database is
 * counted directly. Results that arrive asynchronously are polled with await, while steps the
 * screens complete during a click are asserted at once.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.teldetec.api.lib.account.DatabaseApp;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ChatManager;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import lib.common.model.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings against the backend stand-in: binding WeChat, clearing the cache, logging out, the push
 * switches, feedback and the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends ServerTest {

	@Test
	public void wechatIsBoundAndUnboundOnTheServer() throws IOException {
		String session = login();
		PlatformDb wechat = ShareSDK.getPlatform(Wechat.NAME).getDb();
		// The bind click sends this stored user id, which the server profile must then show as
		// o_uid.
		wechat.putToken("wx-token");
		wechat.putUserId("wx-angler");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.layout_bind_wechat).performClick();
		await(() -> settings.getString(R.string.content_has_bind).equals(settings.wechatText.getText().toString()));
		assertEquals("wx-angler", profile(session).getString("o_uid"));

		settings.findViewById(R.id.layout_bind_wechat).performClick();
		// A second click on the bound row asks for confirmation. Its positive button unbinds,
		// which empties the label, clears o_uid on the server and invalidates the local WeChat
		// store.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> settings.wechatText.getText().length() == 0);
		assertEquals("", profile(session).getString("o_uid"));
		assertFalse(wechat.isValid());
	}

	@Test
	public void clearingTheCacheEmptiesItAndItsSize() throws IOException {
		login();
		DatabaseApp client = ApiManager.getInstance().getClient();
		File image = new File(client.getCacheRoot(), "tmps/0/picture.jpg");
		image.getParentFile().mkdirs();
		// 4096 bytes of cached image plus one cached data row make the shown size end in "KB".
		Files.write(image.toPath(), new byte[4096]);
		client.getCacheDataManager().saveCache("shop/show@1", new JSONObject().put("s_id", "1"), true);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView size = (TextView) settings.findViewById(R.id.tv_setting_clear_size);
		assertTrue(size.getText().toString().endsWith("KB"));

		settings.findViewById(R.id.tv_setting_clear).performClick();
		// The label, the file and the cache rows are all cleared during the click. Only the toast
		// is awaited.
		assertEquals("", size.getText().toString());
		assertFalse(image.exists());
		assertEquals(0, cacheRows());
		await(() -> settings.getString(R.string.content_clear_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logoutClearsSessionChatAndUserCacheAndReturnsHomeAsGuest() throws IOException {
		login();
		// Chat is logged in first so that logout's chat sign-out can be checked.
		ChatManager.getInstance().syncLogin();
		assertTrue(EMChat.getInstance().isLoggedIn());
		DatabaseApp client = ApiManager.getInstance().getClient();
		client.getCacheDataManager().saveCache("user/profile@me", new JSONObject().put("nick", "钓友"), true);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.tv_setting_logout).performClick();
		assertFalse(client.isLogined());
		assertNull(client.getUserInfo());
		assertFalse(EMChat.getInstance().isLoggedIn());
		assertEquals(0, cacheRows());
		assertTrue(settings.isFinishing());
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// getFlags is compared exactly, so the home intent must carry these two flags and no
		// others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
	}

	@Test
	public void pushSwitchesAreKeptAndSent() throws IOException {
		String session = login();
		ActivityController<SettingPushActivity> controller = Robolectric.buildActivity(SettingPushActivity.class).setup();
		SettingPushActivity push = controller.get();
		assertEquals(View.VISIBLE, push.privateTalkLayout.getVisibility());
		// Toggling notices and pressing the push button hides the private chat row and disables
		// the notice toggle. After that, both allow_push values read "2".
		push.noticeToggle.performClick();
		push.findViewById(R.id.btn_setting_push).performClick();
		assertEquals(View.GONE, push.privateTalkLayout.getVisibility());
		assertFalse(push.noticeToggle.isEnabled());
		// The local profile already holds both "2" values once pause and stop have run. The server
		// copy is awaited because it arrives later.
		controller.pause().stop();
		JSONObject me = ApiManager.getInstance().getClient().getUserInfo();
		assertEquals("2", me.optString("allow_push_chat"));
		assertEquals("2", me.optString("allow_push_notice"));
		await(() -> "2".equals(profile(session).optString("allow_push_notice")));
		await(() -> "2".equals(profile(session).optString("allow_push_chat")));

		// A fresh screen reads the kept settings and starts with the row hidden.
		SettingPushActivity again = Robolectric.buildActivity(SettingPushActivity.class).setup().get();
		assertEquals(View.GONE, again.privateTalkLayout.getVisibility());
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		SettingAdviceActivity advice = Robolectric.buildActivity(SettingAdviceActivity.class).setup().get();
		View commit = advice.findViewById(R.id.btn_actionbar_right);
		commit.performClick();
		// Committing empty text is refused with the empty-advice toast.
		await(() -> advice.getString(R.string.err_advice_empty).equals(ShadowToast.getTextOfLatestToast()));

		EditText input = (EditText) advice.findViewById(R.id.et_setting_advice);
		input.setText("希望加上潮汐表");
		// The counter shows length over 2000, so the seven characters give "7/2000".
		assertEquals("7/2000", ((TextView) advice.findViewById(R.id.tv_advice_limit)).getText().toString());
		commit.performClick();
		await(() -> advice.getString(R.string.content_thanks).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void aboutShowsTheAppVersion() {
		SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.content_version) + "1.0",
				((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
	}

	/** A new angler signs up, the app takes his session and loads his profile; answers the session id. */
	private static String login() throws IOException {
		// The phone number is "137" followed by nanoTime modulo 100000000, zero-padded to eight
		// digits. For example, a remainder of 4521 gives 13700004521.
		JSONObject user = signUp("137" + String.format("%08d", System.nanoTime() % 100000000), "钓友");
		DatabaseApp client = ApiManager.getInstance().getClient();
		client.onSuccessLogin(user.getString("session_id"), user.getString("u_id"));
		// The profile loads asynchronously after onSuccessLogin, and a non-empty u_id marks it as
		// loaded.
		await(() -> !client.getUserInfo().optString("u_id").isEmpty());
		return user.getString("session_id");
	}

	private static JSONObject profile(String session) {
		try {
			// The IOException is rewrapped as unchecked so that profile can be called inside await
			// conditions.
			return call(session, "user/profile", null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Rows of the app's local data cache. */
	private static long cacheRows() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("android.suite.cache.db").getPath(), null, 0);
		try {
			// This counts the rows of TbCacheData. The finally block closes the database even when
			// the count throws.
			return DatabaseUtils.queryNumEntries(db, "TbCacheData");
		} finally {
			db.close();
		}
	}
}
