package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's common/*, nearby/* and weather/* endpoints: the cache-table sync
 * (rows newer than update_time), search over stored users, shops and grounds, feedback and
 * reports, the anglers' ranking, positions and nearby anglers, and the weather of a region (from
 * the server's data file, dated from the server's clock).
 */
final class CommonApi {

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private CommonApi() {
	}

	static void register(Map<String, Handler> h) {
		h.put("common/cache", r -> {
			long since = r.l("update_time", 0);
			Map<String, Object> out = Json.map();
			r.store.cache.forEach((table, rows) -> {
				List<Object> newer = new ArrayList<>();
				for (Map<String, Object> row : rows)
					if (Store.num(row.get("update_time")) > since)
						newer.add(row);
				out.put(table, newer);
			});
			return out;
		});
		h.put("common/search", r -> {
			String key = r.need("key");
			long type = r.l("type", 0);
			Map<String, Object> out = Json.map();
			if (type == 0 || type == 1) {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> u : r.page(r.store.users.find(u -> Store.str(u.get("nick")).contains(key) || key.equals(u.get("fish_number"))), "u_id")) {
					Map<String, Object> v = r.store.user(u, r.meId());
					l.add(Json.map("u_id", v.get("u_id"), "face_s", v.get("face_s"), "nick", v.get("nick"), "relation", v.get("relation")));
				}
				out.put("user", l);
			}
			if (type == 0 || type == 2) {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> s : r.page(r.store.shops.find(s -> matches(s, key)), "s_id"))
					l.add(r.store.shopBrief(s, 0, 0));
				out.put("shops", l);
			}
			if (type == 0 || type == 3) {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> g : r.page(r.store.grounds.find(g -> matches(g, key)), "g_id"))
					l.add(r.store.groundBrief(g, 0, 0));
				out.put("grounds", l);
			}
			return out;
		});
		h.put("common/feedback", r -> {
			r.store.reports.add(Json.map("kind", "feedback", "u_id", r.meId(), "content", r.need("content"), "create_time", r.store.now()));
			return null;
		});
		h.put("common/squeal", r -> {
			Map<String, Object> c = r.store.catchOf(r.need("catch_id"));
			long type = r.l("type", 0);
			if (type < 1 || type > 4)
				throw new ApiError(301, "bad type");
			r.store.reports.add(Json.map("kind", "squeal", "u_id", r.meId(), "catch_id", c.get("catch_id"), "type", type, "create_time", r.store.now()));
			return null;
		});
		h.put("common/catch_tops", r -> PlaceApi.anglers(r, new ArrayList<>(r.store.catches.rows.values())));
		h.put("common/unread", r -> {
			long me = Store.num(r.me().get("u_id"));
			return Json.map("unread", Store.str(r.store.messages.find(m -> Store.num(m.get("to")) == me && !(Boolean) m.get("read")).size()));
		});
		h.put("conmon/config", r -> Json.map("server_time", Store.str(r.store.now()), "upload_url", r.store.baseUrl));
		h.put("common/region", r -> r.store.cache.get("f_region"));
		h.put("common/fish", r -> r.store.cache.get("f_fish_type"));
		h.put("common/upload", r -> {
			long me = Store.num(r.me().get("u_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> u : r.store.uploads.find(u -> Store.num(u.get("u_id")) == me && u.get("url") != null))
				out.add(Json.map("type", Store.str(u.get("type")), "owner_id", Store.str(u.get("owner_id")), "indice", Store.str(u.get("indice")), "url", u.get("url")));
			return out;
		});
		h.put("nearby/position", r -> {
			Map<String, Object> me = r.me();
			me.put("lng", r.d("lng"));
			me.put("lat", r.d("lat"));
			return null;
		});
		h.put("nearby/users", r -> {
			double lng = r.d("lng"), lat = r.d("lat");
			List<Map<String, Object>> rows = r.store.users.find(u -> u.get("lng") != null && Store.num(u.get("u_id")) != r.meId());
			rows.sort(Comparator.comparingDouble(u -> Store.km(lng, lat, u)));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> u : rows.subList(0, (int) Math.min(rows.size(), r.l("page_limit", 20)))) {
				Map<String, Object> m = r.store.user(u, r.meId());
				m.put("distance", Store.distance(lng, lat, u));
				out.add(m);
			}
			return out;
		});
		h.put("weather/show", r -> {
			Map<String, Object> region = r.s("region_num").isEmpty() ? r.store.cache.get("f_region").stream()
					.filter(x -> !Store.str(x.get("weather_num")).isEmpty()).findFirst().orElse(null) : r.store.regionByNum(r.s("region_num"));
			@SuppressWarnings("unchecked")
			Map<String, Object> w = region == null ? null : (Map<String, Object>) r.store.weather.get(region.get("weather_num"));
			if (w == null)
				throw new ApiError(302, "no weather for this region");
			@SuppressWarnings("unchecked")
			List<Object> dyc = (List<Object>) w.get("dyc");
			LocalDate today = Instant.ofEpochSecond(r.store.now()).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate();
			List<Object> forecast = new ArrayList<>();
			for (int k = 1; k <= 4; k++)
				forecast.add(day(today.plusDays(k), dyc.get(k + 1)));
			Map<String, Object> now = day(today, dyc.get(1));
			now.put("date", today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
			now.put("date1", today.getMonthValue() + "/" + today.getDayOfMonth());
			for (String k : new String[] { "dyd", "feng", "pat", "aqi", "fs", "sd", "icon" })
				now.put(k, w.get(k));
			now.put("curTemp", w.get("temp") + "°");
			return Json.map("city", w.get("city"), "cityId", region.get("weather_num"), "today", now, "history",
					List.of(day(today.minusDays(1), dyc.get(0))), "forecast", forecast);
		});
	}

	private static Map<String, Object> day(LocalDate d, Object dyc) {
		return Json.map("week", WEEK[d.getDayOfWeek().getValue() - 1], "date", d.getMonthValue() + "/" + d.getDayOfMonth(), "dyc", Store.str(dyc));
	}

	private static boolean matches(Map<String, Object> row, String key) {
		return Store.str(row.get("name")).contains(key) || Store.str(row.get("address")).contains(key);
	}
}
