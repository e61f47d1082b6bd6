package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's ground/* and shop/* endpoints: fishing grounds (from the server's
 * data file) listed by city, kind, size and distance, shown, claimed (a claim makes the caller the
 * owner at once), their stocking records published and listed, their catch pictures and top
 * anglers; tackle shops, their goods, categories, fans and timeline.
 */
final class PlaceApi {

	private static final String[] FACILITIES = { "catering", "parking", "night_fishing", "chess_room", "guest_room",
			"collect_fish", "pick_wo", "live_bait", "coach" };

	private PlaceApi() {
	}

	@SuppressWarnings("unchecked")
	static void register(Map<String, Handler> h) {
		h.put("ground/show", r -> {
			Store s = r.store;
			Map<String, Object> g = s.groundOf(r.need("g_id"));
			long id = Store.num(g.get("g_id"));
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : new String[] { "g_id", "u_id", "city_id", "name", "type", "contacts", "phone", "address", "desc",
					"notice", "auth_type", "coop_type", "opening_time", "lng", "lat", "charge_type", "price", "average_price",
					"online_payment", "limit_len", "fishing_pos", "acreage", "depth", "state", "create_time" })
				m.put(k, Store.str(g.get(k)));
			m.put("price", Store.str(g.get("price")) + "元/斤");
			m.put("cover", s.groundCover(g));

			List<Object> fishs = new ArrayList<>();
			for (Object f : (List<Object>) g.get("fishs")) {
				Map<String, Object> row = s.cacheRow("f_fish_type", "f_id", f);
				fishs.add(Json.map("f_id", row.get("f_id"), "name", row.get("name"), "pic", s.baseUrl + "upload/fish/" + row.get("pic")));
			}
			m.put("fishs", fishs);
			for (String f : FACILITIES)
				m.put(f, (" " + g.get("facilities") + " ").contains(" " + f + " ") ? "1" : "0");
			List<Map<String, Object>> groundPuts = s.puts.find(p -> Store.num(p.get("g_id")) == id);
			List<Object> putInfo = new ArrayList<>();
			List<Object> pics = new ArrayList<>();
			pics.add(s.url(g.get("cover")));
			for (Map<String, Object> p : groundPuts) {
				putInfo.add(s.groupInfo(p));
				if (p.get("cover") != null)
					pics.add(s.url(p.get("cover")));
			}
			m.put("put_fish_info", putInfo);
			m.put("pics", pics);
			m.put("comment_count", Store.str(s.catches.find(c -> Store.num(c.get("g_id")) == id).size()));
			m.put("like_count", Store.str(s.favorites.find(f -> Store.num(f.get("g_id")) == id).size()));
			m.put("update_time", Store.str(groundPuts.isEmpty() ? g.get("create_time") : groundPuts.get(0).get("create_time")));
			m.put("distance", Store.distance(r.d("lng"), r.d("lat"), g));
			m.put("is_favorite", s.favorites.first(f -> Store.num(f.get("g_id")) == id && Store.num(f.get("u_id")) == r.meId()) != null ? "1" : "0");
			Map<String, Object> owner = s.users.get(g.get("u_id"));
			Map<String, Object> o = owner == null ? Json.map() : s.user(owner, r.meId());
			for (String k : new String[] { "nick", "face_s", "face_m", "face_b" })
				m.put(k, Store.str(o.get(k)));
			m.put("status", "1");
			return m;
		});
		h.put("ground/tops", r -> {
			List<Map<String, Object>> rows = r.store.grounds.find(g -> inCity(r.store, g, r.s("region_num"), true));
			rows.sort(Comparator.comparingLong(g -> -r.store.favorites.find(f -> f.get("g_id").equals(g.get("g_id"))).size()));
			return grounds(r, rows.subList(0, (int) Math.min(rows.size(), r.l("page_limit", 2))), false);
		});
		h.put("ground/lists", r -> {
			long min = r.l("fishing_pos_min", 0), max = r.l("fishing_pos_max", Long.MAX_VALUE);
			List<Map<String, Object>> rows = r.store.grounds.find(g -> inCity(r.store, g, r.s("city_id"), false)
					&& inCity(r.store, g, r.s("region_num"), true) && (r.s("type").isEmpty() || r.s("type").equals(g.get("type")))
					&& Store.num(g.get("fishing_pos")) >= min && Store.num(g.get("fishing_pos")) <= max);
			nearestFirst(r, rows, g -> g);
			return grounds(r, r.page(rows, "g_id"), true);
		});
		h.put("ground/catch_pics", r -> {
			long id = Store.num(r.store.groundOf(r.need("g_id")).get("g_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : r.page(r.store.catches.find(c -> Store.num(c.get("g_id")) == id && !Store.pending(c)), "catch_id"))
				out.add(r.store.summary(c));
			return out;
		});
		h.put("ground/catch_tops", r -> {
			long id = Store.num(r.store.groundOf(r.need("g_id")).get("g_id"));
			return anglers(r, r.store.catches.find(c -> Store.num(c.get("g_id")) == id));
		});
		h.put("ground/verify", r -> {
			Map<String, Object> me = r.me();
			Map<String, Object> g = r.store.groundOf(r.need("g_id"));
			if (Store.num(g.get("u_id")) != 0)
				throw new ApiError(309, "ground already claimed");
			g.put("u_id", me.get("u_id"));
			g.put("state", "1");
			g.put("claim", Json.map("real_name", r.need("real_name"), "phone", r.need("phone")));
			r.store.notice(Store.num(me.get("u_id")), 0, 6, g.get("g_id"), "认领成功：" + g.get("name"), "");
			return null;
		});
		h.put("ground/publish", r -> {
			long me = Store.num(r.me().get("u_id"));
			Map<String, Object> g = r.store.groundOf(r.need("g_id"));
			if (Store.num(g.get("u_id")) != me)
				throw new ApiError(310, "not your ground");
			Object fish;
			try {
				fish = Json.parse(r.need("put_fish_json"));
			} catch (RuntimeException e) {
				throw new ApiError(301, "put_fish_json is not a JSON array");
			}
			if (!(fish instanceof List) || ((List<Object>) fish).isEmpty())
				throw new ApiError(301, "no fish");
			r.store.puts.add(Json.map("g_id", g.get("g_id"), "date_time", r.l("date_time", r.store.now()), "put_info", fish,
					"pic_num", r.l("pic_num", 0), "create_time", r.store.now()));
			for (Map<String, Object> f : r.store.favorites.find(f -> f.get("g_id").equals(g.get("g_id"))))
				r.store.notice(Store.num(f.get("u_id")), me, 5, g.get("g_id"), g.get("name") + "放鱼了", "");
			return null;
		});
		h.put("ground/put_fish_lists", r -> {
			List<Map<String, Object>> rows = r.store.puts.find(p -> {
				Map<String, Object> g = r.store.grounds.get(p.get("g_id"));
				return inCity(r.store, g, r.s("city_id"), false) && inCity(r.store, g, r.s("region_num"), true) && hasFish(r, p);
			});
			rows.sort(Comparator.comparingLong(p -> -Store.num(p.get("date_time"))));
			nearestFirst(r, rows, p -> r.store.grounds.get(p.get("g_id")));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : rows.subList(0, (int) Math.min(rows.size(), r.l("page_limit", 20))))
				out.add(r.store.groupInfo(p));
			return out;
		});
		h.put("shop/lists", r -> {
			String region = "0".equals(r.s("region_id")) ? "" : r.s("region_id");
			List<Map<String, Object>> rows = r.store.shops.find(s -> inCity(r.store, s, region, false));
			nearestFirst(r, rows, s -> s);
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> s : r.page(rows, "s_id"))
				out.add(r.store.shopBrief(s, r.d("lng"), r.d("lat")));
			return out;
		});
		h.put("shop/show", r -> {
			Map<String, Object> s = r.store.shopOf(r.need("s_id"));
			Map<String, Object> m = r.store.shopBrief(s, r.d("lng"), r.d("lat"));
			m.put("opening_time", s.get("opening_time"));
			m.put("phone", s.get("phone"));
			m.put("lng", Store.str(s.get("lng")));
			m.put("lat", Store.str(s.get("lat")));
			m.put("is_follow", r.store.shopFans.first(f -> f.get("s_id").equals(s.get("s_id")) && Store.num(f.get("u_id")) == r.meId()) != null ? "1" : "0");
			return m;
		});
		h.put("shop/recommend", r -> {
			long id = Store.num(r.store.shopOf(r.need("s_id")).get("s_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : r.store.products.find(p -> Store.num(p.get("s_id")) == id && Boolean.TRUE.equals(p.get("recommend"))))
				out.add(Json.map("product_id", Store.str(p.get("product_id")), "cover", r.store.url(p.get("cover")), "name", p.get("name"), "price", p.get("price")));
			return out;
		});
		h.put("shop/products", r -> {
			long id = Store.num(r.store.shopOf(r.need("s_id")).get("s_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> p : r.page(r.store.products.find(p -> Store.num(p.get("s_id")) == id
					&& (r.l("sort_id", 0) == 0 || r.l("sort_id", 0) == Store.num(p.get("sort_id")))
					&& (r.l("second_sort_id", 0) == 0 || r.l("second_sort_id", 0) == Store.num(p.get("second_sort_id")))), "product_id"))
				out.add(Json.map("product_id", Store.str(p.get("product_id")), "cover", r.store.url(p.get("cover")), "name", p.get("name"), "price", p.get("price")));
			return out;
		});
		h.put("shop/product_show", r -> {
			Map<String, Object> p = r.store.products.get(r.need("product_id"));
			if (p == null)
				throw new ApiError(302, "no such product");
			String sort = "";
			for (Object o : (List<Object>) r.store.sorts.get(Store.str(p.get("s_id"))))
				if (Store.num(((Map<String, Object>) o).get("sort_id")) == Store.num(p.get("sort_id")))
					sort = Store.str(((Map<String, Object>) o).get("sort_name"));
			return Json.map("pics", List.of(r.store.url(p.get("cover"))), "name", p.get("name"), "price", p.get("price"), "sort", sort,
					"model", p.get("model"), "color_sort", p.get("color_sort"), "product_num", p.get("product_num"), "material",
					p.get("material"), "desc", p.get("desc"));
		});
		h.put("shop/product_sort", r -> {
			List<Object> out = new ArrayList<>();
			for (Object o : (List<Object>) r.store.sorts.get(Store.str(r.store.shopOf(r.need("s_id")).get("s_id")))) {
				Map<String, Object> sort = (Map<String, Object>) o;
				List<Object> subs = new ArrayList<>();
				for (Object x : (List<Object>) sort.get("second_sorts"))
					subs.add(Json.map("second_sort_id", Store.str(((Map<String, Object>) x).get("second_sort_id")), "second_sort_name",
							((Map<String, Object>) x).get("second_sort_name")));
				out.add(Json.map("sort_id", Store.str(sort.get("sort_id")), "sort_name", sort.get("sort_name"), "is_second_sort",
						subs.isEmpty() ? 0 : 1, "second_sorts", subs));
			}
			return out;
		});
		h.put("shop/fans", r -> {
			long id = Store.num(r.store.shopOf(r.need("s_id")).get("s_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> f : r.page(r.store.shopFans.find(f -> Store.num(f.get("s_id")) == id), "f_id")) {
				Map<String, Object> m = r.store.user(r.store.users.get(f.get("u_id")), r.meId());
				m.put("f_id", Store.str(f.get("f_id")));
				out.add(m);
			}
			return out;
		});
		h.put("shop/timeline", r -> {
			long id = Store.num(r.store.shopOf(r.need("s_id")).get("s_id"));
			return CatchApi.posts(r, r.store.catches.find(c -> Store.num(c.get("s_id")) == id && !Store.pending(c)));
		});
	}

	/** Whether row (ground or shop, by its city_id; a ground also by its district_id) lies in the district/city/province given; an unknown or empty one matches all. */
	private static boolean inCity(Store s, Map<String, Object> row, String where, boolean byNum) {
		Map<String, Object> area = byNum ? s.regionByNum(where) : s.region(where);
		Map<String, Object> city = s.region(row.get("city_id"));
		return area == null || city != null && (city == area || area.get("region_id").equals(city.get("parent_id")))
				|| area.get("region_code").equals(row.get("district_id"));
	}

	/** Stocking entries filtered by kind (type) and single/total weight ranges. */
	@SuppressWarnings("unchecked")
	private static boolean hasFish(Req r, Map<String, Object> put) {
		for (Object o : (List<Object>) put.get("put_info")) {
			Map<String, Object> f = (Map<String, Object>) o;
			double sw = Store.num(f.get("single_weight")), tw = Store.num(f.get("total_weight"));
			if ((r.s("type").isEmpty() || Store.num(f.get("fish_type")) == r.l("type", 0))
					&& sw >= r.l("sw_min", 0) && sw <= r.l("sw_max", Long.MAX_VALUE)
					&& tw >= r.l("tw_min", 0) && tw <= r.l("tw_max", Long.MAX_VALUE))
				return true;
		}
		return false;
	}

	/** order "2" (nearest) sorts by distance from the request's lng/lat. */
	private static void nearestFirst(Req r, List<Map<String, Object>> rows, java.util.function.Function<Map<String, Object>, Map<String, Object>> place) {
		if ("2".equals(r.s("order")) && (r.d("lng") != 0 || r.d("lat") != 0))
			rows.sort(Comparator.comparingDouble(x -> Store.km(r.d("lng"), r.d("lat"), place.apply(x))));
	}

	private static List<Object> grounds(Req r, List<Map<String, Object>> rows, boolean withDistance) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> g : rows)
			out.add(r.store.groundBrief(g, withDistance ? r.d("lng") : 0, withDistance ? r.d("lat") : 0));
		return out;
	}

	/** M-User with the total weight of each angler's catches, heaviest first (page_limit of them). */
	static List<Object> anglers(Req r, List<Map<String, Object>> rows) {
		Map<Long, Double> total = new LinkedHashMap<>();
		for (Map<String, Object> c : rows)
			if (c.get("weight") instanceof Number && ((Number) c.get("weight")).doubleValue() > 0)
				total.merge(Store.num(c.get("u_id")), ((Number) c.get("weight")).doubleValue(), Double::sum);
		List<Map.Entry<Long, Double>> ranked = new ArrayList<>(total.entrySet());
		ranked.sort(Map.Entry.<Long, Double>comparingByValue().reversed());
		List<Object> out = new ArrayList<>();
		for (Map.Entry<Long, Double> e : ranked.subList(0, (int) Math.min(ranked.size(), r.l("page_limit", 20)))) {
			Map<String, Object> m = r.store.user(r.store.users.get(e.getKey()), r.meId());
			m.put("weight", Store.tenth(e.getValue()));
			out.add(m);
		}
		return out;
	}
}
