package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.BackendServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the backend's user/* endpoints: SMS codes, register, log in (phone or linked
 * WeChat/QQ account), password reset, profile, follows and fans, fan groups (shops), notices,
 * points, the caller's grounds.
 */
final class UserApi {

	private static final Random RANDOM = new Random();

	private UserApi() {
	}

	@SuppressWarnings("unchecked")
	static void register(Map<String, Handler> h) {
		h.put("user/check_phone", r -> {
			if (r.store.userByPhone(r.need("username")) != null)
				throw new ApiError(305, "phone registered");
			return null;
		});
		h.put("user/sms", r -> {
			String phone = r.need("username");
			long type = r.l("type", 1);
			boolean known = r.store.userByPhone(phone) != null;
			if (type == 1 && known)
				throw new ApiError(305, "phone registered");
			if (type == 2 && !known)
				throw new ApiError(308, "phone not registered");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			r.store.smsCodes.put(phone + "/" + type, code);
			r.store.lastSms.put(phone, code);
			// The code is only printed to standard output, and no text message goes to the phone
			// as it would from the real backend. To finish registering (type 1) or resetting a
			// password (type 2), read the code from this console line or from lastSms.
			System.out.println("backend: SMS code for " + phone + ": " + code);
			return null;
		});
		h.put("user/register", r -> {
			String phone = r.need("username");
			if (r.store.userByPhone(phone) != null)
				throw new ApiError(305, "phone registered");
			checkSms(r, phone, 1);
			long type = r.l("type", 1);
			Map<String, Object> u = r.store.users.add(Json.map("username", phone, "password", r.need("password"),
					"nick", "", "gender", "", "integral", 0L, "allow_push_chat", "1", "allow_push_notice", "1",
					"device_id", r.s("device_id"), "create_time", r.store.now()));
			u.put("fish_number", String.valueOf(10000 + (Long) u.get("u_id")));
			if (type == 2 || type == 3)
				link(r, u, type, r.need("o_uid"));
			return Json.map("session_id", session(r, u), "u_id", Store.str(u.get("u_id")), "fish_number", u.get("fish_number"));
		});
		h.put("user/login", r -> {
			long type = r.l("type", 1);
			Map<String, Object> u;
			if (type == 1) {
				u = r.store.userByPhone(r.need("username"));
				if (u == null || !r.need("password").equalsIgnoreCase((String) u.get("password")))
					throw new ApiError(307, "wrong user name or password");
			} else {
				u = r.store.users.get(r.store.linked.getOrDefault(type + ":" + r.need("o_uid"), 0L));
				if (u == null)
					throw new ApiError(316, "no linked account");
			}
			u.put("device_id", r.s("device_id"));
			Map<String, Object> v = r.store.user(u, 0);
			return Json.map("session_id", session(r, u), "u_id", v.get("u_id"), "nick", v.get("nick"), "face_b", v.get("face_b"),
					"face_m", v.get("face_m"), "face_s", v.get("face_s"), "fish_number", v.get("fish_number"), "is_first",
					Store.str(u.get("nick")).isEmpty() ? "1" : "0");
		});
		h.put("user/change_password", r -> {
			Map<String, Object> u = r.store.userByPhone(r.need("username"));
			if (u == null)
				throw new ApiError(308, "phone not registered");
			checkSms(r, (String) u.get("username"), 2);
			u.put("password", r.need("password"));
			return null;
		});
		h.put("user/bind_account", r -> {
			link(r, r.me(), r.l("type", 1) + 1, r.need("o_uid"));
			return null;
		});
		h.put("user/cancel_bind_account", r -> {
			long type = r.l("type", 1) + 1;
			Map<String, Object> u = r.me();
			String field = type == 2 ? "o_uid" : "qq_uid";
			r.store.linked.remove(type + ":" + Store.str(u.get(field)));
			u.remove(field);
			return null;
		});
		h.put("user/set", r -> {
			Map<String, Object> u = r.me();
			String[][] fields = { { "u_nick", "nick" }, { "gender", "gender" }, { "city_id", "city_id" }, { "job", "job" },
					{ "birthday", "birthday" }, { "shipping_address", "shipping_address" }, { "description", "description" },
					{ "allow_push_notice", "allow_push_notice" }, { "allow_push_chat", "allow_push_chat" } };
			for (String[] f : fields)
				if (r.p.containsKey(f[0]))
					u.put(f[1], r.s(f[0]));
			return null;
		});
		h.put("user/profile", r -> profile(r.store, r.me()));
		h.put("user/info", r -> {
			Map<String, Object> u = userOf(r, "o_uid");
			Map<String, Object> m = r.store.user(u, r.meId());
			Map<String, Object> city = r.store.region(u.get("city_id"));
			Map<String, Object> province = city == null ? null : r.store.parent(city);
			m.put("city_name", city == null ? "" : city.get("region_name"));
			m.put("province_name", province == null ? "" : province.get("region_name"));
			String birthday = Store.str(u.get("birthday"));
			m.put("age", birthday.length() < 4 ? "" : String.valueOf(LocalDate.now().getYear() - Integer.parseInt(birthday.substring(0, 4))));
			return m;
		});
		h.put("user/catchs", r -> {
			long uid = Store.num(userOf(r, "o_uid").get("u_id"));
			String type = r.need("type");
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : r.page(r.store.catches.find(c -> Store.num(c.get("u_id")) == uid && type.equals(Store.str(c.get("type")))), "catch_id"))
				out.add(r.store.summary(c));
			return out;
		});
		h.put("user/friendcreate", r -> {
			long me = Store.num(r.me().get("u_id"));
			long to = Store.num(userOf(r, "follow_uid").get("u_id"));
			if (to == me)
				throw new ApiError(301, "cannot follow yourself");
			if (r.store.follows(me, to))
				throw new ApiError(309, "already following");
			r.store.follows.add(Json.map("u_id", me, "follow_uid", to, "create_time", r.store.now()));
			r.store.notice(to, me, 1, me, "关注了你", "");
			return Json.map("relation", r.store.relation(me, to));
		});
		h.put("user/friendcancel", r -> {
			long me = Store.num(r.me().get("u_id"));
			long to = r.l("cancel_uid", 0);
			r.store.follows.rows.values().removeIf(f -> Store.num(f.get("u_id")) == me && Store.num(f.get("follow_uid")) == to);
			return null;
		});
		h.put("user/shop_friend_follow", r -> {
			long me = Store.num(r.me().get("u_id"));
			long s = Store.num(r.store.shopOf(r.need("s_id")).get("s_id"));
			if (r.store.shopFans.first(f -> Store.num(f.get("u_id")) == me && Store.num(f.get("s_id")) == s) != null)
				throw new ApiError(309, "already a fan");
			r.store.shopFans.add(Json.map("u_id", me, "s_id", s, "create_time", r.store.now()));
			return shopCounts(r.store, me, s);
		});
		h.put("user/shop_friend_cancel", r -> {
			long me = Store.num(r.me().get("u_id"));
			long s = Store.num(r.store.shopOf(r.need("s_id")).get("s_id"));
			r.store.shopFans.rows.values().removeIf(f -> Store.num(f.get("u_id")) == me && Store.num(f.get("s_id")) == s);
			return shopCounts(r.store, me, s);
		});
		h.put("user/shop_lists", r -> {
			long me = Store.num(r.me().get("u_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> f : r.page(r.store.shopFans.find(f -> Store.num(f.get("u_id")) == me), "f_id")) {
				Map<String, Object> m = r.store.shopBrief(r.store.shops.get(f.get("s_id")), 0, 0);
				m.put("f_id", Store.str(f.get("f_id")));
				out.add(m);
			}
			return out;
		});
		h.put("user/fans", r -> followList(r, "follow_uid", "u_id"));
		h.put("user/follows", r -> followList(r, "u_id", "follow_uid"));
		h.put("user/tops", r -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> u : r.store.users.rows.values())
				all.add(r.store.user(u, r.meId()));
			all.sort((a, b) -> Long.compare(Store.num(b.get("fans_count")) * 1000000 + Store.num(b.get("integral")),
					Store.num(a.get("fans_count")) * 1000000 + Store.num(a.get("integral"))));
			return all.subList(0, (int) Math.min(all.size(), r.l("page_limit", 20)));
		});
		h.put("user/msgs", r -> {
			long me = Store.num(r.me().get("u_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> m : r.page(r.store.messages.find(m -> Store.num(m.get("to")) == me), "m_id")) {
				m.put("read", true);
				Map<String, Object> from = r.store.users.get(m.get("from"));
				Map<String, Object> v = from == null ? Json.map() : r.store.user(from, me);
				out.add(Json.map("m_id", Store.str(m.get("m_id")), "m_type", Store.str(m.get("m_type")), "c_id", Store.str(m.get("c_id")),
						"u_id", Store.str(v.get("u_id")), "nick", Store.str(v.get("nick")), "face_b", Store.str(v.get("face_b")),
						"face_m", Store.str(v.get("face_m")), "face_s", Store.str(v.get("face_s")), "message", m.get("message"),
						"pic", m.get("pic"), "create_time", Store.str(m.get("create_time"))));
			}
			return out;
		});
		h.put("user/del_msg", r -> {
			long me = Store.num(r.me().get("u_id"));
			Map<String, Object> m = r.store.messages.get(r.need("m_id"));
			if (m == null || Store.num(m.get("to")) != me)
				throw new ApiError(302, "no such message");
			r.store.messages.rows.remove(Store.num(m.get("m_id")));
			return null;
		});
		h.put("user/put_fish_lists", r -> {
			long me = Store.num(r.me().get("u_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> g : r.page(r.store.grounds.find(g -> Store.num(g.get("u_id")) == me), "g_id")) {
				Map<String, Object> put = r.store.latestPut(g.get("g_id"), false);
				boolean waiting = put != null && Store.num(put.get("pic_num")) > 0 && put.get("cover") == null;
				out.add(Json.map("g_id", Store.str(g.get("g_id")), "name", g.get("name"), "cover", r.store.groundCover(g),
						"auth_type", g.get("auth_type"), "coop_type", g.get("coop_type"), "put", put == null ? ""
								: Json.map("date_time", Store.str(put.get("date_time")), "put_info", r.store.putInfo(put),
										"cover", r.store.fileUrl(put.get("cover"))),
						"status", waiting ? "2" : "1"));
			}
			return out;
		});
		h.put("user/add_integral", r -> {
			Map<String, Object> u = r.me();
			long type = r.l("type", 0);
			long day = r.store.now() / 86400;
			long points = type == 1 ? (Store.num(u.get("launch_day")) == day ? 0 : 5) : type == 2 ? 2 : type == 3 ? 3 : 0;
			if (points == 0)
				throw new ApiError(309, "no points");
			if (type == 1)
				u.put("launch_day", day);
			u.put("integral", Store.num(u.get("integral")) + points);
			return Json.map("integral", Store.str(u.get("integral")));
		});
		h.put("user/relation", r -> {
			List<Object> numbers;
			try {
				numbers = (List<Object>) Json.parse(r.need("fish_numbers"));
			} catch (RuntimeException e) {
				throw new ApiError(301, "fish_numbers is not a JSON array");
			}
			List<Object> out = new ArrayList<>();
			for (Object n : numbers) {
				Map<String, Object> u = r.store.users.first(x -> Store.str(n).equals(x.get("fish_number")));
				if (u != null)
					out.add(r.store.user(u, r.meId()));
			}
			return out;
		});
	}

	private static List<Object> followList(Req r, String whoKey, String otherKey) {
		long uid = Store.num(userOf(r, "o_uid").get("u_id"));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> f : r.page(r.store.follows.find(f -> Store.num(f.get(whoKey)) == uid), "f_id")) {
			Map<String, Object> m = r.store.user(r.store.users.get(f.get(otherKey)), r.meId());
			m.put("f_id", Store.str(f.get("f_id")));
			out.add(m);
		}
		return out;
	}

	private static Map<String, Object> userOf(Req r, String key) {
		Map<String, Object> u = r.store.users.get(r.need(key));
		if (u == null)
			throw new ApiError(302, "no such user");
		return u;
	}

	private static void checkSms(Req r, String phone, int type) {
		String code = r.store.smsCodes.get(phone + "/" + type);
		if (code == null || !code.equals(r.need("sms")))
			throw new ApiError(306, "wrong SMS code");
		r.store.smsCodes.remove(phone + "/" + type);
	}

	/** Links a WeChat (login type 2) or QQ (3) account to u. */
	private static void link(Req r, Map<String, Object> u, long type, String oUid) {
		Long owner = r.store.linked.get(type + ":" + oUid);
		if (owner != null && owner != Store.num(u.get("u_id")))
			throw new ApiError(309, "account linked to another user");
		r.store.linked.put(type + ":" + oUid, Store.num(u.get("u_id")));
		u.put(type == 2 ? "o_uid" : "qq_uid", oUid);
	}

	private static String session(Req r, Map<String, Object> u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		r.store.sessions.put(sid, Store.num(u.get("u_id")));
		return sid;
	}

	private static Map<String, Object> shopCounts(Store s, long me, long shop) {
		return Json.map("shop_count", Store.str(s.shopFans.find(f -> Store.num(f.get("u_id")) == me).size()), "shop_fans_count",
				Store.str(s.shopFans.find(f -> Store.num(f.get("s_id")) == shop).size()));
	}

	/** M-Profile: the caller's own profile. */
	static Map<String, Object> profile(Store s, Map<String, Object> u) {
		long id = Store.num(u.get("u_id"));
		Map<String, Object> m = s.user(u, id);
		m.remove("relation");
		Map<String, Object> city = s.region(u.get("city_id"));
		Map<String, Object> province = city == null ? null : s.parent(city);
		m.put("city_id", city == null ? Store.str(u.get("city_id")) : city.get("region_code"));
		m.put("city_name", city == null ? "" : city.get("region_name"));
		m.put("province_id", province == null ? "" : province.get("region_code"));
		m.put("province_name", province == null ? "" : province.get("region_name"));
		m.put("phone", u.get("username"));
		m.put("shipping_address", Store.str(u.get("shipping_address")));
		m.put("o_uid", Store.str(u.get("o_uid")));
		m.put("qq_uid", Store.str(u.get("qq_uid")));
		m.put("allow_push_chat", Store.str(u.get("allow_push_chat")));
		m.put("allow_push_notice", Store.str(u.get("allow_push_notice")));
		m.put("ground_count", Store.str(s.grounds.find(g -> Store.num(g.get("u_id")) == id).size()));
		m.put("invite", s.baseUrl + "invite/" + u.get("fish_number"));
		return m;
	}
}
