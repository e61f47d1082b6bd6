/*
 * Runs ApiManager requests through its real client and transport to a JDK HttpServer on a free
 * loopback port, which setUp starts and points fish.api.url at before initializing the ApiManager
 * singleton. The handler parses the multipart "text" field of each POST as a JSON batch, records
 * it in batches, and builds one result per request by calling the swappable answer function with
 * that request's tag and params. Tests assign answer before they send, then poll with await, which
 * idles the main looper so callbacks posted there run. The later tests read back what arrived
 * through countBatches and the collect and Live listeners.
 */
package cn.com.dalnemex.fish.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.model.FishSpecies;
import cn.com.dalnemex.fish.util.ErrorHandler;
import lib.common.model.communication.interfaces.RequestLiveListener;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * ApiManager's requests through the real client and transport to an HTTP endpoint on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiManagerTest {

	/**
	 * A fresh server per test, so each test gets its own port and an empty batches list.
	 */
	private HttpServer server;
	/** the text field of every POST received */
	private final List<JSONObject> batches = new CopyOnWriteArrayList<JSONObject>();
	/** per-request result {ret_code, err, data} for (tag, params) */
	private volatile BiFunction<String, JSONObject, JSONObject> answer = ApiManagerTest::cacheSync;

	@Before
	public void setUp() throws IOException {
		// Port 0 makes the OS pick a free port, and backlog 0 asks for the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		// The port is only known once start has bound it, so the property is set here, before
		// ApiManager init runs.
		System.setProperty("fish.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		ApiManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Clearing the property keeps a later test from reading the port of this stopped server.
		System.clearProperty("fish.api.url");
	}

	@Test
	public void batchAnswersReachTheirHandlersById() {
		// Echoing the request's type lets each callback show which answer it got: the "a" request
		// sends type 1 and should record "a1".
		answer = (tag, data) -> ok(new JSONObject().put("type", data.getString("type")));
		List<String> got = new CopyOnWriteArrayList<String>();
		Live live = new Live();
		// Both appends go into one TextRequest, so countBatches must find them in a single POST;
		// since the handler answers in reverse order, "a1" and "b2" only line up if answers are
		// routed by id.
		ApiManager.getInstance().getClient().getIcc().new TextRequest()
				.append("user/catchs", new JSONObject().put("type", 1), collect(got, "a"))
				.append("user/catchs", new JSONObject().put("type", 2), collect(got, "b"))
				.send(live);
		await(() -> live.finished && got.size() == 2);
		assertTrue(got.contains("a1") && got.contains("b2"));
		assertEquals(1, countBatches("user/catchs"));
		assertTrue(live.started);
	}

	@Test
	public void errorCodeReachesTheErrorListener() {
		// The 305 sits inside the per-request result, while the outer envelope the handler builds
		// still carries 200.
		answer = (tag, data) -> new JSONObject().put("ret_code", 305).put("err", "registered").put("data", new JSONObject());
		List<String> got = new ArrayList<String>();
		int[] code = { 0 };
		ApiManager.getInstance().checkPhone("13800000000", collect(got, "ok"), (c, message) -> {
			code[0] = c;
			ErrorHandler.handleError(c);
		}, null);
		await(() -> code[0] != 0);
		assertEquals(305, code[0]);
		assertTrue(got.isEmpty());
		// Runs pending main-looper work so the toast from ErrorHandler exists before the latest
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noConnectionDropsPlainRequestsAndFlushSendsGuaranteedOnes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so connectivity can be restored further down.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is how this test takes the connection away from the client.
		shadowOf(cm).setActiveNetworkInfo(null);
		Live live = new Live();
		// A plain request with a Live listener, which should see onStartRequest and then
		// onNoConnection.
		ApiManager.getInstance().sendFeedback("dropped", null, null, live);
		ApiManager.getInstance().getClient().getIcc().new TextRequest()
				.append("common/feedback", new JSONObject().put("content", "kept"), null).guaranteed().send(null);
		assertTrue(live.started && live.noConnection);

		shadowOf(cm).setActiveNetworkInfo(network);
		// After connectivity returns, flush should send only the guaranteed request, so exactly
		// one batch holds common/feedback, and it contains "kept" and not "dropped".
		ApiManager.getInstance().getClient().getIcc().flush();
		await(() -> countBatches("common/feedback") == 1);
		assertTrue(batches.toString().contains("kept"));
		assertFalse(batches.toString().contains("dropped"));
	}

	@Test
	public void regionFishDaoAnswersFromTheShippedDatabaseAndItsSync() {
		RegionFishDao dao = RegionFishDao.getInstance();
		// The sync runs asynchronously against the default cacheSync answer, so the test polls
		// until the kind that answer adds shows up.
		await(() -> names(dao.getFishTypes()).contains("鳜鱼"));
		assertFalse(names(dao.getFishTypes()).contains("鲈鱼"));
		assertEquals(7, dao.getProvinces().size());
		assertEquals("杭州", dao.getRegionByNum("0571").getRegionName());
		assertEquals(5, dao.getRegionsByParentNum("0571").size());
		assertTrue(dao.getRegionsByParent(106, true).isEmpty());
		assertEquals(6, dao.getFishPuts().size());
	}

	/** common/cache adds one fish kind and deletes another; every other path answers {} */
	private static JSONObject cacheSync(String tag, JSONObject data) {
		// Other tags get an empty data object, so requests unrelated to the cache still succeed.
		if (!tag.equals("common/cache")) {
			return ok(new JSONObject());
		}
		return ok(new JSONObject().put("f_fish_type", new JSONArray()
				.put(new JSONObject().put("f_id", "11").put("name", "鳜鱼").put("pic", "guiyu.png")
						.put("status", "1").put("update_time", "1500000000"))
				.put(new JSONObject().put("f_id", "10").put("status", "2"))));
	}

	private static JSONObject ok(Object data) {
		return new JSONObject().put("ret_code", 200).put("err", "").put("data", data);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// Finds the part named text; its headers end at the first blank line, so +4 skips the
		// CRLFCRLF, and the part body runs up to the next CRLF-- boundary.
		int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"text\"")) + 4;
		JSONObject text = new JSONObject(body.substring(start, body.indexOf("\r\n--", start)));
		batches.add(text);
		JSONArray requests = text.getJSONArray("requests");
		JSONArray results = new JSONArray();
		// answered last first: only the ids tie answers to requests
		for (int i = requests.length() - 1; i >= 0; i--) {
			JSONObject request = requests.getJSONObject(i);
			// A missing data object becomes {} so answer functions never see null params.
			JSONObject params = request.optJSONObject("data");
			// Each result echoes the request's id and tag and carries a fixed timestamp.
			results.put(new JSONObject().put("id", request.getLong("id")).put("tag", request.getString("tag"))
					.put("timestamp", 1700000000L)
					.put("data", answer.apply(request.getString("tag"), params == null ? new JSONObject() : params)));
		}
		// The outer envelope always reports 200; per-request codes live in each result's data.
		byte[] out = new JSONObject().put("ret_code", 200).put("err", "").put("data", results).toString()
				.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/**
	 * Counts batches, not requests: the break stops after the first match, so a batch holding two
	 * user/catchs requests still counts 1.
	 */
	private int countBatches(String tag) {
		int count = 0;
		for (JSONObject batch : batches) {
			JSONArray requests = batch.getJSONArray("requests");
			for (int i = 0; i < requests.length(); i++) {
				if (requests.getJSONObject(i).getString("tag").equals(tag)) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Records the name joined to the data's type, so "a" with type 1 gives "a1"; any other data
	 * type would fail the cast.
	 */
	private static ApiCallback collect(List<String> got, String name) {
		return new ApiCallback() {
			@Override
			protected void onSuccess(Object data) {
				got.add(name + ((JSONObject) data).optString("type"));
			}
		};
	}

	private static List<String> names(List<FishSpecies> list) {
		List<String> names = new ArrayList<String>();
		for (FishSpecies fish : list) {
			names.add(fish.getName());
		}
		return names;
	}

	/**
	 * Polls for up to 10 seconds, idling the main looper on each pass so callbacks posted there
	 * are delivered, and sleeping 20 ms between passes; it fails with "timed out" once the
	 * deadline passes.
	 */
	private static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Volatile flags, so the polling test thread sees writes from whichever thread runs the
	 * listener callbacks.
	 */
	private static class Live implements RequestLiveListener {
		volatile boolean started, finished, noConnection;

		@Override
		public void onStartRequest() {
			started = true;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onFinish(Object responseData) {
			finished = true;
		}

		@Override
		public void onConnectionError(Object errorData) {
		}

		@Override
		public void onNoConnection() {
			noConnection = true;
		}
	}
}
