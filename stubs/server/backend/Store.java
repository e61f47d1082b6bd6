package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stands in for the backend's database: the in-memory tables of the replacement server (users,
 * sessions, SMS codes, catches, comments, likes, follows, favourites, grounds, stocking records,
 * shops, messages, uploaded files) and the renderers that turn rows into the app's model JSON
 * (every scalar a string, ids numeric, times unix seconds). Callers hold the store's lock.
 */
final class Store {

	/** Rows by numeric id, ids counted up from 1. */
	static final class Table {
		final TreeMap<Long, Map<String, Object>> rows = new TreeMap<>();
		private final String pk;
		private long next = 1;

		Table(String pk) {
			this.pk = pk;
		}

		Map<String, Object> add(Map<String, Object> row) {
			long id = row.containsKey(pk) ? num(row.get(pk)) : next;
			next = Math.max(next, id + 1);
			row.put(pk, id);
			rows.put(id, row);
			return row;
		}

		Map<String, Object> get(Object id) {
			return rows.get(num(id));
		}

		/** Matching rows, newest (highest id) first. */
		List<Map<String, Object>> find(Predicate<Map<String, Object>> p) {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : rows.descendingMap().values())
				if (p.test(r))
					out.add(r);
			return out;
		}

		Map<String, Object> first(Predicate<Map<String, Object>> p) {
			List<Map<String, Object>> l = find(p);
			return l.isEmpty() ? null : l.get(0);
		}
	}

	volatile long skew;
	String baseUrl = "http://127.0.0.1/";

	final Table users = new Table("u_id");
	final Table catches = new Table("catch_id");
	final Table comments = new Table("c_id");
	final Table likes = new Table("l_id");
	final Table follows = new Table("f_id");
	final Table favorites = new Table("f_id");
	final Table grounds = new Table("g_id");
	final Table puts = new Table("put_id");
	final Table shops = new Table("s_id");
	final Table shopFans = new Table("f_id");
	final Table products = new Table("product_id");
	final Table messages = new Table("m_id");
	final Table reports = new Table("id");
	final Table uploads = new Table("id");
	final Map<String, Long> sessions = new HashMap<>();
	/** "phone/type" to the code sent, and phone to the last code (what the phone would show). */
	final Map<String, String> smsCodes = new HashMap<>();
	final Map<String, String> lastSms = new HashMap<>();
	/** "login type:o_uid" (2 WeChat, 3 QQ) to u_id. */
	final Map<String, Long> linked = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, List<Map<String, Object>>> cache = new LinkedHashMap<>();
	final List<Map<String, Object>> topics = new ArrayList<>();
	final Map<String, Object> sorts = new HashMap<>();
	final Map<String, Object> weather;

	@SuppressWarnings("unchecked")
	Store() {
		Map<String, Object> seed = (Map<String, Object>) Json.parse(Seed.JSON);
		files.put("seed.png", Base64.getDecoder().decode(Seed.PNG));
		String[][] cols = { { "f_region", "region_id", "region_code", "region_name", "region_num", "weather_num", "parent_id",
				"region_level", "hot" }, { "f_fish_type", "f_id", "name", "pic" }, { "f_fish_put", "p_id", "name", "pic" } };
		for (String[] c : cols) {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Object o : (List<Object>) seed.get(c[0])) {
				List<Object> v = (List<Object>) o;
				Map<String, Object> row = new LinkedHashMap<>();
				for (int k = 1; k < c.length; k++)
					row.put(c[k], str(v.get(k - 1)));
				row.put("status", "1");
				row.put("update_time", str(v.get(v.size() - 1)));
				rows.add(row);
			}
			cache.put(c[0], rows);
		}
		for (Object o : (List<Object>) seed.get("topics"))
			topics.add(Json.map("t_id", str(((List<Object>) o).get(0)), "topic", ((List<Object>) o).get(1)));
		for (Object o : (List<Object>) seed.get("grounds")) {
			Map<String, Object> g = (Map<String, Object>) o;
			g.put("u_id", 0L);
			g.put("state", "0");
			g.put("create_time", 1700000000L);
			grounds.add(g);
		}
		for (Object o : (List<Object>) seed.get("shops")) {
			Map<String, Object> s = (Map<String, Object>) o;
			for (Object p : (List<Object>) s.remove("products")) {
				((Map<String, Object>) p).put("s_id", s.get("s_id"));
				products.add((Map<String, Object>) p);
			}
			sorts.put(str(s.get("s_id")), s.remove("sorts"));
			shops.add(s);
		}
		weather = (Map<String, Object>) seed.get("weather");
	}

	long now() {
		return System.currentTimeMillis() / 1000 + skew;
	}

	static long num(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		try {
			return o == null ? 0 : (long) Double.parseDouble(o.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(Object o) {
		if (o == null)
			return "";
		if (o instanceof Double && (Double) o == Math.rint((Double) o))
			return String.valueOf(((Double) o).longValue());
		return o.toString();
	}

	/** A stored file's absolute URL; seed pictures without one use the seed image. */
	String url(Object stored) {
		String s = str(stored);
		return baseUrl + "files/" + (s.isEmpty() ? "seed.png" : s);
	}

	/** The placeholder picture of a fish or stocking kind (upload/fish/<pic>), one colour per kind; null for another name. */
	byte[] fishPicture(String pic) throws IOException {
		int k = 0;
		for (String table : new String[] { "f_fish_type", "f_fish_put" })
			for (Map<String, Object> r : cache.get(table)) {
				k++;
				if (pic.equals(r.get("pic"))) {
					BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
					Graphics2D g = image.createGraphics();
					g.setColor(Color.getHSBColor(k / 18f, 0.6f, 0.8f));
					g.fillRect(0, 0, 48, 48);
					g.dispose();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(image, "png", out);
					return out.toByteArray();
				}
			}
		return null;
	}

	String fileUrl(Object stored) {
		return str(stored).isEmpty() ? "" : url(stored);
	}

	// ---- users -------------------------------------------------------------------------------

	Map<String, Object> userByPhone(String phone) {
		return users.first(u -> phone.equals(u.get("username")));
	}

	Map<String, Object> region(Object code) {
		String k = str(code);
		for (Map<String, Object> r : cache.get("f_region"))
			if (!k.isEmpty() && k.equals(r.get("region_code")))
				return r;
		return null;
	}

	Map<String, Object> parent(Map<String, Object> region) {
		for (Map<String, Object> r : cache.get("f_region"))
			if (r.get("region_id").equals(region.get("parent_id")))
				return r;
		return null;
	}

	Map<String, Object> regionByNum(Object num) {
		String k = str(num);
		for (Map<String, Object> r : cache.get("f_region"))
			if (!k.isEmpty() && k.equals(r.get("region_num")) && "2".equals(r.get("region_level")))
				return r;
		return null;
	}

	/** Viewer to target: "1" none, "2" following, "3" mutual. */
	String relation(long viewer, Object target) {
		long t = num(target);
		if (!follows(viewer, t))
			return "1";
		return follows(t, viewer) ? "3" : "2";
	}

	boolean follows(long from, long to) {
		return follows.first(f -> num(f.get("u_id")) == from && num(f.get("follow_uid")) == to) != null;
	}

	static int grade(long integral) {
		long[] at = { 0, 10, 50, 100, 200, 500, 1000, 2000, 3000, 5000 };
		int g = 1;
		while (g < at.length && integral >= at[g])
			g++;
		return g;
	}

	Map<String, Object> user(Map<String, Object> u, long viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		long id = num(u.get("u_id"));
		String face = fileUrl(u.get("face"));
		m.put("u_id", str(id));
		m.put("fish_number", str(u.get("fish_number")));
		m.put("nick", str(u.get("nick")));
		m.put("gender", str(u.get("gender")));
		m.put("face_b", face);
		m.put("face_m", face);
		m.put("face_s", face);
		m.put("description", str(u.get("description")));
		m.put("job", str(u.get("job")));
		m.put("birthday", str(u.get("birthday")));
		m.put("city_id", str(u.get("city_id")));
		m.put("integral", str(u.get("integral")));
		m.put("grade", str(grade(num(u.get("integral")))));
		m.put("catch_count", str(catches.find(c -> num(c.get("u_id")) == id).size()));
		m.put("fans_count", str(follows.find(f -> num(f.get("follow_uid")) == id).size()));
		m.put("follow_count", str(follows.find(f -> num(f.get("u_id")) == id).size()));
		m.put("shop_count", str(shopFans.find(f -> num(f.get("u_id")) == id).size()));
		m.put("relation", relation(viewer, id));
		return m;
	}

	// ---- catches -----------------------------------------------------------------------------

	Map<String, Object> catchOf(Object id) {
		Map<String, Object> c = catches.get(id);
		if (c == null)
			throw new BackendServer.ApiError(302, "no such catch");
		return c;
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> post(Map<String, Object> c, long viewer) {
		long id = num(c.get("catch_id"));
		Map<String, Object> u = users.get(c.get("u_id"));
		Map<String, Object> m = new LinkedHashMap<>();
		Map<String, Object> author = user(u, viewer);
		for (String k : new String[] { "u_id", "nick", "face_b", "face_m", "face_s" })
			m.put(k, author.get(k));
		m.put("catch_id", str(id));
		m.put("type", str(c.get("type")));
		Map<String, Object> topic = topics.stream().filter(t -> t.get("t_id").equals(str(c.get("t_id")))).findFirst().orElse(null);
		m.put("t_id", str(c.get("t_id")));
		m.put("topic", topic == null ? "" : topic.get("topic"));
		Map<String, Object> fish = cacheRow("f_fish_type", "f_id", c.get("f_id"));
		m.put("f_id", str(c.get("f_id")));
		m.put("fish_name", fish == null ? "" : fish.get("name"));
		Map<String, Object> shop = shops.get(c.get("s_id"));
		m.put("s_id", str(c.get("s_id")));
		m.put("s_name", shop == null ? "" : shop.get("name"));
		Map<String, Object> g = grounds.get(c.get("g_id"));
		m.put("g_id", str(c.get("g_id")));
		m.put("g_name", g == null ? "" : g.get("name"));
		m.put("content", str(c.get("content")));
		m.put("cover", cover(c));
		m.put("weight", tenth(c.get("weight")));
		m.put("tool", str(c.get("tool")));
		m.put("depth", tenth(c.get("depth")));
		m.put("create_time", str(c.get("create_time")));
		List<Object> pics = new ArrayList<>();
		for (String p : ((TreeMap<Long, String>) c.get("pics")).values())
			pics.add(Json.map("pic_small", url(p), "pic_middle", url(p), "pic_big", url(p)));
		m.put("pics", pics);
		List<Object> videos = new ArrayList<>();
		if (c.get("video") != null)
			videos.add(Json.map("cover", fileUrl(c.get("video_cover")), "file", url(c.get("video"))));
		m.put("videos", videos);
		List<Object> preview = new ArrayList<>();
		List<Map<String, Object>> cs = comments.find(x -> num(x.get("father_id")) == id);
		for (int k = 0; k < Math.min(3, cs.size()); k++)
			preview.add(comment(cs.get(k)));
		m.put("comments", preview);
		m.put("comment_count", str(cs.size()));
		m.put("like_count", str(likes.find(l -> num(l.get("father_id")) == id).size()));
		m.put("read_count", str(c.get("read_count")));
		m.put("is_like", likes.first(l -> num(l.get("father_id")) == id && num(l.get("u_id")) == viewer) != null ? "1" : "0");
		m.put("relation", author.get("relation"));
		m.put("status", pending(c) ? "1" : "2");
		m.put("share", baseUrl + "share/catch?catch_id=" + id);
		return m;
	}

	/** Media announced at publish time that has not been uploaded yet. */
	@SuppressWarnings("unchecked")
	static boolean pending(Map<String, Object> c) {
		if ("2".equals(str(c.get("type"))))
			return c.get("video") == null;
		return ((Map<Long, String>) c.get("pics")).size() < num(c.get("pic_num"));
	}

	@SuppressWarnings("unchecked")
	String cover(Map<String, Object> c) {
		if (c.get("video_cover") != null)
			return url(c.get("video_cover"));
		TreeMap<Long, String> pics = (TreeMap<Long, String>) c.get("pics");
		return pics.isEmpty() ? "" : url(pics.firstEntry().getValue());
	}

	/** Weight and depth arrive in tenths (2.5 kg as 25.0) and are shown as sent before scaling. */
	static String tenth(Object v) {
		return str(v instanceof Number ? ((Number) v).doubleValue() / 10 : 0.0);
	}

	Map<String, Object> summary(Map<String, Object> c) {
		return Json.map("catch_id", str(c.get("catch_id")), "type", str(c.get("type")), "cover", cover(c), "create_time",
				str(c.get("create_time")));
	}

	Map<String, Object> comment(Map<String, Object> c) {
		Map<String, Object> m = new LinkedHashMap<>();
		Map<String, Object> u = user(users.get(c.get("u_id")), 0);
		for (String k : new String[] { "u_id", "nick", "face_b", "face_m", "face_s" })
			m.put(k, u.get(k));
		m.put("c_id", str(c.get("c_id")));
		m.put("contents", str(c.get("contents")));
		m.put("like_count", "0");
		m.put("create_time", str(c.get("create_time")));
		Map<String, Object> to = users.get(c.get("t_id"));
		m.put("t_id", to == null ? "0" : str(to.get("u_id")));
		m.put("t_name", to == null ? "" : str(to.get("nick")));
		return m;
	}

	Map<String, Object> cacheRow(String table, String key, Object id) {
		for (Map<String, Object> r : cache.get(table))
			if (r.get(key).equals(str(id)))
				return r;
		return null;
	}

	// ---- places ------------------------------------------------------------------------------

	Map<String, Object> groundOf(Object id) {
		Map<String, Object> g = grounds.get(id);
		if (g == null)
			throw new BackendServer.ApiError(302, "no such ground");
		return g;
	}

	/** "850m" / "3.2km" from (lng, lat) to the row's position; "" without a position. */
	static String distance(double lng, double lat, Map<String, Object> row) {
		if (lng == 0 && lat == 0 || row.get("lng") == null)
			return "";
		double d = km(lng, lat, row);
		return d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d);
	}

	static double km(double lng, double lat, Map<String, Object> row) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(((Number) row.get("lat")).doubleValue());
		double dl = Math.toRadians(((Number) row.get("lng")).doubleValue() - lng);
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** M-Shop: the ground summary of lists. */
	Map<String, Object> groundBrief(Map<String, Object> g, double lng, double lat) {
		return Json.map("g_id", str(g.get("g_id")), "u_id", str(g.get("u_id")), "name", g.get("name"), "cover", groundCover(g),
				"auth_type", g.get("auth_type"), "address", g.get("address"), "price", g.get("price"), "distance",
				distance(lng, lat, g), "coop_type", g.get("coop_type"));
	}

	String groundCover(Map<String, Object> g) {
		Map<String, Object> put = latestPut(g.get("g_id"), true);
		return put != null ? url(put.get("cover")) : url(g.get("cover"));
	}

	Map<String, Object> latestPut(Object gId, boolean withCover) {
		return puts.first(p -> num(p.get("g_id")) == num(gId) && (!withCover || p.get("cover") != null));
	}

	@SuppressWarnings("unchecked")
	List<Object> putInfo(Map<String, Object> put) {
		List<Object> out = new ArrayList<>();
		for (Object o : (List<Object>) put.get("put_info")) {
			Map<String, Object> f = (Map<String, Object>) o;
			Map<String, Object> kind = cacheRow("f_fish_put", "p_id", f.get("fish_type"));
			out.add(Json.map("fish_type", kind == null ? "" : kind.get("name"), "fish_type_id", str(f.get("fish_type")),
					"single_weight", str(f.get("single_weight")), "total_weight", str(f.get("total_weight"))));
		}
		return out;
	}

	/** M-GroupInfo: one stocking record with its ground. */
	Map<String, Object> groupInfo(Map<String, Object> put) {
		Map<String, Object> g = grounds.get(put.get("g_id"));
		return Json.map("g_id", str(g.get("g_id")), "name", g.get("name"), "date_time", str(put.get("date_time")),
				"craeate_time", str(put.get("create_time")), "put_info", putInfo(put), "cover",
				put.get("cover") == null ? url(g.get("cover")) : url(put.get("cover")), "auth_type", g.get("auth_type"),
				"coop_type", g.get("coop_type"));
	}

	/** M-Shop2: a tackle shop in lists. */
	Map<String, Object> shopBrief(Map<String, Object> s, double lng, double lat) {
		long id = num(s.get("s_id"));
		return Json.map("s_id", str(id), "name", s.get("name"), "address", s.get("address"), "fans_count",
				str(shopFans.find(f -> num(f.get("s_id")) == id).size()), "agent_brand", s.get("agent_brand"), "cover",
				url(s.get("cover")), "state", s.get("state"), "distance", distance(lng, lat, s));
	}

	Map<String, Object> shopOf(Object id) {
		Map<String, Object> s = shops.get(id);
		if (s == null)
			throw new BackendServer.ApiError(302, "no such shop");
		return s;
	}

	// ---- messages and files ------------------------------------------------------------------

	/**
	 * Leaves a notice for user to; from is the user who caused it (0 = the system). Types: 1 a new
	 * fan (target = the fan), 2 a comment and 3 a like (target = the catch), 4 a favourite of the
	 * caller's ground, 5 a stocking record of a favourite ground, 6 a claim granted (target = the ground).
	 */
	void notice(long to, long from, int type, Object target, String text, String pic) {
		if (to == from || users.get(to) == null)
			return;
		messages.add(Json.map("to", to, "from", from, "m_type", type, "c_id", num(target), "message", text, "pic", pic,
				"create_time", now(), "read", false));
	}

	/**
	 * Keeps an uploaded file and attaches it to what it belongs to: 1 the avatar, 2 picture indice
	 * of catch owner_id, 3 the video catch's cover (1) or film (2), 4 the cover of ground
	 * owner_id's latest stocking record.
	 */
	@SuppressWarnings("unchecked")
	String upload(Map<String, Object> user, int type, int indice, long ownerId, String name, byte[] data) {
		long uid = num(user.get("u_id"));
		String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
		Map<String, Object> row = uploads.add(Json.map("u_id", uid, "type", type, "indice", indice, "owner_id", ownerId));
		String key = row.get("id") + "_" + type + "_" + ownerId + "_" + indice + ext;
		Map<String, Object> c = type == 2 || type == 3 ? catches.get(ownerId) : null;
		if ((type == 2 || type == 3) && (c == null || num(c.get("u_id")) != uid))
			throw new BackendServer.ApiError(c == null ? 302 : 310, "not your catch");
		if (type == 1) {
			user.put("face", key);
		} else if (type == 2) {
			((Map<Long, String>) c.get("pics")).put((long) indice, key);
		} else if (type == 3) {
			c.put(indice == 1 ? "video_cover" : "video", key);
		} else if (type == 4) {
			Map<String, Object> g = groundOf(ownerId);
			if (num(g.get("u_id")) != uid)
				throw new BackendServer.ApiError(310, "not your ground");
			Map<String, Object> put = latestPut(ownerId, false);
			if (put == null)
				throw new BackendServer.ApiError(302, "no stocking record");
			put.put("cover", key);
		} else {
			throw new BackendServer.ApiError(301, "bad type");
		}
		files.put(key, data);
		row.put("url", url(key));
		return url(key);
	}
}
