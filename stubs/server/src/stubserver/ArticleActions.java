package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** article.php and articlec.php: articles and videos, their comments, likes and collections. */
class ArticleActions {

	ArticleActions(StubServer s) {
		final Store store = s.store();
		// article.php get_list: the articles of one artype, newest first, paged.
		s.on("article", "get_list", r -> {
			JSONArray all = store.array("articles");
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.optJSONObject(i);
				if (a.optString("artype").equals(r.get("artype"))) {
					list.put(summary(store, a));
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
	}

	/** An article as lists show it. */
	static JSONObject summary(Store store, JSONObject a) {
		return StubServer.obj("aid", a.optString("aid"), "title", a.optString("title"),
				"arinfo", a.optString("arinfo"), "coverpic", store.img(a.optString("coverpic")),
				"artype", a.optString("artype"), "fromer", a.optString("fromer"),
				"senddate", a.optString("senddate"), "vide1", a.optString("vide1"),
				"sound1", "", "viewsort", "0");
	}
}
