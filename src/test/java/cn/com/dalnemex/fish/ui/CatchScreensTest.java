package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import com.galleno.lib.callbacks.ErrorListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import lib.common.model.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The catch screens against the backend stand-in: detail page and its actions, likers, topic and shop lists, report.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchScreensTest extends ServerTest {

	/**
	 * Counts sign-ups across the class so each angler gets a distinct phone number.
	 */
	private static int users;
	/**
	 * Maps user id to session id so signIn can switch back to an angler signed up earlier.
	 */
	private static final Map<String, String> sessions = new HashMap<>();

	@Test
	public void detailShowsCatchWithLikersAndComments() {
		// The second signUp leaves the client signed in as another angler, so the like and the
		// comment come from someone other than the author.
		signUp();
		String catchId = postCatch("first bream", 1, 1);
		signUp();
		call("like/create", new JSONObject().put("father_id", catchId));
		call("comment/create", new JSONObject().put("father_id", catchId).put("contents", "nice fish"));

		CatchDetailActivity a = open(CatchDetailActivity.class, new Intent().putExtra("catch_id", catchId));
		await(() -> a.fishCatch != null && a.commentList.size() == 1 && a.likeUsers.size() == 1);
		// The detail fields live in the list header, reached through the root view of the comment
		// count view.
		View header = a.commentCountView.getRootView();
		assertEquals("first bream", text(header, R.id.tv_catch_detail_content));
		assertEquals("青龙湖钓场", text(header, R.id.tv_catch_detail_ground));
		assertEquals("京渔渔具", text(header, R.id.tv_catch_detail_fans));
		assertEquals("nice fish", a.commentList.get(0).getContents());

		TextView topic = header.findViewById(R.id.tv_catch_detail_topic);
		((Spanned) topic.getText()).getSpans(0, topic.length(), ClickableSpan.class)[0].onClick(topic);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("action_catch_list_topic", next.getAction());
		assertEquals("1", next.getStringExtra("topic_id"));

		((ViewGroup) header.findViewById(R.id.view_sipv)).getChildAt(0).performClick();
		ImagePreviewActivity preview = open(ImagePreviewActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("1/1", text(preview.getWindow().getDecorView(), R.id.tv_preview_page));
	}

	@Test
	public void detailLikesCommentsDeletesOwnCommentAndShares() {
		signUp();
		String catchId = postCatch("carp", 1, 0);
		signUp();
		CatchDetailActivity a = open(CatchDetailActivity.class, new Intent().putExtra("catch_id", catchId));
		await(() -> a.fishCatch != null);

		a.findViewById(R.id.view_detail_like).performClick();
		a.findViewById(R.id.view_detail_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment_content)).setText("tight lines");
		dialog.findViewById(R.id.btn_comment_create).performClick();
		await(() -> a.commentList.size() == 1);
		// The backend confirms both the like and the new comment.
		assertEquals("1", show(catchId).getString("is_like"));
		assertEquals("1", show(catchId).getString("comment_count"));

		ListView list = a.pullListView.getRefreshableView();
		// List positions count header views first, so getHeaderViewsCount() is the position of the
		// first comment.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The popup offers delete because this angler wrote the comment.
		latestPopup().getContentView().findViewById(R.id.btn_delete_comment).performClick();
		await(() -> a.commentList.isEmpty());
		// With no comments left, the count view is hidden.
		assertEquals(View.GONE, a.commentCountView.getVisibility());
		assertEquals("0", show(catchId).getString("comment_count"));

		a.findViewById(R.id.view_detail_share).performClick();
		latestPopup().getContentView().findViewById(R.id.tv_wechat).performClick();
		// Sharing to WeChat is checked only through the profile's integral, polled until it reads
		// "3".
		await(() -> "3".equals(((JSONObject) call("user/profile", null)).getString("integral")));
	}

	@Test
	public void detailMenuFollowsAuthorAndAuthorDeletesCatch() {
		String author = signUp();
		String catchId = postCatch("perch", 0, 0);
		signUp();
		CatchDetailActivity a = open(CatchDetailActivity.class, new Intent().putExtra("catch_id", catchId));
		await(() -> a.fishCatch != null);
		a.findViewById(R.id.ibtn_actionbar_right).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_relation).performClick();
		// Waits for the catch's relation to move off "1", then confirms through user/info that the
		// backend holds "2".
		await(() -> !"1".equals(a.fishCatch.getRelation()));
		assertEquals("2", ((JSONObject) call("user/info", new JSONObject().put("o_uid", author))).getString("relation"));

		// Back as the author, the menu offers delete, the screen finishes, and catch/show answers
		// an error code, so show returns null.
		signIn(author);
		CatchDetailActivity own = open(CatchDetailActivity.class, new Intent().putExtra("catch_id", catchId));
		await(() -> own.fishCatch != null);
		own.findViewById(R.id.ibtn_actionbar_right).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_delete).performClick();
		await(own::isFinishing);
		assertEquals(null, show(catchId));
	}

	@Test
	public void detailDownloadsAndPlaysVideo() {
		// Every media source reports a 1000 ms duration and no preparation delay, so the player
		// prepares at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		signUp();
		// Published without postCatch, so the video catch gets a cover and a film through upload
		// type 3 instead of a picture.
		String catchId = ((JSONObject) call("catch/publish", new JSONObject().put("type", 2))).getString("catch_id");
		upload(3, catchId, "cover.png", "film.mp4");
		CatchDetailActivity a = open(CatchDetailActivity.class, new Intent().putExtra("catch_id", catchId));
		// Once the video is ready its view shows and the thumbnail hides.
		await(() -> a.videoView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.videoThumbView.getVisibility());
		a.videoView.performClick();
		VideoPlayerActivity player = open(VideoPlayerActivity.class, shadowOf(a).getNextStartedActivity());
		// Tapping the mask closes the player.
		player.findViewById(R.id.view_mask).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void likersListFollowsALiker() {
		String author = signUp();
		String catchId = postCatch("pike", 0, 0);
		String liker = signUp();
		call("like/create", new JSONObject().put("father_id", catchId));
		signIn(author);

		LikeUserListActivity a = open(LikeUserListActivity.class, new Intent().putExtra("catch_id", catchId));
		await(() -> a.listPresenter.getItems().length() == 1);
		// The only liker listed is the second angler; tapping the relation button should turn
		// their relation to "2".
		assertEquals(liker, a.listPresenter.getItems().getJSONObject(0).getString("u_id"));
		a.findViewById(R.id.iv_fans_relation).performClick();
		await(() -> "2".equals(a.listPresenter.getItems().getJSONObject(0).getString("relation")));
	}

	@Test
	public void topicListShowsTheTopicsCatches() {
		signUp();
		postCatch("gear show", 2, 0);
		postCatch("other topic", 3, 0);
		CatchListActivtiy a = open(CatchListActivtiy.class, new Intent("action_catch_list_topic")
				.putExtra("topic_id", "2").putExtra("topic_name", "钓友装备大比拼"));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_content)).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The whole window is searched, and findViewById returns the first match, which is the
		// list's single row.
		View row = a.getWindow().getDecorView();
		assertEquals("gear show", text(row, R.id.tv_catch_detail_content));

		row.findViewById(R.id.view_detail_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment_content)).setText("which rod?");
		dialog.findViewById(R.id.btn_comment_create).performClick();
		// The row's comment label should show the formatted count for one comment.
		await(() -> text(row, R.id.tv_catch_detail_comment).equals(a.getString(R.string.content_comment_count, "1")));
	}

	@Test
	public void topicListKeepsItsTopicWhenRebuiltOrShownAgain() {
		signUp();
		postCatch("new reel", 2, 0);
		postCatch("lake view", 3, 0);
		ActivityController<CatchListActivtiy> controller = Robolectric.buildActivity(CatchListActivtiy.class,
				new Intent("action_catch_list_topic").putExtra("topic_id", "2").putExtra("topic_name", "钓友装备大比拼")).setup();
		// recreate rebuilds the activity, so every restored fragment must still show only topic
		// 2's catch.
		controller.recreate();
		FragmentManager fragments = controller.get().getSupportFragmentManager();
		for (Fragment fragment : fragments.getFragments()) {
			assertTopicRows(fragment);
		}
		Fragment list = fragments.getFragments().get(0);
		// commitNow runs each transaction at once; detaching and reattaching rebuilds the
		// fragment's view, which must keep its topic.
		fragments.beginTransaction().detach(list).commitNow();
		fragments.beginTransaction().attach(list).commitNow();
		assertTopicRows(list);
	}

	/** Waits for the list fragment's rows and checks they hold the topic's catch and not the other. */
	private static void assertTopicRows(Fragment fragment) {
		ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_content)).getRefreshableView();
		// Waits for the topic's catch, then checks that the other topic's catch did not slip in.
		await(() -> texts(list).contains("new reel"));
		assertFalse(texts(list).contains("lake view"));
	}

	@Test
	public void shopListJoinsTheShopBeforePosting() {
		signUp();
		postCatch("shop haul", 0, 2);
		CatchListActivtiy a = open(CatchListActivtiy.class, new Intent("action_catch_list_shop")
				.putExtra("shop_id", "2").putExtra("shop_name", "羊城钓具行"));
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_content)).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		// Posting in a shop list first asks to join; the positive button joins, then the post
		// controller shows, and shop/show reports is_follow "1".
		a.findViewById(R.id.view_catch_post).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> a.shopRelation && a.postController.isShowing());
		assertEquals("1", ((JSONObject) call("shop/show", new JSONObject().put("s_id", 2))).getString("is_follow"));
	}

	@Test
	public void reportSubmitsTheChosenReasonAndCloses() {
		signUp();
		String catchId = postCatch("odd post", 0, 0);
		ReportsActivity a = open(ReportsActivity.class, new Intent().putExtra("catch_id", catchId));
		ListView reasons = a.findViewById(R.id.lv_reports);
		// Chooses the reason at position 2, the third row.
		reasons.performItemClick(null, 2, 2);
		a.findViewById(R.id.btn_reports).performClick();
		await(a::isFinishing);
		assertEquals(a.getString(R.string.content_submit_success), ShadowToast.getTextOfLatestToast());
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Registers a new angler and signs the client in as them; answers the user id. */
	private static String signUp() {
		// The counter fills the last four digits, so the first sign-up in a run uses 13900000001.
		String phone = String.format("1390000%04d", ++users);
		call("user/sms", new JSONObject().put("username", phone).put("type", 1));
		JSONObject user = (JSONObject) call("user/register", new JSONObject().put("type", 1).put("username", phone)
				.put("password", "secret").put("sms", server.getSmsCode(phone)));
		// Switches the client's session to the new angler, so later calls act as them.
		ApiManager.getInstance().getClient().onSuccessLogin(user.getString("session_id"), user.getString("u_id"));
		sessions.put(user.getString("u_id"), user.getString("session_id"));
		return user.getString("u_id");
	}


	/** Signs the client in again as an angler signed up before. */
	private static void signIn(String uid) {
		ApiManager.getInstance().getClient().onSuccessLogin(sessions.get(uid), uid);
	}

	/** Publishes a topic catch with one picture at ground 1 and waits for the picture upload. */
	private static String postCatch(String content, int topic, int shop) {
		// Answer serves as both the success callback and the error listener, so get returns after
		// either one fires.
		Answer answer = new Answer();
		ApiManager.getInstance().publishTopicCatch(1, topic, 1, shop, content, answer, answer, null);
		String id = ((JSONObject) answer.get()).getString("catch_id");
		upload(2, id, "pic.png");
		return id;
	}

	private static void upload(int type, String catchId, String... names) {
		File[] files = new File[names.length];
		try {
			for (int i = 0; i < names.length; i++) {
				// The given name is the temp file's suffix, so the extension survives; each file
				// holds only the four bytes of a PNG signature start.
				files[i] = File.createTempFile("upload", names[i]);
				Files.write(files[i].toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		ApiManager.getInstance().getClient().publish(type, Integer.parseInt(catchId), files);
		// Polls catch/show until the status reads "2", which these tests take to mean the upload
		// has finished.
		await(() -> "2".equals(show(catchId).getString("status")));
	}

	private static JSONObject show(String catchId) {
		return (JSONObject) call("catch/show", new JSONObject().put("catch_id", catchId));
	}

	/** One request through the client's transport; answers its data, or null on an error code. */
	private static Object call(String tag, JSONObject params) {
		Answer answer = new Answer();
		// setErrorListener returns the same Answer, so one object gets both outcomes; the request
		// is sent with no live listener.
		ApiManager.getInstance().getClient().getIcc().new TextRequest().append(tag, params, answer.setErrorListener(answer))
				.send(null);
		return answer.get();
	}

	/** One answer: its data, or null after an error code. */
	private static class Answer extends ApiCallback implements ErrorListener {
		private Object data;
		private boolean done;

		@Override
		protected void onSuccess(Object data) {
			this.data = data;
			done = true;
		}

		@Override
		public void onError(int code, String message) {
			done = true;
		}

		/**
		 * Blocks through await until either callback fires; after an error code, data stays null.
		 */
		Object get() {
			await(() -> done);
			return data;
		}
	}
}
