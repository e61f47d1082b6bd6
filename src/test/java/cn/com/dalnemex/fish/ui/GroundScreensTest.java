/*
 * Robolectric tests that open the ground screens, lists, map, ranking and weather, and check what
 * they show after data has been put on the server through ApiManager. The private helpers call
 * ApiManager with a callback that stores the success payload in a one-element array, and wait for
 * that slot to fill, so each server step is done before the next begins. login must run first
 * wherever a call needs a session. Lists are read through the PullToRefreshListView in each screen
 * or fragment, and popups through the application's most recent popup window.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.RegionFishDao;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.ui.list.FishPosFragment;
import cn.com.dalnemex.fish.ui.list.GroundListFragment;
import cn.com.dalnemex.fish.ui.list.PutFishFragment;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The fishing-spot screens against the backend stand-in: the spots tab, a ground's page, claiming,
 * stocking records, favourites, the map, the ranking and the weather.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundScreensTest extends ServerTest {

	/**
	 * Covers the spots tab: the unfiltered list, sort choice, kind and city filters, and the
	 * stocking page.
	 */
	@Test
	public void fishPosTabListsGroundsFiltersByKindAndShowsStocking() {
		// The claim and stocking calls below need a logged-in session.
		login();
		// Ground 5 is claimed and gets one stocking record of kind 1, so the tab's stocking page
		// has a row.
		claimAndStock("5", "1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onFishPosClick();
		// Idles the main looper so the tab's fragment is attached before it is looked up by its
		// tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		FishPosFragment tab = (FishPosFragment) home.getSupportFragmentManager().findFragmentByTag("tab_fishpos");
		ListView grounds = list(child(tab, GroundListFragment.class));
		await(() -> texts(grounds).contains("白云湖垂钓园"));
		// Five grounds are listed with no filter applied.
		assertEquals(5, grounds.getAdapter().getCount());
		tab.getView().findViewById(R.id.rl_fishpos_choose).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_choose_smart).performClick();
		assertEquals("智能排序", text(tab.getView(), R.id.tv_fishpos_choose));

		tab.getView().findViewById(R.id.rl_fishpos_srceen).performClick();
		// The filter popup is kept in filter and driven several times below: kind, city, district
		// and submit.
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((RadioButton) filter.getContentView().findViewById(R.id.rb_kind_jianghe)).setChecked(true);
		filter.getContentView().findViewById(R.id.bt_fishpos_submit).performClick();
		// Filtering by kind jianghe leaves exactly two grounds.
		await(() -> grounds.getAdapter().getCount() == 2);
		assertTrue(texts(grounds).contains("温榆河野钓点") && texts(grounds).contains("流溪河钓场"));
		// Request code 7 with a region for number 010 in city_obj sets the city, then the district
		// group is read repeatedly until 朝阳 is among its texts.
		tab.onActivityResult(7, Activity.RESULT_OK,
				new Intent().putExtra("city_obj", RegionFishDao.getInstance().getRegionByNum("010")));
		List<String> districts = new ArrayList<String>();
		await(() -> {
			collect(filter.getContentView().findViewById(R.id.rg_fishpos_city), districts);
			return districts.contains("朝阳");
		});
		((RadioButton) filter.getContentView().findViewById(R.id.rb_kind_shuiku)).setChecked(true);
		// The kind is now shuiku in the chosen city, and 青龙湖钓场 is expected to appear.
		filter.getContentView().findViewById(R.id.bt_fishpos_submit).performClick();
		await(() -> texts(grounds).contains("青龙湖钓场"));
		((RadioButton) filter.getContentView().findViewById(R.id.rb_kind_jianghe)).setChecked(true);
		// The kind goes back to jianghe, and district 朝阳 is found in the popup by its text and
		// tapped before submitting.
		ArrayList<View> district = new ArrayList<View>();
		filter.getContentView().findViewsWithText(district, "朝阳", View.FIND_VIEWS_WITH_TEXT);
		district.get(0).performClick();
		filter.getContentView().findViewById(R.id.bt_fishpos_submit).performClick();
		await(() -> texts(grounds).contains("温榆河野钓点"));

		((ViewPager) tab.getView().findViewById(R.id.vp_fishpos_content)).setCurrentItem(1);
		// Idles the looper so the pager's page 1 and its fragment exist before the stocking list
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.vp_fishpos_content)).getCurrentItem());
		ListView stocking = list(child(tab, PutFishFragment.class));
		await(() -> texts(stocking).contains("东湖渔场"));
	}

	/**
	 * Covers a ground page: header details, the top-anglers tab, and following the ground.
	 */
	@Test
	public void groundPageShowsDetailsTopAnglersAndFollows() {
		login();
		// A catch of 3.5 at ground 1 gives the top-anglers tab a row.
		catchAt(1, 3.5);
		GroundDetailActivity2 page = Robolectric.buildActivity(GroundDetailActivity2.class,
				new Intent().putExtra("ground_id", "1")).setup().get();
		// header is built once from the list adapter and reused below, for the title, the phone
		// and the follow button.
		View header = header(page);
		await(() -> "青龙湖钓场".equals(text(header, R.id.tv_ground_title)));
		assertEquals("13800000001", text(header, R.id.tv_ground_phone));

		// Tab 2 lists the anglers; the row text carries the catch weight with 斤.
		page.onTabSelected(2);
		ListView rows = ((PullToRefreshListView) page.findViewById(R.id.lv_content)).getRefreshableView();
		await(() -> texts(rows).contains("3.5斤"));

		// Following flips the button text to the btn_unfocus string and adds the ground to the
		// likes screen.
		header.findViewById(R.id.btn_focus).performClick();
		await(() -> page.getString(R.string.btn_unfocus).equals(text(header, R.id.btn_focus)));
		MyLikeActivity likes = Robolectric.buildActivity(MyLikeActivity.class).setup().get();
		await(() -> texts(list(likes)).contains("青龙湖钓场"));
	}

	/**
	 * The older detail page gets its title and address from its details tab; no login runs here.
	 */
	@Test
	public void olderGroundPageFillsItsHeaderFromTheDetailsTab() {
		GroundDetailActivity page = Robolectric.buildActivity(GroundDetailActivity.class,
				new Intent().putExtra("ground_id", "3")).setup().get();
		View root = page.getWindow().getDecorView();
		await(() -> "白云湖垂钓园".equals(text(root, R.id.tv_ground_title)));
		assertEquals("广州市白云区白云湖", text(root, R.id.tv_ground_address));
		// Its pager holds three pages.
		assertEquals(3, ((ViewPager) page.findViewById(R.id.vp_ground_content)).getAdapter().getCount());
	}

	/**
	 * Claims ground 2 through the page menu: a missing name is refused with a toast, then the
	 * claim makes the logged-in user the owner.
	 */
	@Test
	public void claimRefusesEmptyNameThenMakesTheCallerOwner() {
		login();
		GroundDetailActivity2 page = Robolectric.buildActivity(GroundDetailActivity2.class,
				new Intent().putExtra("ground_id", "2")).setup().get();
		await(() -> "温榆河野钓点".equals(text(header(page), R.id.tv_ground_title)));
		// The right action-bar button opens the menu; its claim entry starts GroundClaimActivity
		// with ground_id 2.
		page.findViewById(R.id.ibtn_actionbar_right).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_ground_claim).performClick();
		Intent claimIntent = shadowOf(page).getNextStartedActivity();
		assertEquals("2", claimIntent.getStringExtra("ground_id"));

		GroundClaimActivity claim = Robolectric.buildActivity(GroundClaimActivity.class, claimIntent).setup().get();
		((EditText) claim.findViewById(R.id.et_claim_phone)).setText("13900000000");
		// Submitting with only a phone typed toasts the name-required string and does not finish
		// the screen.
		claim.findViewById(R.id.btn_actionbar_right).performClick();
		assertEquals(claim.getString(R.string.content_name_require), toast());
		((EditText) claim.findViewById(R.id.et_claim_name)).setText("张三");
		claim.findViewById(R.id.btn_actionbar_right).performClick();
		await(claim::isFinishing);
		assertEquals(claim.getString(R.string.content_claim_applyed), toast());
		// After the claim, ground 2's u_id on the server equals the client's uid.
		assertEquals(ApiManager.getInstance().getClient().getUid(), show("2").getString("u_id"));

		// Reopening the menu shows the claim entry with the claimed text and disabled.
		page.findViewById(R.id.ibtn_actionbar_right).performClick();
		TextView claimed = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_ground_claim);
		assertEquals(page.getString(R.string.btn_ground_claimed), claimed.getText().toString());
		assertFalse(claimed.isEnabled());
	}

	/**
	 * Records a stocking from the user's own list, with kind, weights and a cover, then resubmits
	 * it unchanged.
	 */
	@Test
	public void stockingIsRecordedWithCoverAndListed() throws Exception {
		login();
		// With kind null only the claim is made, so ground 3 is listed with no stocking recorded
		// yet.
		claimAndStock("3", null);
		ActivityController<MyPutFishListActivity> mine = Robolectric.buildActivity(MyPutFishListActivity.class).setup();
		ListView rows = list(mine.get());
		await(() -> texts(rows).contains("白云湖垂钓园"));
		// The first row's ctrl button starts the stocking editor, and that intent is replayed.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_putfish_ctrl).performClick();
		Intent edit = shadowOf(mine.get()).getNextStartedActivity();

		PublishPutFishActivity publish = Robolectric.buildActivity(PublishPutFishActivity.class, edit).setup().get();
		publish.findViewById(R.id.view_putfish_time).performClick();
		// Date and time are set through the picker callbacks directly; submitting without a kind
		// or weights toasts err_fishinfo_not_compelte.
		publish.onDateSet(null, 2024, 4, 1);
		publish.onTimeSet(null, 6, 30);
		publish.findViewById(R.id.btn_actionbar_right).performClick();
		assertEquals(publish.getString(R.string.err_fishinfo_not_compelte), toast());

		publish.findViewById(R.id.view_putfish_kind).performClick();
		// The kind picker's started intent gets a result of kind id 3 named 草鱼.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("fishkind_id", 3).putExtra("fishkind_name", "草鱼"));
		((EditText) publish.findViewById(R.id.et_putfish_single)).setText("2");
		((EditText) publish.findViewById(R.id.et_putfish_total)).setText("100");
		// The cover is a PNG written from the base64 literal into a temp file, then handed over as
		// if picked.
		File cover = File.createTempFile("cover", ".png");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			out.write(android.util.Base64.decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
		}
		publish.onSelectImage(cover);
		publish.findViewById(R.id.btn_actionbar_right).performClick();
		await(publish::isFinishing);
		// A complete submit finishes the editor with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

		// Ground 3's pics list reaches 2, and its entry 0 in put_fish_info names 草鱼.
		await(() -> show("3").getJSONArray("pics").length() == 2);
		JSONObject latest = show("3").getJSONArray("put_fish_info").getJSONObject(0);
		assertTrue(latest.toString().contains("草鱼"));

		ListView again = list(Robolectric.buildActivity(MyPutFishListActivity.class).setup().get());
		await(() -> texts(again).contains("白云湖垂钓园"));
		again.getAdapter().getView(0, null, again).findViewById(R.id.tv_putfish_ctrl).performClick();
		// The list activity, reached as the list's context, started the editor again; submitting
		// it untouched makes put_fish_info reach 2 entries.
		PublishPutFishActivity update = Robolectric.buildActivity(PublishPutFishActivity.class,
				shadowOf((Activity) again.getContext()).getNextStartedActivity()).setup().get();
		update.findViewById(R.id.btn_actionbar_right).performClick();
		await(() -> show("3").getJSONArray("put_fish_info").length() == 2);
		// Entry 0 still has the date_time recorded above.
		assertEquals(latest.getString("date_time"), show("3").getJSONArray("put_fish_info").getJSONObject(0).getString("date_time"));
	}

	/**
	 * The map screen is built from intent extras only, with no server call or login.
	 */
	@Test
	public void mapShowsTheGroundAndOffersNavigation() {
		MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("ground_name", "青龙湖钓场")
				.putExtra("ground_address", "北京市丰台区青龙湖").putExtra("ground_lat", 39.80).putExtra("ground_lng", 116.06))
				.setup().get();
		assertEquals("北京市丰台区青龙湖", text(map.getWindow().getDecorView(), R.id.tv_map_address));
		com.amap.api.maps2d.AMap amap = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.view_map)).getMap();
		// The camera is centred on latitude 39.80 to within 1e-6, with one marker on screen.
		assertEquals(39.80, amap.getCameraPosition().target.latitude, 1e-6);
		assertEquals(1, amap.getMapScreenMarkers().size());

		// Choosing the btn_gps_amap option in the navigation popup toasts content_amap_err.
		map.findViewById(R.id.ibtn_map_nav).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_gps_amap).performClick();
		assertEquals(map.getString(R.string.content_amap_err), toast());
	}

	/**
	 * A logged-in catch of 7.5 at ground 4 is expected in the ranking, followed by the content_axe
	 * unit.
	 */
	@Test
	public void rankListsAnglersByCatchWeight() {
		login();
		catchAt(4, 7.5);
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		await(() -> texts(list(rank)).contains("7.5" + rank.getString(R.string.content_axe)));
	}

	/**
	 * Reads the weather screen with no login: tips, temperature, the sixth day, then the ad block
	 * once visible.
	 */
	@Test
	public void weatherShowsIndexSixDaysAndTwoGroundAds() {
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		View root = weather.getWindow().getDecorView();
		await(() -> text(root, R.id.tv_weather_tips).startsWith("气压偏高"));
		assertEquals("-2°", text(root, R.id.tv_weather_temp));
		assertFalse(text(root, R.id.tv_date_six).isEmpty());
		await(() -> weather.findViewById(R.id.ly_weather).getVisibility() == View.VISIBLE);
		assertFalse(text(root, R.id.tv_weather_adtwo).isEmpty());
		// Tapping the first ad starts GroundDetailActivity2.
		weather.findViewById(R.id.layout_adone).performClick();
		assertEquals(GroundDetailActivity2.class.getName(),
				shadowOf(weather).getNextStartedActivity().getComponent().getClassName());
	}

	/** A new angler signs up through the app's client, which keeps his session. */
	private static void login() {
		// The phone is 137 plus the last 8 digits of nanoTime, zero-padded; for example, nanoTime
		// 123456789012 gives 13756789012, so each call gets a fresh 11-digit number.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		// One-element arrays let the anonymous callbacks store a result; each slot stays null
		// until success.
		Object[] sms = { null }, reg = { null };
		ApiManager.getInstance().sendSms(phone, 1, callback(sms), null, null);
		await(() -> sms[0] != null);
		// The SMS code the server recorded for this phone is passed to register.
		ApiManager.getInstance().register(phone, "pw", server.getSmsCode(phone), callback(reg), null, null);
		await(() -> reg[0] != null);
		JSONObject r = (JSONObject) reg[0];
		// The session_id and u_id from register go to the shared client, so later ApiManager calls
		// act as this user.
		ApiManager.getInstance().getClient().onSuccessLogin(r.getString("session_id"), r.getString("u_id"));
	}

	/** The logged-in angler becomes the ground's owner; with a kind, he also records a stocking of it. */
	private static void claimAndStock(String groundId, String kind) {
		Object[] claimed = { null }, put = { null };
		// Claims the ground under a fixed name and phone.
		ApiManager.getInstance().verifyGround(groundId, "王五", "13900000001", callback(claimed), null, null);
		await(() -> claimed[0] != null);
		if (kind != null) {
			// One stocking entry: the given kind, single weight 2 and total weight 50.
			ApiManager.getInstance().publishGround(groundId, 1700000000L, new JSONArray().put(new JSONObject()
					.put("fish_type", kind).put("single_weight", "2").put("total_weight", "50")), 0, callback(put), null, null);
			await(() -> put[0] != null);
		}
	}

	private static void catchAt(int groundId, double weight) {
		Object[] done = { null };
		// Publishes one catch at groundId with the given weight; the wait ends when the callback
		// fills done.
		ApiManager.getInstance().publishCatch(0, 1, groundId, 0, "上鱼", weight, "", 0, callback(done), null, null);
		await(() -> done[0] != null);
	}

	private static JSONObject show(String groundId) {
		Object[] got = { null };
		// Returns the ground's JSON as the server shows it, for fields such as u_id, pics and
		// put_fish_info.
		ApiManager.getInstance().showGround(groundId, 0, 0, callback(got), null, null);
		await(() -> got[0] != null);
		return (JSONObject) got[0];
	}

	private static ApiCallback callback(Object[] into) {
		return new ApiCallback() {
			@Override
			protected void onSuccess(Object data) {
				// A null payload is stored as an empty string, so the waiting loop still sees the
				// slot filled; only success writes the slot.
				into[0] = data == null ? "" : data;
			}
		};
	}

	private static Fragment child(Fragment host, Class<?> type) {
		// Returns the first child fragment of the given type, and fails with an AssertionError if
		// none is attached.
		for (Fragment f : host.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError(type + " not shown");
	}

	private static ListView list(Fragment f) {
		// The list inside the PullToRefreshListView with id lv_content.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_content)).getRefreshableView();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_content)).getRefreshableView();
	}

	private static View header(GroundDetailActivity2 page) {
		ListView lv = list(page);
		// Position 0 of the page's list is the header, built fresh by the adapter each call.
		return lv.getAdapter().getView(0, null, lv);
	}

	private static String toast() {
		// Idles the main looper first, so a toast posted by a click is shown before its text is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

}
