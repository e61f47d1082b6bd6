package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.amap.api.location.AMapLocation;
import com.galleno.android.lib.location.LocationManager;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import lib.common.model.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tackle shops against the backend stand-in: the shop list, a shop's page with its fan circle, its
 * categories, products and a product's page, and the shops one has joined.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest extends ServerTest {

	/** The position is process-wide; later tests start without one. */
	@After
	public void forgetPosition() throws Exception {
		// Both fields are nulled on the singleton by reflection, since they are not reachable
		// otherwise; getDeclaredField throws NoSuchFieldException if either name is absent, and
		// that fails the teardown.
		for (String name : new String[] { "location", "lastLocation" }) {
			Field field = LocationManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(LocationManager.getInstance(), null);
		}
	}

	@Test
	public void shopListShowsTheShopsOfTheLocatedCity() {
		// A Guangzhou fix with city code "020": the list must show the Guangzhou shop and leave
		// out the Beijing one.
		AMapLocation fix = new AMapLocation("gps");
		fix.setLongitude(113.27);
		fix.setLatitude(23.13);
		fix.setCityCode("020");
		fix.setCity("广州市");
		LocationManager.getInstance().onLocationChanged(fix);
		StoreListActivity shops = Robolectric.buildActivity(StoreListActivity.class).setup().get();
		ListView rows = list(shops);
		await(() -> texts(rows).contains("羊城钓具行"));
		assertFalse(texts(rows).contains("京渔渔具"));
		// Position getHeaderViewsCount() is the first data row, below any header views; that row
		// is shop "2".
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		assertEquals("2", shadowOf(shops).getNextStartedActivity().getStringExtra("shop_id"));

		// The relocate button is pressed first; the Beijing fix that follows must then reload the
		// list, set the city button to "北京" (the city without its last character) and show the
		// fix's address.
		shops.findViewById(R.id.ibtn_store_repos).performClick();
		AMapLocation moved = new AMapLocation("gps");
		moved.setCityCode("010");
		moved.setCity("北京市");
		moved.setAddress("北京市丰台区");
		LocationManager.getInstance().onLocationChanged(moved);
		await(() -> texts(rows).contains("京渔渔具"));
		assertEquals("北京", text(shops, R.id.btn_actionbar_right));
		assertEquals("北京市丰台区", text(shops, R.id.tv_store_list_address));
	}

	@Test
	public void shopPageShowsTheShopAndJoinsAndLeavesItsFanCircle() throws IOException {
		StoreDetailActivity page = openShopPage();
		ListView lv = (ListView) page.findViewById(R.id.lv);
		assertTrue(texts(lv).contains("鲫鱼饵 500克"));
		// With headers present the ListView wraps its adapter, and getView at a header position
		// returns the live header view itself. Clicks and later text reads on it therefore act on
		// the screen as shown, which the fan-button waits below depend on.
		View header = lv.getAdapter().getView(0, null, lv);
		assertEquals("京渔渔具", text(header, R.id.tv_store_name));
		assertEquals("01060000001", text(header, R.id.tv_store_phone));
		header.findViewById(R.id.tv_store_call).performClick();
		assertEquals("tel:01060000001", shadowOf(page).getNextStartedActivity().getDataString());

		header.findViewById(R.id.view_store_address_container).performClick();
		// The map screen gets the shop's latitude 39.86 as a double, compared to within 1e-6.
		assertEquals(39.86, shadowOf(page).getNextStartedActivity().getDoubleExtra("ground_lat", 0), 1e-6);
		// A data row, by contrast, is built fresh by the wrapped adapter; clicking its left
		// product cell still runs the listener the adapter set, and that listener opens product
		// "3".
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("鲫鱼饵 500克", text(row, R.id.item_product_name_left));
		row.findViewById(R.id.item_product_left).performClick();
		assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("product_id"));

		// Joining flips the button to content_has_add and raises the fan count from 0 to 1.
		header.findViewById(R.id.btn_join_fans_group).performClick();
		await(() -> page.getString(R.string.content_has_add).equals(text(header, R.id.btn_join_fans_group)));
		assertEquals("1" + page.getString(R.string.content_people_add), text(header, R.id.tv_fans_num));
		// The shop's fan list, opened separately, must now hold the angler named "钓友" whom login()
		// signed up.
		UserListActivity members = Robolectric.buildActivity(UserListActivity.class, new Intent()
				.putExtra("user_list", UserListActivity.TYPE_SHOP_FANS).putExtra("shop_id", "1")).setup().get();
		await(() -> texts(list(members)).contains("钓友"));

		// A second tap asks for confirmation; the dialog's positive button leaves the circle, so
		// the label returns to content_add_fans and the count to 0.
		header.findViewById(R.id.btn_join_fans_group).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> page.getString(R.string.content_add_fans).equals(text(header, R.id.btn_join_fans_group)));
		assertEquals("0" + page.getString(R.string.content_people_add), text(header, R.id.tv_fans_num));
	}

	@Test
	@Config(qualifiers = "large")
	public void shopPageLaysOutOnATablet() throws IOException {
		StoreDetailActivity page = openShopPage();
		View address = page.findViewById(R.id.view_store_address_container);
		assertEquals(500, address.getLayoutParams().width);
		assertTrue(address.isShown() && address.getWidth() > 0);
	}

	@Test
	public void categoryLeadsToItsProductsAndAProductPage() {
		ProductCategoryActivity categories = Robolectric.buildActivity(ProductCategoryActivity.class,
				new Intent().putExtra("shop_id", "1")).setup().get();
		ListView rows = list(categories);
		await(() -> texts(rows).contains("海竿"));
		// The sub-category is a text view inside a row rather than a row of its own, so it is
		// found and clicked by its label instead of performItemClick.
		click(rows, "海竿");
		Intent opened = shadowOf(categories).getNextStartedActivity();
		// The opened screen's title joins the parent and child category with " > ".
		assertEquals("鱼竿 > 海竿", opened.getStringExtra("category_name"));

		ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class, opened).setup().get();
		// The grid sits inside a pull-to-refresh wrapper and has no header, so position 0 is the
		// only product.
		AbsListView grid = ((PullToRefreshGridView) products.findViewById(R.id.gv)).getRefreshableView();
		await(() -> texts(grid).contains("远投海竿 3.6米"));
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);

		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
				shadowOf(products).getNextStartedActivity()).setup().get();
		await(() -> "远投海竿 3.6米".equals(text(product, R.id.tv_name)) && shown(product));
		assertEquals("鱼竿", text(product, R.id.tv_category));
		// The description goes to the WebView as HTML data, checked as the last data it loaded.
		assertEquals("<p>远投利器。</p>", shadowOf((WebView) product.findViewById(R.id.wv_desc)).getLastLoadData().data);
	}

	@Test
	public void joinedShopsAreListedAndOfferedAsFanGroups() throws IOException {
		// Shop 2 is followed on the server before the screen opens, so the first load already
		// lists it.
		call(login(), "user/shop_friend_follow", new JSONObject().put("s_id", "2"));
		MyStoreActivity mine = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
		ListView rows = list(mine);
		await(() -> texts(rows).contains("羊城钓具行"));
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		assertEquals("2", shadowOf(mine).getNextStartedActivity().getStringExtra("shop_id"));

		SelFanGroupActivity pick = Robolectric.buildActivity(SelFanGroupActivity.class).setup().get();
		ListView groups = list(pick);
		await(() -> texts(groups).contains("羊城钓具行"));
		groups.performItemClick(null, groups.getHeaderViewsCount(), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// This picker returns the shop id as an int extra, unlike the string extras elsewhere;
		// getIntExtra answers the default 0 if it is absent.
		assertEquals(2, shadowOf(pick).getResultIntent().getIntExtra("shop_id", 0));
	}

	/** A new angler signs up on the server and the app takes his session; answers the session id. */
	/** Logs in and opens shop 1's page once its products show. */
	private static StoreDetailActivity openShopPage() throws IOException {
		login();
		StoreDetailActivity page = Robolectric.buildActivity(StoreDetailActivity.class,
				new Intent().putExtra("shop_id", "1")).setup().get();
		ListView lv = (ListView) page.findViewById(R.id.lv);
		await(() -> texts(lv).contains("台钓竿 4.5米") && shown(page));
		return page;
	}

	private static String login() throws IOException {
		// An 11-digit phone: "136" plus nanoTime mod 10^8 padded to 8 digits, for example
		// 1234567890123 gives 67890123 and "13667890123", so repeated sign-ups get different
		// numbers.
		JSONObject user = signUp("136" + String.format("%08d", System.nanoTime() % 100000000), "钓友");
		// The session and user id go to the app's API client, so screens built after this request
		// as the new angler.
		ApiManager.getInstance().getClient().onSuccessLogin(user.getString("session_id"), user.getString("u_id"));
		return user.getString("session_id");
	}

	/** Whether the screen's request page has put its content in place of the status layer. */
	private static boolean shown(Activity a) {
		return ((ViewAnimator) a.findViewById(R.id.page)).getDisplayedChild() == 1;
	}

	private static ListView list(Activity a) {
		// The pull-to-refresh wrapper holds the real ListView, which carries the adapter and the
		// header count.
		return ((PullToRefreshListView) a.findViewById(R.id.lv_content)).getRefreshableView();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		// Throws ClassCastException if the view is not a TextView and NullPointerException if the
		// id is absent under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the first text view with this text among the list's rows. */
	private static void click(ListView lv, String label) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			List<View> views = new ArrayList<View>();
			// getView with a null convertView builds a fresh row for data positions, so a click
			// goes to the listeners the adapter attached to that row.
			collect(lv.getAdapter().getView(i, null, lv), new ArrayList<String>(), views);
			for (View v : views) {
				// collect only puts TextViews into views, so the cast holds.
				if (label.equals(((TextView) v).getText().toString())) {
					v.performClick();
					return;
				}
			}
		}
		// Failing here rather than returning keeps a missing label from passing silently.
		throw new AssertionError(label + " not shown");
	}

	/**
	 * Walks the tree depth first, recording each TextView (buttons included, as subclasses) with
	 * its text; other leaf views such as images are skipped.
	 */
	private static void collect(View v, List<String> out, List<View> views) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
			views.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, views);
			}
		}
	}
}
