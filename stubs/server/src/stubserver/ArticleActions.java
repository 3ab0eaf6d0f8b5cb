// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** article.php and articlec.php: articles and videos, their comments, likes and collections. */
class ArticleActions {

	ArticleActions(StubServer s) {
		final Store store = s.store();
		// Who collected which article at least once ("uid:aid"): collecting earns rule 7 only then.
		final Set<String> collectedOnce = new HashSet<String>();
		// article.php get_list: the articles of one artype (and artcommend when sent), newest first, paged.
		s.on("article", "get_list", r -> {
			JSONArray all = store.array("articles");
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.optJSONObject(i);
				if (a.optString("artype").equals(r.get("artype"))
						&& (r.get("artcommend").isEmpty() || a.optString("artcommend").equals(r.get("artcommend")))) {
					list.put(summary(store, a));
				}
			}
			return StubServer.ok(CoreActions.page(list, r));
		});
		// article.php get_info: an article with its paragraphs, related articles of its artype and
		// the caller's like and collection state.
		s.on("article", "get_info", r -> {
			JSONObject a = article(store, r);
			User u = r.user();
			JSONObject o = summary(store, a);
			JSONArray info = new JSONArray();
			JSONArray content = a.optJSONArray("content");
			for (int i = 0; content != null && i < content.length(); i++) {
				JSONObject p = content.optJSONObject(i);
				info.put(StubServer.obj("text", p.optString("text"), "pic", store.img(p.optString("pic"))));
			}
			JSONArray relation = new JSONArray();
			JSONArray all = store.array("articles");
			for (int i = 0; i < all.length() && relation.length() < 3; i++) {
				JSONObject b = all.optJSONObject(i);
				if (b.optString("artype").equals(a.optString("artype")) && !b.optString("aid").equals(a.optString("aid"))) {
					JSONObject t = summary(store, b);
					t.put("small_pic", t.optString("coverpic"));
					relation.put(t);
				}
			}
			o.put("info", info);
			o.put("relation", relation);
			o.put("shareurl", store.baseUrl.replace("/plus/appapi", "") + "/share/article-" + a.optString("aid") + ".html");
			o.put("iscollect", u != null && collect(store, u, a.optString("aid")) != null ? "1" : "0");
			o.put("mgood", u != null && has(ups(a), u.uid) ? "1" : "0");
			o.put("up", String.valueOf(ups(a).length()));
			return StubServer.ok(o);
		});
		// article.php get_comment_list: the comments on an article or video, newest first, paged,
		// with the caller's likes.
		s.on("article", "get_comment_list", r -> {
			User caller = r.user();
			JSONArray list = new JSONArray();
			for (int i = store.comments.size() - 1; i >= 0; i--) {
				JSONObject c = store.comments.get(i);
				if (c.optString("aid").equals(r.get("aid"))) {
					User w = store.users.get(c.optString("uid"));
					list.put(StubServer.obj("id", c.optString("id"), "mid", c.optString("uid"),
							"username", w == null ? "" : w.uname, "face", w == null ? "" : w.face,
							"dtime", c.optString("dtime"), "msg", c.optString("msg"),
							"good", String.valueOf(c.optJSONArray("ups").length()),
							"mgood", caller != null && has(c.optJSONArray("ups"), caller.uid) ? "1" : "0"));
				}
			}
			return StubServer.ok(CoreActions.page(list, r));
		});
		// article.php add_comment: a comment on an article, a video or a course (all by aid);
		// rule 3 rewards it.
		s.on("article", "add_comment", r -> {
			User u = r.needUser();
			String msg = r.need("msg", "请输入评论内容");
			store.comments.add(StubServer.obj("id", String.valueOf(store.nextId()), "aid", r.need("aid", "缺少文章"),
					"uid", u.uid, "msg", msg, "dtime", Store.now(), "ups", new JSONArray()));
			store.award(u, 3);
			return StubServer.ok(null);
		});
		// article.php add_comment_up: the caller likes a comment, once.
		s.on("article", "add_comment_up", r -> {
			User u = r.needUser();
			for (JSONObject c : store.comments) {
				if (c.optString("id").equals(r.get("id"))) {
					if (has(c.optJSONArray("ups"), u.uid)) {
						throw new StubServer.Fail("0", "您已经赞过了");
					}
					c.optJSONArray("ups").put(u.uid);
					return StubServer.ok(null);
				}
			}
			throw new StubServer.Fail("0", "评论不存在");
		});
		// article.php RelayAddMoney: the caller shared an article; rule 4 rewards it.
		s.on("article", "RelayAddMoney", r -> {
			store.award(r.needUser(), 4);
			return StubServer.ok(null);
		});
		// articlec.php addArticleUp: the caller likes an article, once; rule 8 rewards it.
		s.on("articlec", "addArticleUp", r -> {
			User u = r.needUser();
			JSONArray ups = ups(article(store, r));
			if (has(ups, u.uid)) {
				throw new StubServer.Fail("0", "您已经赞过了");
			}
			ups.put(u.uid);
			store.award(u, 8);
			return StubServer.ok(null);
		});
		// articlec.php addCollect: the caller collects an article; the first time earns rule 7.
		s.on("articlec", "addCollect", r -> {
			User u = r.needUser();
			JSONObject a = article(store, r);
			if (collect(store, u, a.optString("aid")) != null) {
				throw new StubServer.Fail("0", "已经收藏过了");
			}
			store.collects.add(StubServer.obj("uid", u.uid, "type", "sys", "id", a.optString("aid"),
					"title", a.optString("title"), "time", Store.now()));
			if (collectedOnce.add(u.uid + ":" + a.optString("aid"))) {
				store.award(u, 7);
			}
			return StubServer.ok(null);
		});
		// articlec.php delCollect: the caller's collection of an article is removed.
		s.on("articlec", "delCollect", r -> {
			User u = r.needUser();
			if (!store.collects.remove(collect(store, u, r.need("aid", "缺少文章")))) {
				throw new StubServer.Fail("0", "尚未收藏");
			}
			return StubServer.ok(null);
		});
	}

	/** The article of the request's aid, or the "not found" answer. */
	private static JSONObject article(Store store, Req r) {
		JSONObject a = store.article(r.need("aid", "缺少文章"));
		if (a == null) {
			throw new StubServer.Fail("0", "文章不存在");
		}
		return a;
	}

	/** The uids that liked an article, kept in the article itself. */
	private static JSONArray ups(JSONObject a) throws org.json.JSONException {
		if (a.optJSONArray("ups") == null) {
			a.put("ups", new JSONArray());
		}
		return a.optJSONArray("ups");
	}

	/** The user's collection entry of an article, or null. */
	private static JSONObject collect(Store store, User u, String aid) {
		for (JSONObject c : store.collects) {
			if (c.optString("uid").equals(u.uid) && "sys".equals(c.optString("type")) && c.optString("id").equals(aid)) {
				return c;
			}
		}
		return null;
	}

	private static boolean has(JSONArray a, String v) {
		for (int i = 0; i < a.length(); i++) {
			if (a.optString(i).equals(v)) {
				return true;
			}
		}
		return false;
	}

	/** An article as lists show it. */
	static JSONObject summary(Store store, JSONObject a) {
		return StubServer.obj("aid", a.optString("aid"), "title", a.optString("title"),
				"arinfo", a.optString("arinfo"), "coverpic", store.img(a.optString("coverpic")),
				"artype", a.optString("artype"), "fromer", a.optString("fromer"),
				"senddate", a.optString("senddate"), "vide1", a.optString("vide1"),
				"video1_long", a.optString("video1_long"), "sound1", "", "viewsort", "0");
	}
}
