// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * expert.php: experts, questions, answers, ratings and online questions. The experts and their
 * answered questions come from data/experts.json; questions asked here are added to the same
 * loaded "questions" list (fresh on every reset), online questions to its "assess" list.
 * A question is waiting (progress 1) until an expert answers, then in progress (2), and done (3)
 * when the expert closes it or the asker rates it.
 */
public class ExpertActions {

	static final String[] PROGRESS = { "", "待解决", "进行中", "已完成" };

	ExpertActions(StubServer s) {
		final Store store = s.store();
		// ExpertList: the experts of one expert_class (500 in-house, 1000 outside), paged.
		s.on("expert", "ExpertList", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject e : each(store.object("experts").optJSONArray("experts"))) {
				if (e.optString("expert_class").equals(r.get("expert_class"))) {
					list.put(StubServer.obj("aid", e.optString("aid"), "uid", e.optString("uid"),
							"title", e.optString("title"), "work", e.optString("work"),
							"facepic", store.img(e.optString("img")), "str_time", e.optString("str_time"),
							// the list screen reads "1" as online
							"expert_online", e.optBoolean("online") ? "1" : "0"));
				}
			}
			return StubServer.ok(CoreActions.page(list, r));
		});
		// ExpertInfo: one expert's profile, rating and the beans earned from questions.
		s.on("expert", "ExpertInfo", r -> {
			JSONObject e = expert(store, r.get("aid"));
			if (e == null) {
				throw new StubServer.Fail("0", "没有这位专家");
			}
			int stars = 0, rated = 0, asked = 0;
			for (JSONObject q : each(questions(store))) {
				if (q.optString("expert_id").equals(e.optString("aid"))) {
					asked += q.has("uid") ? 1 : 0;
					if (q.optInt("star") > 0) {
						stars += q.optInt("star");
						rated++;
					}
				}
			}
			return StubServer.ok(StubServer.obj("aid", e.optString("aid"), "title", e.optString("title"),
					"work", e.optString("work"), "facepic", store.img(e.optString("img")),
					"str_time", e.optString("str_time"),
					// the profile screens read "500" as online
					"expert_online", e.optBoolean("online") ? "500" : "0",
					"star", String.valueOf(rated == 0 ? e.optInt("star") : Math.round((float) stars / rated)),
					"zmt_money", String.valueOf(e.optInt("money") + asked * Math.abs(store.rule(14))),
					"unit", e.optString("unit"), "cando", e.optString("cando"), "info", e.optString("info")));
		});
		// QuestionList: newest first; progress 0 = any, replies_expert 1 = answered only, aid 0 =
		// any expert; only_count=1 lists the caller's own questions with the count of each progress.
		s.on("expert", "QuestionList", r -> {
			User me = "1".equals(r.get("only_count")) ? r.needUser() : null;
			JSONArray list = new JSONArray();
			int[] counts = new int[4];
			for (JSONObject q : newestFirst(questions(store))) {
				if (me != null && !me.uid.equals(q.optString("uid"))) {
					continue;
				}
				counts[q.optInt("progress")]++;
				if ((r.num("progress", 0) == 0 || r.num("progress", 0) == q.optInt("progress"))
						&& (r.num("aid", 0) == 0 || r.get("aid").equals(q.optString("expert_id")))
						&& (!"1".equals(r.get("replies_expert")) || lastAnswer(q) != null)) {
					list.put(row(store, q));
				}
			}
			JSONObject data = CoreActions.page(list, r);
			if (me != null) {
				for (int i = 1; i <= 3; i++) {
					data.put("count" + i, String.valueOf(counts[i]));
				}
			}
			return StubServer.ok(data);
		});
		// Question: asks an expert (form, or multipart with a picture); costs the beans of rule 14.
		s.on("expert", "Question", r -> {
			User u = r.needUser();
			if (expert(store, r.get("aid")) == null) {
				throw new StubServer.Fail("0", "请选择专家");
			}
			r.need("age", "请选择年龄");
			r.need("keyword", "请选择关键字");
			r.need("info", "请填写描述");
			if (u.money + store.rule(14) < 0) {
				throw new StubServer.Fail("0", "您的豆子不够，暂时不能向专家咨询");
			}
			return StubServer.ok(ask(store, u, r.get("aid"), r.get("age"), r.get("keyword"), r.get("info"), pic(store, r)));
		});
		// AnswerList: the question ("ask") and the answers and follow-ups after it, paged.
		s.on("expert", "AnswerList", r -> {
			JSONObject q = question(store, r.get("qid"));
			JSONArray answers = new JSONArray();
			for (JSONObject a : each(q.optJSONArray("answers"))) {
				boolean isExpert = "1".equals(a.optString("is_expert"));
				answers.put(StubServer.obj("id", a.optString("id"), "uid", a.optString("uid"),
						"content", a.optString("content"), "pic", a.optString("pic"),
						"dateline", a.optString("dateline"), "is_expert", isExpert ? "1" : "0",
						"facepic", isExpert ? store.img(expert(store, q.optString("expert_id")).optString("img"))
								: face(store, q)));
			}
			return StubServer.ok(StubServer.obj("ask", StubServer.obj("id", q.optString("id"),
					"content", q.optString("content"), "dateline", q.optString("dateline"),
					"facepic", face(store, q), "pic", q.optString("pic")),
					"answer", CoreActions.page(answers, r)));
		});
		// AppendQuestion: the asker's follow-up, text or a multipart picture.
		s.on("expert", "AppendQuestion", r -> {
			User u = r.needUser();
			JSONObject q = own(store, u, r.get("qid"));
			String pic = pic(store, r);
			if (r.get("info").isEmpty() && pic.isEmpty()) {
				throw new StubServer.Fail("0", "请输入追问内容");
			}
			if (q.optInt("progress") == 3) {
				throw new StubServer.Fail("0", "问题已完成，不能再追问");
			}
			String id = String.valueOf(store.nextId());
			q.optJSONArray("answers").put(StubServer.obj("id", id, "uid", u.uid, "is_expert", "0",
					"content", r.get("info"), "pic", pic, "dateline", Store.now()));
			return StubServer.ok(StubServer.obj("id", id, "pic", pic, "face", u.face));
		});
		// AppraiseQuestion: the asker rates an answered question once (1 to 5 stars); it is then
		// done, and the rating earns rule 12.
		s.on("expert", "AppraiseQuestion", r -> {
			User u = r.needUser();
			JSONObject q = own(store, u, r.get("qid"));
			if (lastAnswer(q) == null) {
				throw new StubServer.Fail("0", "专家还没有回答，暂时不能评价");
			}
			if (!"0".equals(q.optString("appraise_time"))) {
				throw new StubServer.Fail("0", "您已经评价过了");
			}
			int star = r.num("star", 0);
			if (star < 1 || star > 5) {
				throw new StubServer.Fail("0", "请选择评分");
			}
			q.put("star", String.valueOf(star));
			q.put("appraise", r.get("info"));
			q.put("appraise_time", String.valueOf(System.currentTimeMillis() / 1000));
			q.put("progress", "3");
			store.award(u, 12);
			return StubServer.ok("");
		});
		// AddAssess: an online question to the expert on duty (type 1 a question with text, type 2
		// a request to read the user's records, text optional); costs the beans of rule 15.
		s.on("expert", "AddAssess", r -> {
			User u = r.needUser();
			String type = r.get("type");
			if (!type.equals("1") && !type.equals("2")) {
				throw new StubServer.Fail("0", "类型不对");
			}
			String pic = pic(store, r);
			if (type.equals("1") && r.get("info").isEmpty()) {
				throw new StubServer.Fail("0", "请写点附加问题吧");
			}
			if (u.money + store.rule(15) < 0) {
				throw new StubServer.Fail("0", "您的豆子不够，暂时不能在线提问");
			}
			store.award(u, 15);
			JSONObject experts = store.object("experts");
			if (!experts.has("assess")) {
				experts.put("assess", new JSONArray());
			}
			String id = String.valueOf(store.nextId());
			experts.optJSONArray("assess").put(StubServer.obj("id", id, "uid", u.uid, "type", type,
					"info", r.get("info"), "pic", pic, "dateline", Store.now()));
			return StubServer.ok(id);
		});
		// ExpertAnswer (expert side, not called by the app): the expert of the question answers;
		// finish=1 also closes it.
		s.on("expert", "ExpertAnswer", r -> {
			JSONObject q = question(store, r.get("qid"));
			if (!q.optString("expert_id").equals(r.get("aid"))) {
				throw new StubServer.Fail("0", "不是这位专家的问题");
			}
			return StubServer.ok(answer(store, r.get("qid"), r.need("info", "请输入回答"), "1".equals(r.get("finish"))));
		});
	}

	/** The user asks the expert aid a question, paying the beans of rule 14; returns its id. */
	public static String ask(Store store, User u, String aid, String age, String keyword, String info, String pic) {
		store.award(u, 14);
		String qid = String.valueOf(store.nextId());
		questions(store).put(StubServer.obj("id", qid, "uid", u.uid, "expert_id", aid, "age", age,
				"keyword", keyword, "content", info, "pic", pic, "dateline", Store.now(), "progress", "1",
				"star", "0", "appraise", "", "appraise_time", "0", "answers", new JSONArray()));
		return qid;
	}

	/**
	 * The expert of the question answers it: the question moves to in progress (or to done when
	 * finish; a done one stays done), and the asker gets a message. Returns the answer's id.
	 */
	public static String answer(Store store, String qid, String content, boolean finish) {
		JSONObject q = question(store, qid);
		String id = String.valueOf(store.nextId());
		q.optJSONArray("answers").put(StubServer.obj("id", id, "uid", expert(store, q.optString("expert_id")).optString("uid"),
				"is_expert", "1", "content", content, "pic", "", "dateline", Store.now()));
		try {
			q.put("progress", finish || q.optInt("progress") == 3 ? "3" : "2");
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		User asker = store.users.get(q.optString("uid"));
		if (asker != null) {
			store.message(asker, "专家回复了您的提问", expert(store, q.optString("expert_id")).optString("title")
					+ "：" + content);
		}
		return id;
	}

	/** All questions, seeded and asked (the loaded data's list, which new questions join). */
	public static JSONArray questions(Store store) {
		return store.object("experts").optJSONArray("questions");
	}

	/** One row of QuestionList. */
	private static JSONObject row(Store store, JSONObject q) {
		JSONObject e = expert(store, q.optString("expert_id"));
		JSONObject last = lastAnswer(q);
		return StubServer.obj("id", q.optString("id"), "uid", q.optString("uid"), "title", q.optString("keyword"),
				"content", q.optString("content"), "expert_id", q.optString("expert_id"),
				"progress", q.optString("progress"), "str_progress", PROGRESS[q.optInt("progress")],
				"dateline", q.optString("dateline"), "answer", last == null ? "" : last.optString("content"),
				"expert_name", e.optString("title"), "expert_work", e.optString("work"),
				"facepic", store.img(e.optString("img")), "star", q.optString("star"),
				"appraise_time", q.optString("appraise_time"));
	}

	private static JSONObject lastAnswer(JSONObject q) {
		JSONObject last = null;
		for (JSONObject a : each(q.optJSONArray("answers"))) {
			last = "1".equals(a.optString("is_expert")) ? a : last;
		}
		return last;
	}

	/** The questions newest first (the list is kept in the order they were made). */
	private static List<JSONObject> newestFirst(JSONArray a) {
		List<JSONObject> l = each(a);
		Collections.reverse(l);
		return l;
	}

	private static List<JSONObject> each(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	static JSONObject expert(Store store, String aid) {
		for (JSONObject e : each(store.object("experts").optJSONArray("experts"))) {
			if (e.optString("aid").equals(aid)) {
				return e;
			}
		}
		return null;
	}

	static JSONObject question(Store store, String qid) {
		for (JSONObject q : each(questions(store))) {
			if (q.optString("id").equals(qid)) {
				return q;
			}
		}
		throw new StubServer.Fail("0", "没有这个问题");
	}

	private static JSONObject own(Store store, User u, String qid) {
		JSONObject q = question(store, qid);
		if (!u.uid.equals(q.optString("uid"))) {
			throw new StubServer.Fail("0", "这不是您的提问");
		}
		return q;
	}

	/** The asker's head picture ("" for the seeded askers). */
	private static String face(Store store, JSONObject q) {
		User u = store.users.get(q.optString("uid"));
		return u == null ? "" : u.face;
	}

	/** The uploaded picture's URL, or "". */
	private static String pic(Store store, Req r) {
		byte[] file = r.files.get("pic");
		return file == null || file.length == 0 ? "" : store.upload(file);
	}
}
