// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * group.php and user.php MyThread: forum groups, threads, replies, collections of threads, reports.
 * Groups come from data/groups.json; threads and replies are seeded from data/threads.json and
 * data/replies.json, and what users write is added to those same in-memory lists of the store.
 */
class GroupActions {

	private final Store store;

	GroupActions(StubServer s) {
		store = s.store();
		// group.php getItem: a group's header: name, moderator and its thread count.
		s.on("group", "getItem", r -> {
			JSONObject g = group(r.need("gid", "缺少圈子"));
			return StubServer.ok(StubServer.obj("groupid", g.optString("gid"), "groupname", g.optString("groupname"),
					"des", g.optString("des"), "creater", g.optString("creater"),
					"threads", String.valueOf(threadsOf(g.optString("gid")).size()), "groupimg", ""));
		});
		// group.php getThreadList: a group's threads by type: 0 all (top ones first, then by last
		// activity), 1 best, 2 active (replied to, latest reply first), 3 top, 5 newest; paged.
		s.on("group", "getThreadList", r -> {
			String type = r.get("type");
			List<JSONObject> list = threadsOf(group(r.need("gid", "缺少圈子")).optString("gid"));
			if ("1".equals(type) || "3".equals(type)) {
				list.removeIf(t -> "0".equals(t.optString("1".equals(type) ? "digest" : "displayorder")));
			} else if ("2".equals(type)) {
				list.removeIf(t -> replies(t.optString("tid")).isEmpty());
			}
			Comparator<JSONObject> order = Comparator.comparing(t -> lastPost(t));
			if ("5".equals(type)) {
				order = Comparator.comparing(t -> t.optString("dateline"));
			} else if ("0".equals(type) || type.isEmpty()) {
				order = Comparator.<JSONObject, Boolean> comparing(t -> !"0".equals(t.optString("displayorder")))
						.thenComparing(order);
			}
			Collections.sort(list, order.thenComparing(t -> t.optInt("tid")).reversed());
			JSONArray res = new JSONArray();
			for (JSONObject t : list) {
				res.put(summary(t));
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// group.php getItemThread: one thread with its group, author, pictures (null without any) and
		// whether the caller collected it.
		s.on("group", "getItemThread", r -> {
			JSONObject t = thread(r.need("tid", "缺少帖子"));
			User u = r.user();
			JSONObject o = summary(t);
			o.put("message", t.optString("message"));
			o.put("group_name", group(t.optString("gid")).optString("groupname"));
			o.put("face", face(t));
			o.put("shareurl", store.baseUrl + "/group.php?act=getItemThread&tid=" + t.optString("tid"));
			o.put("is_stow", u != null && collect(u, t.optString("tid")) != null ? "1" : "0");
			JSONArray imgs = new JSONArray();
			JSONArray names = t.optJSONArray("postimg");
			for (int i = 0; names != null && i < names.length(); i++) {
				String name = names.optString(i);
				imgs.put(name.startsWith("http") ? name : store.img(name));
			}
			o.put("postimg", imgs.length() == 0 ? JSONObject.NULL : imgs);
			return StubServer.ok(o);
		});
		// group.php getReplies: a thread's replies, oldest first (the app numbers them as floors).
		s.on("group", "getReplies", r -> {
			JSONArray res = new JSONArray();
			for (JSONObject p : replies(thread(r.need("tid", "缺少帖子")).optString("tid"))) {
				JSONObject o = new JSONObject(p.toString());
				o.put("face", p.optString("face").startsWith("http") ? p.optString("face") : store.img(p.optString("face")));
				res.put(o);
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// group.php addThread: a new thread (form fields, or multipart with the picture "postimg");
		// rule 5 rewards it.
		s.on("group", "addThread", r -> {
			User u = r.needUser();
			String subject = r.need("subject", "标题不能为空!");
			String message = r.need("message", "说点什么吧。。。");
			String gid = group(r.need("gid", "缺少圈子")).optString("gid");
			JSONArray imgs = new JSONArray();
			if (r.files.containsKey("postimg") && r.files.get("postimg").length > 0) {
				imgs.put(store.upload(r.files.get("postimg")));
			}
			JSONObject t = StubServer.obj("tid", String.valueOf(store.nextId()), "gid", gid, "subject", subject,
					"message", message, "authorid", u.uid, "author", u.uname, "dateline", Store.now(),
					"displayorder", "0", "digest", "0", "postimg", imgs);
			store.array("threads").put(t);
			store.award(u, 5);
			return StubServer.ok(StubServer.obj("tid", t.optString("tid")));
		});
		// group.php addThreadReply: a reply to a thread, to a floor's author when reply_mid is sent;
		// rule 6 rewards it.
		s.on("group", "addThreadReply", r -> {
			User u = r.needUser();
			JSONObject t = thread(r.need("tid", "缺少帖子"));
			String message = r.need("message", "请输入评论内容");
			JSONObject p = StubServer.obj("pid", String.valueOf(store.nextId()), "tid", t.optString("tid"),
					"gid", t.optString("gid"), "subject", t.optString("subject"), "mid", u.uid, "userid", u.uname,
					"message", message, "face", u.face, "dateline", Store.now(), "reply_mid", r.get("reply_mid"));
			store.array("replies").put(p);
			store.award(u, 6);
			return StubServer.ok(StubServer.obj("pid", p.optString("pid")));
		});
		// group.php addCollect / delCollect: the caller's collection of a thread (user.php MyCollect
		// lists them as type "gthread"); rule 7 rewards collecting.
		s.on("group", "addCollect", r -> {
			User u = r.needUser();
			JSONObject t = thread(r.need("tid", "缺少帖子"));
			if (collect(u, t.optString("tid")) != null) {
				throw new StubServer.Fail("0", "已经收藏过了");
			}
			store.collects.add(StubServer.obj("uid", u.uid, "type", "gthread", "id", t.optString("tid"),
					"title", t.optString("subject"), "time", Store.now()));
			store.award(u, 7);
			return StubServer.ok(null);
		});
		s.on("group", "delCollect", r -> {
			User u = r.needUser();
			if (!store.collects.remove(collect(u, r.need("tid", "缺少帖子")))) {
				throw new StubServer.Fail("0", "还没有收藏");
			}
			return StubServer.ok(null);
		});
		// group.php Report: a report of a thread (type 1), a reply (2) or a comment (3).
		s.on("group", "Report", r -> {
			User u = r.needUser();
			store.reports.add(StubServer.obj("id", r.need("id", "缺少举报对象"), "type", r.get("type"),
					"reason", r.get("reason"), "uid", u.uid));
			return StubServer.ok(null);
		});
		// user.php MyThread: the caller's threads, newest first, paged.
		s.on("user", "MyThread", r -> {
			User u = r.needUser();
			List<JSONObject> mine = new ArrayList<JSONObject>();
			JSONArray all = store.array("threads");
			for (int i = all.length() - 1; i >= 0; i--) {
				if (u.uid.equals(all.optJSONObject(i).optString("authorid"))) {
					mine.add(all.optJSONObject(i));
				}
			}
			JSONArray res = new JSONArray();
			for (JSONObject t : mine) {
				JSONObject o = summary(t);
				o.put("group_name", group(t.optString("gid")).optString("groupname"));
				res.put(o);
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
	}

	private JSONObject group(String gid) {
		JSONArray all = store.array("groups");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("gid").equals(gid)) {
				return all.optJSONObject(i);
			}
		}
		throw new StubServer.Fail("0", "圈子不存在");
	}

	private JSONObject thread(String tid) {
		JSONArray all = store.array("threads");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("tid").equals(tid)) {
				return all.optJSONObject(i);
			}
		}
		throw new StubServer.Fail("0", "帖子不存在");
	}

	private List<JSONObject> threadsOf(String gid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = store.array("threads");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("gid").equals(gid)) {
				list.add(all.optJSONObject(i));
			}
		}
		return list;
	}

	private List<JSONObject> replies(String tid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = store.array("replies");
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("tid").equals(tid)) {
				list.add(all.optJSONObject(i));
			}
		}
		return list;
	}

	/** The time of the thread's latest reply, or of the thread itself. */
	private String lastPost(JSONObject t) {
		List<JSONObject> list = replies(t.optString("tid"));
		return list.isEmpty() ? t.optString("dateline") : list.get(list.size() - 1).optString("dateline");
	}

	/** A thread as lists show it, with its reply count. */
	private JSONObject summary(JSONObject t) {
		return StubServer.obj("tid", t.optString("tid"), "subject", t.optString("subject"), "gid", t.optString("gid"),
				"vid", "0", "smalltype", "0", "authorid", t.optString("authorid"), "author", t.optString("author"),
				"dateline", t.optString("dateline"), "replies", String.valueOf(replies(t.optString("tid")).size()),
				"displayorder", t.optString("displayorder"), "digest", t.optString("digest"));
	}

	/** The author's head picture: the user's own, or the seeded one. */
	private String face(JSONObject t) {
		User author = store.users.get(t.optString("authorid"));
		return author != null ? author.face : store.img(t.optString("face"));
	}

	private JSONObject collect(User u, String tid) {
		for (JSONObject c : store.collects) {
			if (u.uid.equals(c.optString("uid")) && "gthread".equals(c.optString("type"))
					&& tid.equals(c.optString("id"))) {
				return c;
			}
		}
		return null;
	}
}
