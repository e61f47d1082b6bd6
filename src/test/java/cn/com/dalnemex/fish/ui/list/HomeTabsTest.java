package cn.com.dalnemex.fish.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.model.Post;
import cn.com.dalnemex.fish.ui.HomeActivity;
import cn.com.dalnemex.fish.ui.MyLevelActivity;
import cn.com.dalnemex.fish.ui.ReportsActivity;
import cn.com.dalnemex.fish.ui.UserListActivity;
import lib.common.model.json.JSONObject;

/**
 * The four tabs of HomeActivity against the backend stand-in: the home feed and its actions, the
 * fish-moments hub and the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends ServerTest {

	@Test
	public void feedShowsTabsRefreshesAndLoadsMore() throws Exception {
		String angler = signUp("13900001201", "老张").getString("session_id");
		// 21 posts are seeded; the first load is expected to hold 20 of them, newest first, so
		// "catch 21" leads.
		for (int i = 1; i <= 21; i++) {
			postPhoto(angler, "catch " + i);
		}
		HomeFragment home = (HomeFragment) open().getSupportFragmentManager().findFragmentByTag("tab_home");
		await(() -> home.catchList.getListOne().size() == 20);
		assertEquals(View.VISIBLE, home.listView.getVisibility());
		assertEquals("catch 21", text(row(home, 0), R.id.tv_catch_detail_content));

		postPhoto(angler, "catch 22");
		// Pulling down reloads from the top, so the new "catch 22" moves to position 0.
		home.onPullDownToRefresh(home.listView);
		await(() -> "catch 22".equals(home.catchList.getListOne().get(0).getContent()));
		// Pulling up asks for the next page; 22 posts exist, so more than 20 must end up loaded.
		home.onPullUpToRefresh(home.listView);
		await(() -> home.catchList.getListOne().size() > 20);

		tab(home, 1);
		// No one is logged in here, so tab 1 shows a log-in prompt.
		await(() -> home.rootView.findViewById(R.id.tv_login_now) != null);
		tab(home, 2);
		assertEquals(20, home.adapter.getCount());
	}

	@Test
	public void feedLikesCommentsRepliesAndDeletesOwnComment() throws Exception {
		JSONObject author = signUp("13900001202", "老李");
		// The author also comments on the post, so my first comment below makes 2 and my reply
		// makes 3.
		String catchId = postPhoto(author.getString("session_id"), "carp");
		call(author.getString("session_id"), "comment/create", new JSONObject().put("father_id", catchId).put("contents", "mine"));
		String me = logIn("13900001203", "小王");
		HomeFragment home = (HomeFragment) open().getSupportFragmentManager().findFragmentByTag("tab_home");
		await(() -> post(home, catchId) != null);

		row(home, catchId).findViewById(R.id.view_detail_like).performClick();
		// Likes are checked on the server: one tap raises the count to "1" and a second tap takes
		// it back to "0".
		await(() -> "1".equals(show(me, catchId).getString("like_count")));
		assertEquals(home.getString(R.string.content_like_count, "1"), text(row(home, catchId), R.id.tv_catch_detail_like));
		row(home, catchId).findViewById(R.id.view_detail_like).performClick();
		await(() -> "0".equals(show(me, catchId).getString("like_count")));

		row(home, catchId).findViewById(R.id.view_detail_comment).performClick();
		submit("tight lines");
		await(() -> post(home, catchId).getCommentList().size() == 2);
		clickComment(home, catchId, 1);
		submit("thanks");
		await(() -> post(home, catchId).getCommentList().size() == 3);
		// The server records the reply's target, and the first entry of the comments array names
		// the author.
		assertEquals(author.getString("u_id"), show(me, catchId).getJSONArray("comments").getJSONObject(0).getString("t_id"));

		clickComment(home, catchId, 1);
		// Tapping the comment line again offers delete in a popup; removing one of the three
		// comments leaves 2 in the app and on the server.
		latestPopup().getContentView().findViewById(R.id.btn_delete_comment).performClick();
		await(() -> "2".equals(post(home, catchId).getCommentCount()));
		assertEquals("2", show(me, catchId).getString("comment_count"));
	}

	@Test
	public void feedMenuFollowsReportsSharesAndDeletes() throws Exception {
		JSONObject author = signUp("13900001204", "老赵");
		String catchId = postPhoto(author.getString("session_id"), "pike");
		// A text-only post (pic_num 0), shown in the feed with its content.
		String words = call(author.getString("session_id"), "catch/publish", new JSONObject().put("type", 1)
				.put("pic_num", 0).put("content", "no photo")).getString("catch_id");
		String me = logIn("13900001205", "小陈");
		HomeActivity activity = open();
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home");
		await(() -> post(home, catchId) != null && post(home, words) != null);
		assertEquals("no photo", text(row(home, words), R.id.tv_catch_detail_content));

		row(home, catchId).findViewById(R.id.ibtn_catch_detail_spinner).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_relation).performClick();
		// The menu's relation button follows the author; the wait ends once the post's relation
		// differs from "1", and it must equal the server's value.
		await(() -> !"1".equals(post(home, catchId).getRelation()));
		assertEquals(post(home, catchId).getRelation(), show(me, catchId).getString("relation"));

		row(home, catchId).findViewById(R.id.ibtn_catch_detail_spinner).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_squeal).performClick();
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReportsActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(catchId, report.getStringExtra("catch_id"));

		row(home, catchId).findViewById(R.id.view_detail_share).performClick();
		assertTrue(latestPopup().isShowing());

		// A post of my own must first appear after a refresh, then disappear once deleted from its
		// menu.
		String own = postPhoto(me, "my perch");
		home.onPullDownToRefresh(home.listView);
		await(() -> post(home, own) != null);
		row(home, own).findViewById(R.id.ibtn_catch_detail_spinner).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_delete).performClick();
		await(() -> post(home, own) == null);

		// A post with one photo is announced, then published from a file that does not exist,
		// which is expected to add one error row to the feed.
		String failed = call(me, "catch/publish",
				new JSONObject().put("type", 1).put("pic_num", 1)).getString("catch_id");
		ApiManager.getInstance().getClient().publish(2, Integer.parseInt(failed), new File("missing.jpg"));
		ViewGroup errors = home.rootView.findViewById(R.id.view_post_error);
		await(() -> errors.getChildCount() == 1);
		// Deleting the error row removes it at once and the post on the server; show answers null
		// once catch/show fails.
		errors.getChildAt(0).findViewById(R.id.ibtn_delete).performClick();
		assertEquals(0, errors.getChildCount());
		await(() -> show(me, failed) == null);
	}

	@Test
	public void fishMomentTabLinksToAnglerLists() throws Exception {
		HomeActivity activity = open();
		activity.findViewById(R.id.view_fishmoment).performClick();
		// Runs the fragment switch the tab click posted.
		shadowOf(Looper.getMainLooper()).idle();
		TimelineFragment moments = (TimelineFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_fishmoment");
		assertEquals(activity.getString(R.string.title_fismonent), text(moments.rootView, R.id.tv_actionbar_title));
		moments.rootView.findViewById(R.id.layout_fishmoment_recommend).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserListActivity.class.getName(), next.getComponent().getClassName());
		// The recommended-anglers link opens the user list with type 2.
		assertEquals(2, next.getIntExtra("user_list", 0));
	}

	@Test
	public void meTabShowsProfileAndRefreshesIt() throws Exception {
		String me = logIn("13900001206", "钓鱼人");
		// A ground verification is recorded for the angler before the app opens; the Me tab's
		// release row is then expected to turn visible.
		call(me, "ground/verify", new JSONObject().put("g_id", 2).put("real_name", "钓鱼人").put("phone", "13900001206"));
		HomeActivity activity = open();
		activity.findViewById(R.id.view_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		UserCenterFragment mine = (UserCenterFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_mine");
		assertEquals("钓鱼人", text(mine.rootView, R.id.tv_mine_name));
		assertEquals("LV1", text(mine.rootView, R.id.tv_mine_vip));
		await(() -> mine.rootView.findViewById(R.id.layout_mine_release).getVisibility() == View.VISIBLE);
		mine.rootView.findViewById(R.id.layout_mine_level).performClick();
		assertEquals(MyLevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static HomeActivity open() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Lets the tab fragments attach before tests look them up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Signs the app in as a new angler and waits for the stored profile; answers the session. */
	private static String logIn(String phone, String nick) throws IOException {
		JSONObject user = signUp(phone, nick);
		ApiManager.getInstance().getClient().onSuccessLogin(user.getString("session_id"), user.getString("u_id"));
		ApiManager.getInstance().loadProfile(true, false);
		// Waits until the stored profile carries the nick, so screens opened next see the
		// logged-in angler.
		await(() -> nick.equals(ApiManager.getInstance().getClient().getUserInfo().optString("nick")));
		return user.getString("session_id");
	}

	private static JSONObject show(String session, String catchId) {
		try {
			// Answers null when the server call fails, which tests read as the post being gone.
			return call(session, "catch/show", new JSONObject().put("catch_id", catchId));
		} catch (IOException e) {
			return null;
		}
	}

	private static Post post(HomeFragment home, String catchId) {
		// Searches the fragment's current post list; null when the id is absent.
		for (Post post : home.catchList.getCurrentList()) {
			if (post.getCatchId().equals(catchId)) {
				return post;
			}
		}
		return null;
	}

	/** The feed row as the list shows it. */
	private static View row(HomeFragment home, int position) {
		return home.adapter.getView(position, null, home.listView.getRefreshableView());
	}

	private static View row(HomeFragment home, String catchId) {
		// Builds the row at the post's index; with the post missing, indexOf gives -1 and getView
		// fails.
		return row(home, home.catchList.getCurrentList().indexOf(post(home, catchId)));
	}

	private static void tab(HomeFragment home, int index) {
		((ViewGroup) home.rootView.findViewById(R.id.st_home_tab_mask)).getChildAt(index).performClick();
	}

	/** Taps the text of the row's comment line at index. */
	private static void clickComment(HomeFragment home, String catchId, int index) {
		// index counts the comment lines shown under the post.
		TextView line = (TextView) ((ViewGroup) row(home, catchId).findViewById(R.id.hclv_comment)).getChildAt(index);
		ClickableSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
		// The line may hold several clickable spans; the last one is tapped, and a line without
		// spans throws ArrayIndexOutOfBoundsException.
		spans[spans.length - 1].onClick(line);
	}

	private static void submit(String text) {
		// Acts on the most recently shown dialog, the comment box the last tap opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment_content)).setText(text);
		dialog.findViewById(R.id.btn_comment_create).performClick();
	}

	private static PopupWindow latestPopup() {
		// The popup most recently shown anywhere in the application, which is the one the last tap
		// opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
