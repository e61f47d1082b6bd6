/*
 * Each handler reads its parameters through Req and works on the shared Store under the lock that
 * batch holds. Handlers that need the caller call r.me(), which fails with 304 when logged out.
 * catch/lists builds one Predicate: a pending post is kept only for its author, then rows are
 * narrowed by the follow relation for type 2 or by post type (home type minus 2) for types 3 to 5,
 * and posts pages the result on catch_id. Deleting a catch also drops its comments and likes.
 * Comment, like and favourite creation each send a notice to the owner.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Handler;
import backend.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stands in for the backend's catch/*, comment/*, like/* and favorite/* endpoints: posts (photo
 * catch 1, video 2, topic post 3) published, listed per home tab, shown, deleted; comments, likes
 * and favourite grounds.
 * Home feed types: 1 all, 2 authors the caller follows (and the caller), 3 photo catches,
 * 4 videos, 5 topic posts (of topic_id when given). A post whose announced media is not all
 * uploaded yet (status "1") is listed to its author only.
 */
final class CatchApi {

	private CatchApi() {
	}

	static void register(Map<String, Handler> h) {
		h.put("catch/publish", r -> {
			Map<String, Object> me = r.me();
			long type = r.l("type", 0);
			if (type < 1 || type > 3)
				throw new ApiError(301, "bad type");
			if (!r.s("g_id").isEmpty())
				r.store.groundOf(r.s("g_id"));
			if (!r.s("s_id").isEmpty())
				r.store.shopOf(r.s("s_id"));
			Map<String, Object> c = r.store.catches.add(Json.map("u_id", me.get("u_id"), "type", type, "pic_num",
					r.l("pic_num", 0), "t_id", r.l("t_id", 0), "f_id", r.l("f_id", 0), "g_id", r.l("g_id", 0), "s_id",
					r.l("s_id", 0), "content", r.s("content"), "weight", r.d("weight"), "tool", r.s("tool"), "depth",
					r.d("depth"), "create_time", r.store.now(), "read_count", 0L, "pics", new TreeMap<Long, String>()));
			return Json.map("catch_id", Store.str(c.get("catch_id")));
		});
		h.put("catch/lists", r -> {
			long type = r.l("type", 1);
			long me = type == 2 ? Store.num(r.me().get("u_id")) : r.meId();
			String topic = r.s("topic_id");
			Predicate<Map<String, Object>> p = c -> !Store.pending(c) || Store.num(c.get("u_id")) == me;
			if (type == 2)
				p = p.and(c -> Store.num(c.get("u_id")) == me || r.store.follows(me, Store.num(c.get("u_id"))));
			else if (type >= 3)
				p = p.and(c -> Store.num(c.get("type")) == type - 2);
			if (type == 5 && !topic.isEmpty())
				p = p.and(c -> Store.str(c.get("t_id")).equals(topic));
			return posts(r, r.store.catches.find(p));
		});
		h.put("catch/show", r -> {
			Map<String, Object> c = r.store.catchOf(r.need("catch_id"));
			c.put("read_count", Store.num(c.get("read_count")) + 1);
			return r.store.post(c, r.meId());
		});
		h.put("catch/delete", r -> {
			Map<String, Object> c = r.store.catchOf(r.need("catch_id"));
			long id = Store.num(c.get("catch_id"));
			if (Store.num(c.get("u_id")) != Store.num(r.me().get("u_id")))
				throw new ApiError(310, "not your catch");
			r.store.catches.rows.remove(id);
			r.store.comments.rows.values().removeIf(x -> Store.num(x.get("father_id")) == id);
			r.store.likes.rows.values().removeIf(x -> Store.num(x.get("father_id")) == id);
			return null;
		});
		h.put("catch/topics", r -> r.store.topics.subList(0, (int) Math.min(r.store.topics.size(), r.l("page_limit", 20))));
		h.put("comment/lists", r -> {
			long id = Store.num(r.store.catchOf(r.need("father_id")).get("catch_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : r.page(r.store.comments.find(c -> Store.num(c.get("father_id")) == id), "c_id"))
				out.add(r.store.comment(c));
			return out;
		});
		h.put("comment/create", r -> {
			long me = Store.num(r.me().get("u_id"));
			Map<String, Object> c = r.store.catchOf(r.need("father_id"));
			long to = r.l("t_id", 0);
			Map<String, Object> cm = r.store.comments.add(Json.map("father_id", c.get("catch_id"), "u_id", me, "contents",
					r.need("contents"), "t_id", to, "create_time", r.store.now()));
			r.store.notice(Store.num(c.get("u_id")), me, 2, c.get("catch_id"), r.s("contents"), r.store.cover(c));
			if (to != Store.num(c.get("u_id")))
				r.store.notice(to, me, 2, c.get("catch_id"), r.s("contents"), r.store.cover(c));
			return Json.map("c_id", Store.str(cm.get("c_id")));
		});
		h.put("comment/delete", r -> {
			Map<String, Object> cm = r.store.comments.get(r.need("c_id"));
			if (cm == null)
				throw new ApiError(302, "no such comment");
			long me = Store.num(r.me().get("u_id"));
			Map<String, Object> c = r.store.catches.get(cm.get("father_id"));
			if (Store.num(cm.get("u_id")) != me && (c == null || Store.num(c.get("u_id")) != me))
				throw new ApiError(310, "not your comment");
			r.store.comments.rows.remove(Store.num(cm.get("c_id")));
			return null;
		});
		h.put("like/lists", r -> {
			long id = Store.num(r.store.catchOf(r.need("father_id")).get("catch_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> l : r.page(r.store.likes.find(l -> Store.num(l.get("father_id")) == id), "l_id")) {
				Map<String, Object> u = r.store.user(r.store.users.get(l.get("u_id")), r.meId());
				out.add(Json.map("l_id", Store.str(l.get("l_id")), "create_time", Store.str(l.get("create_time")), "u_id",
						u.get("u_id"), "nick", u.get("nick"), "face_m", u.get("face_m"), "face_s", u.get("face_s"), "relation",
						u.get("relation")));
			}
			return out;
		});
		h.put("like/create", r -> {
			long me = Store.num(r.me().get("u_id"));
			Map<String, Object> c = r.store.catchOf(r.need("father_id"));
			if (like(r, me, c) != null)
				throw new ApiError(309, "already liked");
			r.store.likes.add(Json.map("father_id", c.get("catch_id"), "u_id", me, "create_time", r.store.now()));
			r.store.notice(Store.num(c.get("u_id")), me, 3, c.get("catch_id"), "赞了你的渔获", r.store.cover(c));
			return null;
		});
		h.put("like/cancel", r -> {
			Map<String, Object> l = like(r, Store.num(r.me().get("u_id")), r.store.catchOf(r.need("father_id")));
			if (l != null)
				r.store.likes.rows.remove(Store.num(l.get("l_id")));
			return null;
		});
		h.put("favorite/create", r -> {
			long me = Store.num(r.me().get("u_id"));
			Map<String, Object> ground = r.store.groundOf(r.need("id"));
			long g = Store.num(ground.get("g_id"));
			if (r.store.favorites.first(f -> Store.num(f.get("u_id")) == me && Store.num(f.get("g_id")) == g) != null)
				throw new ApiError(309, "already a favourite");
			r.store.favorites.add(Json.map("u_id", me, "g_id", g, "create_time", r.store.now()));
			r.store.notice(Store.num(ground.get("u_id")), me, 4, g, "收藏了你的钓场", "");
			return null;
		});
		h.put("favorite/cancel", r -> {
			long me = Store.num(r.me().get("u_id"));
			long g = r.l("id", 0);
			r.store.favorites.rows.values().removeIf(f -> Store.num(f.get("u_id")) == me && Store.num(f.get("g_id")) == g);
			return null;
		});
		h.put("favorite/lists", r -> {
			long me = Store.num(r.me().get("u_id"));
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> f : r.page(r.store.favorites.find(f -> Store.num(f.get("u_id")) == me), "f_id")) {
				Map<String, Object> m = r.store.groundBrief(r.store.grounds.get(f.get("g_id")), 0, 0);
				m.put("f_id", Store.str(f.get("f_id")));
				out.add(m);
			}
			return out;
		});
	}

	/** M-Post of each row on the requested page (cursor on catch_id). */
	static List<Object> posts(Req r, List<Map<String, Object>> rows) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : r.page(rows, "catch_id"))
			out.add(r.store.post(c, r.meId()));
		return out;
	}

	private static Map<String, Object> like(Req r, long me, Map<String, Object> c) {
		long id = Store.num(c.get("catch_id"));
		return r.store.likes.first(l -> Store.num(l.get("father_id")) == id && Store.num(l.get("u_id")) == me);
	}
}
