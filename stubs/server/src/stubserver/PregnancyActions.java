// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/** pregnancy.php: day overview, task articles and the birth assessment. */
class PregnancyActions {

	private final Store store;

	PregnancyActions(StubServer s) {
		store = s.store();
		// pregnancy.php addComplete: a task article read ("我知道了"); the first time earns rule 10.
		s.on("pregnancy", "addComplete", r -> {
			User u = r.needUser();
			if (store.completes.add(u.uid + ":" + r.need("aid", "缺少文章"))) {
				store.award(u, 10);
			}
			return StubServer.ok(null);
		});
		// pregnancy.php getIndexInfo: the overview of one pregnancy day (0 = today) for the due date
		// sent as birth_date (else the caller's own); texts from data/pregnancy.json by week.
		s.on("pregnancy", "getIndexInfo", r -> {
			String due = dueDate(r);
			int today = Integer.parseInt(store.pregnantDays(due));
			int day = r.num("pregnant_days", 0) > 0 ? r.num("pregnant_days", 0) : today;
			int week = Math.min(40, Math.max(1, day / 7 + 1));
			JSONObject w = store.object("pregnancy").optJSONArray("weeks").optJSONObject(week - 1);
			long start = new SimpleDateFormat("yyyy-MM-dd").parse(due).getTime() - 280L * 86400000L;
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(start + day * 86400000L));
			JSONArray tasks = tasks(week, "190");
			return StubServer.ok(StubServer.obj("pregnant_days", String.valueOf(day),
					"title", (day == today ? "今天是您的" : "这是您的") + "第" + (day / 7 + 1) + "周第" + (day % 7 + 1) + "天",
					"str_day", date + " 孕期第" + (day + 1) + "天", "birthday_num", Math.max(0, 280 - day),
					"baby_weight", w.optInt("baby_weight"), "baby_height", w.optInt("baby_height"),
					"baby_title", "孕" + week + "周 宝宝发育", "baby_grow_up", w.optString("baby_grow_up"),
					"mother_title", "孕" + week + "周 妈妈变化", "mother_property", w.optString("mother_property"),
					"mother_article_id", tasks.length() > 0 ? tasks.optJSONObject(0).optString("aid") : "",
					"pic", store.img(w.optString("pic"))));
		});
		// pregnancy.php getArticleList: the task articles of that day's week (typeid 0 = all types),
		// each with complete_num (all users) and completed (the caller) from addComplete.
		s.on("pregnancy", "getArticleList", r -> {
			String due = dueDate(r);
			int day = r.num("pregnant_days", 0) > 0 ? r.num("pregnant_days", 0)
					: Integer.parseInt(store.pregnantDays(due));
			User u = r.user();
			JSONArray res = new JSONArray();
			JSONArray tasks = tasks(Math.min(40, Math.max(1, day / 7 + 1)), r.get("typeid"));
			for (int i = 0; i < tasks.length(); i++) {
				JSONObject t = tasks.optJSONObject(i);
				String aid = t.optString("aid");
				int done = 0;
				for (String c : store.completes) {
					done += c.endsWith(":" + aid) ? 1 : 0;
				}
				res.put(StubServer.obj("id", aid, "title", t.optString("title"), "shorttitle", t.optString("shorttitle"),
						"arinfo", t.optString("arinfo"), "typeid", t.optString("typeid"),
						"complete_num", String.valueOf(done),
						"completed", u != null && store.completes.contains(u.uid + ":" + aid) ? "1" : "0"));
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// pregnancy.php SaveForecast: the caller's birth assessment (parts, veto items, total), kept
		// as their latest.
		s.on("pregnancy", "SaveForecast", r -> {
			User u = r.needUser();
			u.forecast = StubServer.obj("tai_er", r.get("tai_er"), "gu_pen", r.get("gu_pen"),
					"chan_li", r.get("chan_li"), "yun_dong", r.get("yun_dong"), "fen_wan", r.get("fen_wan"),
					"fou_jue", r.get("fou_jue"), "zong_fen", r.get("zong_fen"), "time", Store.now());
			return StubServer.ok(null);
		});
	}

	/** The due date sent, else the caller's; refused when there is none. */
	private String dueDate(Req r) {
		String due = r.get("birth_date");
		if (store.pregnantDays(due).isEmpty() && r.user() != null) {
			due = r.user().birthDate;
		}
		if (store.pregnantDays(due).isEmpty()) {
			throw new StubServer.Fail("0", "请先设置预产期");
		}
		return due;
	}

	/** The task articles (data/tasks.json) for a week, of one type unless typeid is "0" or empty. */
	private JSONArray tasks(int week, String typeid) {
		JSONArray all = store.array("tasks");
		JSONArray res = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject t = all.optJSONObject(i);
			JSONArray weeks = t.optJSONArray("weeks");
			if (weeks.optInt(0) <= week && week <= weeks.optInt(1)
					&& (typeid.isEmpty() || "0".equals(typeid) || typeid.equals(t.optString("typeid")))) {
				res.put(t);
			}
		}
		return res;
	}
}
