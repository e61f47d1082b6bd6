/*
 * Drives the anglers' screens end to end: another user's page and card, fan and nearby lists,
 * search, profile editing and level. Each test seeds users and relations through direct server
 * calls, logs a new angler into ApiManager's client, builds screens with Robolectric and waits
 * with await until server data appears. Child screens get their intents from
 * getNextStartedActivity, and their results are fed back with receiveResult as the real framework
 * would. Outcomes are checked on screen and again by querying the server as the logged-in angler.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galleno.android.lib.location.LocationManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import lib.common.model.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The anglers' screens against the backend stand-in: a user's page and card, user lists and nearby
 * anglers, search, one's own profile and level.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends ServerTest {

	/**
	 * Counter behind phone(); static, so numbers stay distinct across all tests in one run.
	 */
	private static int phones;

	@Test
	public void userPageShowsTheAnglerFollowsChatsAndUnfollows() throws IOException {
		// Setup: the other angler posts a catch and follows me, and a third angler follows the
		// other one, so the page starts with one fan.
		JSONObject other = signUp(phone(), "老王");
		String catchId = call(other.getString("session_id"), "catch/publish", new JSONObject().put("type", 1).put("content", "草鱼三斤"))
				.getString("catch_id");
		JSONObject me = login("钓友");
		call(other.getString("session_id"), "user/friendcreate", new JSONObject().put("follow_uid", me.getString("u_id")));
		call(signUp(phone(), "老粉").getString("session_id"), "user/friendcreate", new JSONObject().put("follow_uid", other.getString("u_id")));

		UserActivity2 page = Robolectric.buildActivity(UserActivity2.class,
				new Intent().putExtra("o_uid", other.getString("u_id"))).setup().get();
		ListView lv = list(page);
		View header = lv.getAdapter().getView(0, null, lv);
		// Waits for both the header's name and at least one data row below the header.
		await(() -> "老王".equals(text(header, R.id.tv_user_name)) && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.iv_catch_cover).performClick();
		assertEquals(catchId, shadowOf(page).getNextStartedActivity().getStringExtra("catch_id"));
		assertFalse(page.chatButton.isEnabled());

		page.focusButton.performClick();
		// Since the other angler already follows me, following back shows btn_focus_both.
		await(() -> page.getString(R.string.btn_focus_both).equals(page.focusButton.getText().toString()));
		page.chatButton.performClick();
		assertEquals(other.getString("u_id"), shadowOf(page).getNextStartedActivity().getStringExtra("t_uid"));
		header.findViewById(R.id.civ_user_avatar).performClick();
		assertEquals(1, shadowOf(page).getNextStartedActivity().getParcelableArrayListExtra("preview_images").size());

		page.focusButton.performClick();
		// Unfollowing asks for confirmation; afterward the fan count falls from 2 back to 1,
		// leaving the third angler.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> page.getString(R.string.btn_notfocus).equals(page.focusButton.getText().toString()));
		assertEquals(page.getString(R.string.content_fans, "1"), text(header, R.id.tv_user_fans));
		// From my side the relation is "1" after unfollowing, as the other angler still follows
		// me; the next test reaches "3" once both follow each other.
		assertEquals("1", call(me.getString("session_id"), "user/info", new JSONObject().put("o_uid", other.getString("u_id")))
				.getString("relation"));

		page.findViewById(R.id.ibtn_actionbar_right).performClick();
		Activity card = Robolectric.buildActivity(UserCardActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals("老王", text(card, R.id.tv_user_card_name));

		// The older user page must load the same angler's name.
		UserActivity old = Robolectric.buildActivity(UserActivity.class,
				new Intent().putExtra("o_uid", other.getString("u_id"))).setup().get();
		await(() -> "老王".equals(text(old, R.id.tv_user_name)));
	}

	@Test
	public void fansListAndNearbyAnglersFollowAndUnfollow() throws IOException {
		JSONObject other = signUp(phone(), "近邻张三");
		JSONObject me = login("钓友");
		String session = me.getString("session_id");
		call(other.getString("session_id"), "user/friendcreate", new JSONObject().put("follow_uid", me.getString("u_id")));
		// The other angler reports a position at 116.40, 39.90; the fix below sits 0.01 degrees of
		// longitude east, roughly 0.85 km at this latitude, and is expected to show up as nearby.
		call(other.getString("session_id"), "nearby/position", new JSONObject().put("lng", 116.40).put("lat", 39.90));

		UserListActivity fans = Robolectric.buildActivity(UserListActivity.class,
				new Intent().putExtra("user_list", UserListActivity.TYPE_FANS).putExtra("o_uid", me.getString("u_id"))).setup().get();
		ListView rows = list(fans);
		await(() -> texts(rows).contains("近邻张三"));
		// A fresh row from the adapter; tapping its relation icon follows without a dialog, so the
		// relation turns mutual ("3").
		row(rows, "近邻张三").findViewById(R.id.iv_fans_relation).performClick();
		await(() -> "3".equals(relation(session, other)));

		AMapLocation fix = new AMapLocation("gps");
		fix.setLongitude(116.41);
		fix.setLatitude(39.90);
		LocationManager.getInstance().onLocationChanged(fix);
		NearbyFriendActivity nearby = Robolectric.buildActivity(NearbyFriendActivity.class).setup().get();
		ListView near = list(nearby);
		await(() -> texts(near).contains("近邻张三"));
		row(near, "近邻张三").findViewById(R.id.iv_nearby_relation).performClick();
		// Unfollowing from the nearby list goes through a confirmation dialog and brings the
		// relation back to "1".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "1".equals(relation(session, other)));
	}

	@Test
	public void searchShowsAnglersKeepsHistoryAndPagesOneCategory() throws IOException {
		// Three anglers share the prefix, so the search matches all of them.
		for (int i = 1; i <= 3; i++) {
			signUp(phone(), "鲢鳙客" + i);
		}
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		submit(search, "鲢鳙客");
		View more = search.findViewById(R.id.tv_more_user);
		// The user section is expected to hold three entries and still offer its "more" link.
		await(() -> ((ViewGroup) search.findViewById(R.id.layout_list_user)).getChildCount() == 3);
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		Intent opened = shadowOf(search).getNextStartedActivity();
		SearchMoreActivity all = Robolectric.buildActivity(SearchMoreActivity.class, opened).setup().get();
		ListView rows = list(all);
		await(() -> texts(rows).contains("鲢鳙客2"));
		// Data rows alone: the adapter count minus headers and footers must be 3.
		assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// A fresh search screen lists the keyword in its history, so the history outlives the
		// first instance.
		assertTrue(texts((ListView) again.findViewById(R.id.lv__search_history)).contains("鲢鳙客"));
	}

	@Test
	public void profileEditsAreSavedAndShownAgain() throws Exception {
		String session = login("旧名").getString("session_id");
		// The profile is loaded into the client first, since the info screen reads the stored user
		// info when it is built.
		ApiManager.getInstance().loadProfile(false, false);
		await(() -> ApiManager.getInstance().getClient().getUserInfo() != null
				&& "旧名".equals(ApiManager.getInstance().getClient().getUserInfo().optString("nick")));
		// The controller is kept so the screen can be paused, stopped and destroyed later.
		ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
		MyInfoActivity info = controller.get();
		assertEquals("旧名", text(info, R.id.tv_info_name));

		info.findViewById(R.id.layout_info_name).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		InfoEditActivity editor = Robolectric.buildActivity(InfoEditActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.et_info_edit)).setText("新名");
		editor.findViewById(R.id.btn_actionbar_right).performClick();
		// Feeds the editor's result code and intent back to the info screen, as onActivityResult
		// would receive them.
		shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		info.findViewById(R.id.layout_info_job).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		SelectJobAcitivity jobs = Robolectric.buildActivity(SelectJobAcitivity.class, pick).setup().get();
		ListView jobList = (ListView) jobs.findViewById(R.id.lv_job);
		// Picks the job at position 1; its label is read back afterward rather than fixed in the
		// test.
		jobList.performItemClick(null, 1, 1);
		shadowOf(info).receiveResult(pick, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
		String job = text(info, R.id.tv_info_job);

		info.findViewById(R.id.layout_info_age).performClick();
		// Accepts the date dialog unchanged; the test then expects the birthday "1990-01-01", so
		// that is the dialog's starting date.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's button posted before the next click.
		shadowOf(Looper.getMainLooper()).idle();

		info.findViewById(R.id.layout_info_area).performClick();
		Intent area = shadowOf(info).getNextStartedActivity();
		SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class, area).setup().get();
		Intent cityPick = pickRow(provinces, "广东");
		SelectCityAcitivty cities = Robolectric.buildActivity(SelectCityAcitivty.class, cityPick).setup().get();
		pickRow(cities, "广州");
		// Results go back along the chain: city picker to province picker, then province picker to
		// the info screen.
		shadowOf(provinces).receiveResult(cityPick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		shadowOf(info).receiveResult(area, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());

		File avatar = File.createTempFile("face", ".png");
		// A three-byte temp file is enough to go through the avatar upload path.
		Files.write(avatar.toPath(), new byte[] { 1, 2, 3 });
		info.onSelectImage(avatar);
		// The screen is torn down before the server is checked; the await then needs both the new
		// nick and an avatar URL starting with "http".
		controller.pause().stop().destroy();
		await(() -> "新名".equals(profile(session).getString("nick")) && profile(session).getString("face_s").startsWith("http"));
		assertEquals(job, profile(session).getString("job"));
		assertEquals("1990-01-01", profile(session).getString("birthday"));
		// "440100" is the city id the server is expected to store for the picked city.
		assertEquals("440100", profile(session).getString("city_id"));
		// A fresh screen must show the saved name and birthday.
		MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		assertEquals("新名", text(again, R.id.tv_info_name));
		assertEquals("1990-01-01", text(again, R.id.tv_info_age));
	}

	@Test
	public void levelShowsGradeAndAnimatesPointsTowardTheNext() throws IOException {
		// One points award is expected to leave the angler at LV1 with 3 of the 10 points needed
		// for LV2.
		call(login("升级").getString("session_id"), "user/add_integral", new JSONObject().put("type", 3));
		MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
		await(() -> "LV1".equals(text(level, R.id.iv_mylevel_level)));
		assertEquals("LV2", text(level, R.id.tv_next_level));
		assertEquals("10", text(level, R.id.tv_next_counter));
		// The progress bar animates; one second of looper time lets it reach 3 out of a maximum of
		// 10.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(10, level.levelProgressBar.getMax());
		assertEquals(3, level.levelProgressBar.getProgress());
	}

	/** Taps the row with this text on a region picker once its rows show; answers the screen it opens. */
	private static Intent pickRow(Activity picker, String name) {
		ListView rows = (ListView) picker.findViewById(R.id.lv_select_area);
		await(() -> texts(rows).contains(name));
		// The name's index among the list's texts serves as the row position, which matches only
		// while each row gives one text in row order.
		rows.performItemClick(null, texts(rows).indexOf(name), 0);
		return shadowOf(picker).getNextStartedActivity();
	}

	private static String phone() {
		// "139" plus the counter padded to 8 digits; the first call gives "13900000001".
		return "139" + String.format("%08d", ++phones);
	}

	/** A new angler signs up on the server and the app takes his session. */
	private static JSONObject login(String nick) throws IOException {
		JSONObject user = signUp(phone(), nick);
		ApiManager.getInstance().getClient().onSuccessLogin(user.getString("session_id"), user.getString("u_id"));
		return user;
	}

	private static JSONObject profile(String session) {
		try {
			// The IOException becomes an AssertionError, so callers such as await conditions need
			// no throws clause and a failed call fails the test.
			return call(session, "user/profile", new JSONObject());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String relation(String session, JSONObject other) {
		try {
			return call(session, "user/info", new JSONObject().put("o_uid", other.getString("u_id"))).getString("relation");
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Types the key into the search box and presses the keyboard's search key. */
	private static void submit(Activity a, String key) {
		EditText box = (EditText) a.findViewById(R.id.et_search_content);
		box.setText(key);
		// Fires the box's editor action as the keyboard's search key would, which starts the
		// search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_content)).getRefreshableView();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The row of the list that shows this text. */
	private static View row(ListView lv, String label) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A freshly built row, whose texts are gathered and searched for the label.
			View v = lv.getAdapter().getView(i, null, lv);
			List<String> out = new ArrayList<String>();
			collect(v, out);
			if (out.contains(label)) {
				return v;
			}
		}
		// A missing label fails the test rather than returning null.
		throw new AssertionError(label + " not shown");
	}

}
