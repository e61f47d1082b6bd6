/*
 * Drives library components through the app's shared client against the test server: SMS
 * registration followed by log-in, replying to and deleting a comment through dialogs, picking a
 * region level by level from the local database, grouped search previews followed by paging one
 * group, and paging comments by last id. Accounts, photos and comments are seeded directly through
 * signUp, postPhoto and call from the base class, and the client's asynchronous answers are turned
 * into checkable values by polling with await.
 */
package com.teldetec.api.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.HomeActivity;
import cn.com.dalnemex.fish.widget.FishRequestListenPage;
import com.galleno.lib.callbacks.ErrorListener;
import com.galleno.lib.publish.PublishSuite;
import com.galleno.lib.publish.ResponseHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldetec.api.lib.account.DatabaseApp;
import com.teldetec.api.lib.account.ListPage;
import com.teldetec.api.lib.account.login.AccountPresenter;
import com.teldetec.api.lib.cache.comment.CommentHandler;
import com.teldetec.api.lib.cache.comment.CommentItem;
import com.teldetec.api.lib.cache.comment.EditTextHandler;
import com.teldetec.api.lib.region.RegionNode;
import com.teldetec.api.lib.search.BaseSearchController;
import com.teldetec.api.lib.search.SearchResultRenderer;
import com.teldetec.api.lib.search.SearchView2;

import lib.android.entity.ViewHolder;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * The maker's library jobs no screen uses, through the app's client against the backend stand-in:
 * account presenter, comments, region picker, search view and controller, list page.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends ServerTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Every job goes through the ApiManager singleton's client, so login state set in one step
	 * carries into the next within a test.
	 */
	private static DatabaseApp client() {
		return ApiManager.getInstance().getClient();
	}

	/** One request through the client; answers its data ("" for none). */
	private static Object request(String path, JSONObject params) {
		// The one-element array lets the anonymous handler store the answer; null means no answer
		// yet, so null data is turned into "", otherwise an empty answer would leave the await
		// below waiting.
		final Object[] answer = { null };
		client().getIcc().new TextRequest().append(path, params, new ResponseHandler(client()) {
			@Override
			protected void onData(Object data) {
				answer[0] = data == null ? "" : data;
			}
		}).send(null);
		// Blocks the test until onData has stored a value.
		await(() -> answer[0] != null);
		return answer[0];
	}

	/** Registers with the code the SMS button asked for (the button counts down), then logs in with the same password. */
	@Test
	public void accountRegistersBySmsThenLogsIn() {
		AccountPresenter account = client().getAccountPresenter();
		EditText phone = new EditText(activity), password = new EditText(activity), code = new EditText(activity);
		TextView sms = new TextView(activity);
		phone.setText("13900000004");
		password.setText("secret1");
		// The click sends the code request for the phone field's number; the test then waits for
		// the button text to show the countdown label as the sign that it went out.
		account.bindSmsButton(activity, sms, phone, 1);
		sms.performClick();
		await(() -> "60秒".equals(sms.getText().toString()));
		// The server keeps the code it issued for this number, so the test reads it back instead
		// of receiving an SMS.
		code.setText(server.getSmsCode("13900000004"));
		account.register(activity, phone, password, code);
		// Registration is expected to log the client in and start the home activity from the
		// activity passed in.
		await(() -> client().isLogined());
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Logging out first makes the second half prove log-in with the password, not a leftover
		// session; the new activity given to initView is expected to finish once logged in.
		client().logout();
		Activity login = Robolectric.buildActivity(Activity.class).setup().get();
		account.initView(login, phone);
		account.login(phone, password);
		await(() -> client().isLogined());
		assertTrue(login.isFinishing());
		assertEquals("13900000004", client().getAccount());
	}

	/** A comment by author under the catch, recording the answers to its delete request. */
	private static CommentItem comment(String catchId, String id, String author, final List<Object> answers) {
		// Leaves both requests unconfigured; each listener is a new handler that adds whatever
		// data the server returns to the shared answers list, so the test can count finished
		// requests and read the new reply's id.
		return new CommentItem(null, catchId, id, author, "nice fish") {
			@Override
			protected void configureRequest(IntegratedCommunicationClient.TextRequest request) {
			}

			@Override
			protected ResponseHandler getListener() {
				return new ResponseHandler(client()) {
					@Override
					protected void onData(Object data) {
						answers.add(data);
					}
				};
			}

			@Override
			protected void configureRequest2(IntegratedCommunicationClient.TextRequest request) {
			}

			@Override
			protected ResponseHandler getListener2() {
				return getListener();
			}
		};
	}

	/** The owner answers a guest's comment through the reply dialog, then deletes that reply through the delete dialog. */
	@Test
	public void ownerRepliesToCommentThenDeletesReply() throws Exception {
		// The owner posts the catch and the guest comments on it through direct server calls; only
		// then does the client log in as the owner.
		JSONObject owner = signUp("13900000001", "owner"), guest = signUp("13900000002", "guest");
		String catchId = postPhoto(owner.getString("session_id"), "carp");
		String commentId = call(guest.getString("session_id"), "comment/create",
				new JSONObject().put("father_id", catchId).put("contents", "nice fish")).getString("c_id");
		client().onSuccessLogin(owner.getString("session_id"), owner.getString("u_id"));
		// Waits until the client has loaded the owner's user info before any dialog is opened.
		await(() -> client().getUserInfo().has("u_id"));
		CommentHandler handler = new CommentHandler(activity, client(), owner.getString("u_id")) {
			@Override
			protected void showInputDialog(String content, EditTextHandler input) {
				EditText text = new EditText(activity);
				text.setText("thanks");
				input.handleInput(text);
			}

			@Override
			protected CharSequence getSubmitHint() {
				return "回复";
			}

			@Override
			protected void beforeSubmit() {
			}

			@Override
			protected CharSequence getDialogTitle() {
				return "删除";
			}
		};
		List<Object> answers = new ArrayList<>();
		// The owner replies to the guest's comment; the test takes btn_two of the shown dialog as
		// the reply action, and btn_one below on the owner's own reply as delete.
		handler.replyToComment(comment(catchId, commentId, guest.getString("u_id"), answers));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
		await(() -> answers.size() == 1);
		// The reply is expected at index 0, ahead of the guest's comment, with t_id pointing at
		// the guest.
		JSONArray listed = (JSONArray) request("comment/lists", new JSONObject().put("father_id", catchId));
		assertEquals("thanks", listed.getJSONObject(0).getString("contents"));
		assertEquals(guest.getString("u_id"), listed.getJSONObject(0).getString("t_id"));

		// The first answer is the data from creating the reply, whose c_id names the comment to
		// delete next.
		String replyId = ((JSONObject) answers.get(0)).getString("c_id");
		handler.replyToComment(comment(catchId, replyId, owner.getString("u_id"), answers));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
		// After the delete, only the guest's original comment is listed.
		await(() -> answers.size() == 2);
		listed = (JSONArray) request("comment/lists", new JSONObject().put("father_id", catchId));
		assertEquals(1, listed.length());
		assertEquals(commentId, listed.getJSONObject(0).getString("c_id"));
	}

	/** One picker level: the children of the current selection from the local database. */
	public static class RegionLevel extends Activity {
		/**
		 * Each picker level is its own activity; the picker fills the list with the children of
		 * the current selection, using the given layout and view ids.
		 */
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			setContentView(R.layout.activity_select_area);
			client().getRegionPicker().showList(this, R.id.lv_select_area, R.layout.item_single_text, R.id.tv_item_content);
		}

		/** Taps the row showing label; answers the next level started. */
		RegionLevel pick(String label) {
			// Finds rows by building each row's view through the adapter and comparing its text,
			// and clicks every match. peekNextStartedActivity checks without consuming the intent;
			// if a level was started, it is built from that intent and returned, otherwise null is
			// returned.
			ListView list = findViewById(R.id.lv_select_area);
			for (int i = 0; i < list.getCount(); i++) {
				if (label.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
					list.performItemClick(null, i, list.getItemIdAtPosition(i));
				}
			}
			return shadowOf(this).peekNextStartedActivity() == null ? null
					: Robolectric.buildActivity(RegionLevel.class, shadowOf(this).getNextStartedActivity()).setup().get();
		}
	}

	/** A province, then a city without districts: the city is reported and every level closes. */
	@Test
	public void regionPickedFromLocalDatabase() {
		// The picker reads the client's local database, which may not exist yet when the test
		// starts.
		await(() -> client().getDatabase() != null);
		client().initRegionPicker("f_region");
		final RegionNode[] picked = { null };
		// open starts the first level from the test activity; the callback stores whichever region
		// is reported.
		client().getRegionPicker().open(activity, RegionLevel.class, region -> picked[0] = region);
		RegionLevel provinces = Robolectric.buildActivity(RegionLevel.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		RegionLevel cities = provinces.pick("广东省");
		// A city without districts starts no further level, so the return of this pick is not
		// used.
		cities.pick("深圳市");
		assertEquals("104", picked[0].getId());
		assertEquals("深圳市", picked[0].getLabel());
		// Reporting closes every open level, the province level as well as the city one.
		assertTrue(provinces.isFinishing() && cities.isFinishing());
	}

	/**
	 * Supplies the layout and view ids the base class looks up for the search field, the history
	 * list and its clear button, plus the client as the suite.
	 */
	static class TestSearchView extends SearchView2 {
		TestSearchView(Context context) {
			super(context, null);
		}

		@Override
		protected int getHistoryItemLayoutId() {
			return R.layout.item_single_text;
		}

		@Override
		protected int getSearchEditTextId() {
			return R.id.et_search_content;
		}

		@Override
		protected int getClearHistoryId() {
			return R.id.tv_search_clean;
		}

		@Override
		protected int getHistoryListViewId() {
			return R.id.lv__search_history;
		}

		@Override
		protected PublishSuite getSuite() {
			return client();
		}

		@Override
		protected int getLayoutId() {
			return R.layout.view_search_et;
		}

		@Override
		protected int getHistoryItemTextViewId() {
			return R.id.tv_item_content;
		}
	}

	/** A search previews each result group (at most maxItems rows), then pages through one group; history keeps the keyword. */
	@Test
	public void searchPreviewsGroupsThenPagesOne() {
		// Builds the views the controller binds to: the search view, a page wrapping the
		// pull-to-refresh result list, and three views with generated ids for each group, where
		// index 1 is the LinearLayout that receives preview rows and indexes 0 and 2 are text
		// views.
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		TestSearchView search = new TestSearchView(activity);
		root.addView(search);
		FishRequestListenPage page = new FishRequestListenPage(activity, null);
		PullToRefreshListView results = new PullToRefreshListView(activity, null);
		page.addView(results);
		root.addView(page);
		final Map<String, int[]> ids = new HashMap<>();
		for (String group : new String[] { "user", "shops", "grounds" }) {
			int[] id = { View.generateViewId(), View.generateViewId(), View.generateViewId() };
			ids.put(group, id);
			for (int i = 0; i < 3; i++) {
				View view = i == 1 ? new LinearLayout(activity) : new TextView(activity);
				view.setId(id[i]);
				root.addView(view);
			}
		}
		activity.setContentView(root);
		final List<String> opened = new ArrayList<>();
		// Each group's renderer is built from the three ids stored under its key; rows show the
		// "name" field, and a tapped result's name is recorded in opened.
		BaseSearchController controller = new BaseSearchController(client()) {
			@Override
			public void onError(int errorCode, String errorMessage) {
			}

			@Override
			protected SearchResultRenderer createResultView(Activity a, String key) {
				int[] id = ids.get(key);
				return new SearchResultRenderer(a, id[0], id[1], id[2]) {
					@Override
					protected void bindItem(View itemView, JSONObject json) {
						((TextView) itemView).setText(json.optString("name"));
					}

					@Override
					protected void bindHolder(ViewHolder holder, JSONObject json, int position) {
						holder.getTextView(R.id.tv_item_content).setText(json.optString("name"));
					}

					@Override
					protected void onResult(JSONObject json) {
						opened.add(json.getString("name"));
					}

					@Override
					protected int getRequestType() {
						return 3;
					}

					@Override
					protected int getItemLayoutId() {
						return R.layout.item_single_text;
					}

					@Override
					protected String getDataKey() {
						return "g_id";
					}
				};
			}
		};
		// The last argument caps each preview at 2 rows, so three matching grounds show only two.
		controller.bindSearchView(activity, search, page, 2);
		search.getSearchHandler().setSearchText("湖");
		search.getSearchHandler().clickSearch();
		LinearLayout grounds = activity.findViewById(ids.get("grounds")[1]);
		// The search answer arrives asynchronously, so the test waits for the first preview rows.
		await(() -> grounds.getChildCount() > 0);
		assertEquals(2, grounds.getChildCount());
		// The grounds group's third view is shown while the shops group's first view is gone.
		assertEquals(View.VISIBLE, activity.findViewById(ids.get("grounds")[2]).getVisibility());
		assertEquals(View.GONE, activity.findViewById(ids.get("shops")[0]).getVisibility());
		// Tapping the second preview row is expected to record its name in opened and to keep the
		// keyword in history.
		grounds.getChildAt(1).performClick();
		assertEquals("[湖]", search.getSearchHandler().getTempList().toString());

		// Pages the grounds group alone into the pull list, which then holds all three matches,
		// one more than the preview.
		controller.performSearch("grounds", activity, search, page, results);
		ListView list = results.getRefreshableView();
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("东湖渔场", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// Clearing history empties the kept keywords; opened holds only the earlier preview tap.
		search.findViewById(R.id.tv_search_clean).performClick();
		assertEquals("[白云湖垂钓园]", opened.toString());
		assertTrue(search.getSearchHandler().getTempList().isEmpty());
	}

	/** Pull-up asks for the comments older than the last one shown and appends them; a short page ends pull-up. */
	@Test
	public void listPagePagesCommentsByLastId() throws Exception {
		// Three comments are posted in order one, two, three, so the list shows them newest first.
		String session = signUp("13900000003", "angler").getString("session_id");
		final String catchId = postPhoto(session, "bream");
		for (String text : new String[] { "one", "two", "three" }) {
			call(session, "comment/create", new JSONObject().put("father_id", catchId).put("contents", text));
		}
		FishRequestListenPage page = new FishRequestListenPage(activity, null);
		PullToRefreshListView pull = new PullToRefreshListView(activity, null);
		page.addView(pull);
		activity.setContentView(page);
		final List<String> picked = new ArrayList<>();
		// Rows are keyed by "c_id"; with 2 passed here, the first load is expected to leave
		// pull-up on (Mode.BOTH) and the pull-up answer of one comment to turn it off.
		ListPage<ListView> comments = new ListPage<ListView>(client(), page, pull, "c_id", 2, 0) {
			@Override
			protected BaseAdapter createAdapter() {
				return new ArrayAdapter<String>(activity, 0);
			}

			@Override
			protected boolean filterResult(boolean isMemory) {
				return true;
			}

			@Override
			protected void onItemSelected(JSONObject item) {
				picked.add(item.getString("contents"));
			}

			@Override
			protected JSONArray parseArray(Object data) {
				return (JSONArray) data;
			}

			@Override
			public boolean isCacheable() {
				// Caching is off, so each load and refresh goes to the server.
				return false;
			}

			@Override
			public String getCacheKey() {
				return "comment/lists@" + catchId;
			}

			@Override
			public String getApiPath() {
				return "comment/lists";
			}

			@Override
			public ErrorListener getResultListener() {
				return null;
			}
		};
		comments.setParamsAndLoad(new JSONObject().put("father_id", catchId));
		// Waits until the page shows its second child, which the test treats as the loaded state.
		await(() -> page.getDisplayedChild() == 1);
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		// Pull-up asks for comments older than the last one shown, "two", and appends "one".
		comments.onPullUpToRefresh(pull);
		await(() -> pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		for (int i = 0; i < 4; i++) {
			// Four positions are clicked, yet the test expects exactly the three comments, newest
			// first.
			comments.onItemClick(null, null, i, 0);
		}
		assertEquals("[three, two, one]", picked.toString());
		// A refresh reloads from the start, turning pull-up back on, and position 0 again gives
		// the newest comment.
		comments.refresh();
		await(() -> pull.getMode() == PullToRefreshBase.Mode.BOTH);
		picked.clear();
		comments.onItemClick(null, null, 0, 0);
		assertEquals("[three]", picked.toString());
	}
}
