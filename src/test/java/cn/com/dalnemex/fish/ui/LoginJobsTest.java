/*
 * Robolectric tests that walk the account screens one after another, the way a user moves through
 * them. open takes each screen's last started intent and builds the next activity from it, and
 * giveBack passes a finished screen's result back to the screen that started it. Every screen open
 * builds is kept in the static list opened and destroyed after each test by closeScreens. Checks
 * read login state and the profile from ApiManager's shared client, and SMS codes from what the
 * server recorded for a phone.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.util.Md5Util;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.teldetec.api.lib.account.DatabaseApp;
import lib.common.model.json.JSONObject;

/**
 * The account jobs through the screens against the backend stand-in: register and set up the
 * profile, log in, third-party sign-in with phone binding, password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends ServerTest {

	/**
	 * Controllers of the screens open built during the current test; the list is static and is
	 * emptied in closeScreens.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Test
	public void registerThenSetUpProfile() {
		// Tapping the me area with nobody logged in starts the login screen.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.view_mine).performClick();
		LoginActivity login = open(home, LoginActivity.class);
		login.findViewById(R.id.btn_login_reg).performClick();
		RegisterActivity register = open(login, RegisterActivity.class);
		type(register, R.id.et_register_phone, "13900000001");
		register.findViewById(R.id.tv_register_get_captcha).performClick();
		// The captcha is typed only once the server holds a code for the phone.
		await(() -> server.getSmsCode("13900000001") != null);
		type(register, R.id.et_register_pwd, "secret1");
		type(register, R.id.et_register_captcha, server.getSmsCode("13900000001"));
		register.findViewById(R.id.btn_view_login).performClick();
		await(register::isFinishing);
		assertTrue(client().isLogined());

		// The register screen's result goes back to login, which then starts the profile guide.
		giveBack(login, register);
		RegisterGuideActivity guide = open(login, RegisterGuideActivity.class);
		// The avatar file is handed to the guide as if it came from the picker.
		guide.onSelectImage(avatar(guide));
		type(guide, R.id.et_guide_nick, "老钓手");
		guide.findViewById(R.id.rb_guide_female).performClick();
		guide.findViewById(R.id.btn_guide_city).performClick();
		SelectProvinceActivity province = open(guide, SelectProvinceActivity.class);
		// Province 广东, then city 广州; the results go back city to province, then province to guide.
		pick(province, "广东");
		SelectCityAcitivty city = open(province, SelectCityAcitivty.class);
		pick(city, "广州");
		giveBack(province, city);
		giveBack(guide, province);
		guide.findViewById(R.id.btn_guide_finish).performClick();
		await(guide::isFinishing);
		giveBack(login, guide);
		// The results go back up to home, whose me tab then shows the new nick.
		giveBack(home, login);
		await(() -> "老钓手".equals(meTabName(home)));

		await(() -> client().getPublishes(1, 0).getJSONArray(0).getInt(1) == 1); // the avatar is uploaded
		ApiManager.getInstance().loadProfile(true, false);
		// After the profile reloads, face_m points under the server's base URL and city_id reads
		// 440100.
		await(() -> client().getUserInfo().optString("face_m").startsWith(server.getBaseUrl())
				&& "440100".equals(client().getUserInfo().optString("city_id")));
		assertEquals("老钓手", client().getUserInfo().optString("nick"));
		// Gender f comes from the female radio button.
		assertEquals("f", client().getUserInfo().optString("gender"));
	}

	@Test
	public void logInFromTheMeTab() {
		registerAccount("13900000002", "secret2");
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.view_mine).performClick();
		LoginActivity login = open(home, LoginActivity.class);
		// A wrong password toasts the error text and leaves the client logged out.
		logIn(login, "13900000002", "wrong22");
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(client().isLogined());

		logIn(login, "13900000002", "secret2");
		await(login::isFinishing);
		assertTrue(client().isLogined());
		giveBack(home, login);
		// The name is the one registerAccount set: 钓友 followed by the phone.
		assertEquals("钓友13900000002", meTabName(home));
	}

	@Test
	public void anUnfinishedFormSendsNothing() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// With an empty password the login button is disabled.
		logIn(login, "13900000003", "");
		assertFalse(login.findViewById(R.id.btn_view_login).isEnabled());
		// A 7-digit phone with a password still gets tapped and toasts content_emtpy_tips.
		logIn(login, "1390000", "secret3");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.content_emtpy_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(client().isLogined());
	}

	@Test
	public void weChatSignInBindsAPhone() {
		// The platform account is given a token and user id before the sign-in icon is tapped.
		PlatformDb account = ShareSDK.getPlatform(Wechat.NAME).getDb();
		account.putToken("wx-token");
		account.putUserId("wx-4");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.iv_login_wechat).performClick();
		// peek leaves the started intent in place, so open can take it next.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		BindMobileActivity bind = open(login, BindMobileActivity.class);
		type(bind, R.id.et_bind_phone, "13900000004");
		bind.findViewById(R.id.tv_bind_get_captcha).performClick();
		await(() -> server.getSmsCode("13900000004") != null);
		type(bind, R.id.et_bind_pwd, "secret4");
		type(bind, R.id.et_bind_captcha, server.getSmsCode("13900000004"));
		bind.findViewById(R.id.btn_view_login).performClick();
		await(bind::isFinishing);
		assertTrue(client().isLogined());

		giveBack(login, bind);
		// After binding, login starts the profile guide; opening it takes that intent off the
		// queue.
		open(login, RegisterGuideActivity.class);
		// With the phone now bound, a second tap logs in without another bind screen.
		client().logout();
		login.findViewById(R.id.iv_login_wechat).performClick();
		await(() -> client().isLogined());
	}

	@Test
	public void resetForgottenPasswordThenLogIn() {
		registerAccount("13900000005", "secret5");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_login_forget_pwd).performClick();
		FindPwdActivity find = open(login, FindPwdActivity.class);
		type(find, R.id.et_findpwd_phone, "13900000005");
		// The code left over from registerAccount is kept; a code that differs from it shows that
		// a new one was sent.
		String used = server.getSmsCode("13900000005");
		find.findViewById(R.id.tv_findpwd_get_captcha).performClick();
		await(() -> !used.equals(server.getSmsCode("13900000005")));
		type(find, R.id.et_findpwd_pwd, "newpass5");
		type(find, R.id.et_findpwd_captcha, server.getSmsCode("13900000005"));
		find.findViewById(R.id.btn_view_login).performClick();
		await(find::isFinishing);

		logIn(login, "13900000005", "newpass5");
		await(login::isFinishing);
		assertTrue(client().isLogined());
	}

	private static DatabaseApp client() {
		// The one client ApiManager holds, shared by every test in this class.
		return ApiManager.getInstance().getClient();
	}

	private static String meTabName(HomeActivity home) {
		// Idles the looper so the me tab's name is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) home.findViewById(R.id.tv_mine_name)).getText().toString();
	}

	/** An account with a nickname, made through the API; the client is left logged out. */
	private static void registerAccount(String phone, String password) {
		// No callback is passed; the wait is on the server holding a code for the phone.
		ApiManager.getInstance().sendSms(phone, 1, null, null, null);
		await(() -> server.getSmsCode(phone) != null);
		boolean[] done = { false };
		// The password goes through Md5Util.md5 first; on success the client is logged in, nick 钓友
		// plus the phone and gender m are set, and done turns true only when that second call
		// succeeds.
		ApiManager.getInstance().register(phone, Md5Util.md5(password), server.getSmsCode(phone), new ApiCallback() {
			@Override
			protected void onSuccess(Object data) {
				client().onSuccessLogin(((JSONObject) data).getString("session_id"), ((JSONObject) data).getString("u_id"));
				ApiManager.getInstance().setUserInfo("钓友" + phone, "m", null, new ApiCallback() {
					@Override
					protected void onSuccess(Object data) {
						done[0] = true;
					}
				}, null, null);
			}
		}, null, null);
		await(() -> done[0]);
		// The logout leaves the account registered but not logged in.
		client().logout();
	}

	/** A picture as the image picker hands it over. */
	private static File avatar(Activity activity) {
		// Writes an 8 by 8 PNG into the activity's cache; an IOException becomes an
		// AssertionError.
		File file = new File(activity.getCacheDir(), "avatar.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	private static void logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.et_login_user, phone);
		type(login, R.id.et_login_pwd, password);
		// Taps the login button whatever was typed, so incomplete forms are tested too.
		login.findViewById(R.id.btn_view_login).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens the screen `from` started last, as Android would. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// Takes the intent off from's started list and asserts it targets type before the screen
		// is built and tracked.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Closes the screens the test opened, as Android would, so their count-down timers stop with them. */
	@After
	public void closeScreens() {
		// Each screen is paused, stopped, then destroyed, in that order.
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Waits for the region list and taps the row with that name. */
	private static void pick(Activity activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.lv_select_area);
		// Waits until the list has rows, then taps each row whose region name equals name, passing
		// its index as both position and id.
		await(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Region) list.getAdapter().getItem(i)).getRegionName())) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void giveBack(Activity from, Activity done) {
		// Only a finishing screen is handed back; its own intent, result code and result intent go
		// to from.
		assertTrue(done.isFinishing());
		ShadowActivity finished = shadowOf(done);
		shadowOf(from).receiveResult(done.getIntent(), finished.getResultCode(),
				finished.getResultIntent());
	}
}
