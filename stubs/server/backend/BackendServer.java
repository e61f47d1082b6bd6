/*
 * Each POST is answered in serve. A Timestamp header more than 300 seconds off store.now() gets a
 * 300. With ?service=upload the file field is stored. Otherwise the JSON in the text field runs as
 * a batch, where each request's tag picks a handler that UserApi, CatchApi, PlaceApi or CommonApi
 * put into handlers. A whole batch or upload runs while holding the store's lock, so two batches
 * or uploads never run at once, and later requests in a batch see earlier ones' writes. A
 * handler's ApiError becomes that request's ret_code, any other RuntimeException becomes 301, and
 * one escaping serve becomes an HTTP 500.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (https://api.anglers.example/): a small HTTP server on the JDK's
 * com.sun.net.httpserver that speaks the `text` envelope of the README's Backend section (one
 * multipart POST = a batch of {id, tag, data} requests, answered {ret_code, err, data:[{id, tag,
 * timestamp, data:{ret_code, err, data}}]}), takes file uploads (?service=upload, field `file`) and
 * serves the stored files back under http://host:port/files/ and each fish kind's placeholder
 * picture under upload/fish/. Everything is kept in memory (Store).
 * Start: new BackendServer().start(0) in a test, or `java backend.BackendServer <port>`.
 */
public class BackendServer {

	/** A request failed with a per-request error code. */
	static final class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		ApiError(int code, String err) {
			super(err);
			this.code = code;
		}
	}

	interface Handler {
		Object handle(Req r);
	}

	/** One request of a batch: its parameters, the caller (null when logged out) and the store. */
	static final class Req {
		final Store store;
		final Map<String, Object> p;
		final Map<String, Object> user;

		Req(Store store, Map<String, Object> p, Map<String, Object> user) {
			this.store = store;
			this.p = p;
			this.user = user;
		}

		String s(String k) {
			Object v = p.get(k);
			if (v instanceof Double && (Double) v == Math.rint((Double) v))
				return String.valueOf(((Double) v).longValue());
			return v == null || "null".equals(v) ? "" : v.toString();
		}

		/** A required string parameter. */
		String need(String k) {
			String v = s(k);
			if (v.isEmpty())
				throw new ApiError(301, "missing " + k);
			return v;
		}

		long l(String k, long def) {
			try {
				return (long) Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The caller, or 304 when the request needs a session and there is none. */
		Map<String, Object> me() {
			if (user == null)
				throw new ApiError(304, "login required");
			return user;
		}

		long meId() {
			return user == null ? 0 : (Long) user.get("u_id");
		}

		/** Rows (newest first) after the max_id cursor on key, at most page_limit of them. */
		List<Map<String, Object>> page(List<Map<String, Object>> rows, String key) {
			long max = l("max_id", 0);
			long limit = l("page_limit", 20);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> row : rows) {
				if (out.size() >= limit)
					break;
				if (max <= 0 || Store.num(row.get(key)) < max)
					out.add(row);
			}
			return out;
		}
	}

	private final Store store = new Store();
	private final Map<String, Handler> handlers = new HashMap<>();
	private HttpServer http;
	private ExecutorService executor;

	public BackendServer() {
		UserApi.register(handlers);
		CatchApi.register(handlers);
		PlaceApi.register(handlers);
		CommonApi.register(handlers);
	}

	/** Starts on 127.0.0.1 at port (0 = a free one); returns this. */
	public BackendServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.start();
		store.baseUrl = getBaseUrl();
		return this;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** http://127.0.0.1:port/ — the value for -Dfish.api.url. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The last SMS code sent to phone (what the user would read on the phone), or null. */
	public String getSmsCode(String phone) {
		synchronized (store) {
			return store.lastSms.get(phone);
		}
	}

	/** Moves the server clock by seconds, so a client's Timestamp is off and gets a 300. */
	public void setClockSkew(long seconds) {
		store.skew = seconds;
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend listening on " + server.getBaseUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
				byte[] file;
				synchronized (store) {
					file = store.files.get(path.substring(7));
				}
				send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, type(path));
				return;
			}
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/upload/fish/")) {
				byte[] pic;
				synchronized (store) {
					pic = store.fishPicture(path.substring(13));
				}
				send(ex, pic == null ? 404 : 200, pic == null ? new byte[0] : pic, "image/png");
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 404, new byte[0], "text/plain");
				return;
			}
			Map<String, Object[]> form = multipart(ex);
			Object answer;
			long skew = timestampSkew(ex.getRequestHeaders().getFirst("Timestamp"));
			if (skew != 0) {
				answer = result(300, "timestamp out of range", Json.map("timestamp", store.now()));
			} else if ("upload".equals(query.get("service"))) {
				answer = upload(query, form.get("file"));
			} else {
				Object[] text = form.get("text");
				answer = text == null ? result(301, "no text field", Json.map())
						: batch(new String((byte[]) text[1], StandardCharsets.UTF_8));
			}
			send(ex, 200, Json.write(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/** Non-zero when the client's clock (Timestamp header) is more than 5 minutes off the server's. */
	private long timestampSkew(String header) {
		if (header == null)
			return 0;
		long diff = Store.num(header) - store.now();
		return Math.abs(diff) > 300 ? diff : 0;
	}

	@SuppressWarnings("unchecked")
	private Object batch(String text) {
		Map<String, Object> env;
		try {
			env = (Map<String, Object>) Json.parse(text);
		} catch (RuntimeException e) {
			return result(301, "bad text: " + e.getMessage(), Json.map());
		}
		synchronized (store) {
			String sid = env.get("session_id") == null ? "" : env.get("session_id").toString();
			Map<String, Object> user = null;
			if (!sid.isEmpty()) {
				user = store.users.get(store.sessions.getOrDefault(sid, 0L));
				if (user == null)
					return result(303, "session unknown", Json.map());
			}
			List<Object> out = new ArrayList<>();
			for (Object o : (List<Object>) env.getOrDefault("requests", new ArrayList<>())) {
				Map<String, Object> rq = (Map<String, Object>) o;
				String tag = String.valueOf(rq.get("tag"));
				Object params = rq.get("data");
				Req r = new Req(store, params instanceof Map ? (Map<String, Object>) params : new HashMap<>(), user);
				out.add(Json.map("id", rq.get("id"), "tag", tag, "timestamp", store.now(), "data", call(tag, r)));
			}
			return result(200, "", out);
		}
	}

	private Map<String, Object> call(String tag, Req r) {
		Handler h = handlers.get(tag);
		if (h == null)
			return result(302, "unknown path " + tag, Json.map());
		try {
			Object data = h.handle(r);
			return result(200, "", data == null ? Json.map() : data);
		} catch (ApiError e) {
			return result(e.code, e.getMessage(), Json.map());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return result(301, "bad request: " + e, Json.map());
		}
	}

	private Object upload(Map<String, String> q, Object[] file) {
		synchronized (store) {
			String sid = q.getOrDefault("session_id", "");
			Map<String, Object> user = store.users.get(store.sessions.getOrDefault(sid, 0L));
			if (user == null)
				return sid.isEmpty() ? result(304, "login required", Json.map()) : result(303, "session unknown", Json.map());
			if (file == null)
				return result(301, "no file field", Json.map());
			try {
				String url = store.upload(user, (int) Store.num(q.get("type")), (int) Store.num(q.get("indice")),
						Store.num(q.get("owner_id")), (String) file[0], (byte[]) file[1]);
				return result(200, "", Json.map("url", url));
			} catch (ApiError e) {
				return result(e.code, e.getMessage(), Json.map());
			}
		}
	}

	static Map<String, Object> result(int code, String err, Object data) {
		return Json.map("ret_code", code, "err", err, "data", data);
	}

	/** Form fields by name: {file name or null, bytes}. */
	private static Map<String, Object[]> multipart(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		Map<String, Object[]> fields = new HashMap<>();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int b = ct == null ? -1 : ct.indexOf("boundary=");
		if (b < 0)
			return fields;
		String boundary = ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, headEnd);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			fields.put(attr(head, "name"), new Object[] { attr(head, "filename"), value });
			pos = next;
		}
		return fields;
	}

	private static String attr(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0)
			i = head.indexOf(";" + name + "=\"");
		if (i < 0)
			return null;
		int s = i + name.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0)
					q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private static String type(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".png") ? "image/png"
				: p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
