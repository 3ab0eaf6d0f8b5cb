// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * pregnancy.php records: 胎教, food, sport and body records and their history. Each user keeps one
 * record per type and day (food and sport picks of a day are joined, the body and 胎教 answers of a
 * day replaced); the day's first record of a type earns rule 11. Foods, sports and 胎教 forms come
 * from data/records.json.
 */
class RecordActions {
	/** Types as the app sends them: food 1, sport 2, 胎教 3, body 4. */
	private static final int TAIJIAO = 3, BODY = 4;

	/** Records: id, mid (uid), type, add_date and, by type, ids (food, sport), articles (body) or info (胎教). */
	private final List<JSONObject> records = new ArrayList<JSONObject>();

	RecordActions(StubServer s) {
		final Store store = s.store();
		// pregnancy.php SaveTaiJiao: the 胎教 answers of the chosen date.
		s.on("pregnancy", "SaveTaiJiao", r -> {
			User u = r.needUser();
			String date = r.need("date", "请选择日期");
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				f.setLenient(false);
				f.parse(date);
			} catch (ParseException e) {
				throw new StubServer.Fail("0", "日期格式不对");
			}
			known(store, "taijiao", ids(r.need("xingshi", "请选择胎教形式")));
			JSONObject info = StubServer.obj("xingshi", r.get("xingshi"),
					"taidong", r.need("taidong", "请选择首次胎动时间"), "num", r.need("num", "请选择胎动次数"),
					"long", r.need("long", "请选择胎动时长"), "shijian", r.need("shijian", "请选择胎教时间"));
			JSONObject rec = day(u, TAIJIAO, date);
			rec.put("info", info);
			return saved(store, u, TAIJIAO, rec);
		});
		// pregnancy.php saveTestResult: today's food (1) or sport (2) picks, or body answers (4).
		s.on("pregnancy", "saveTestResult", r -> {
			User u = r.needUser();
			int type = r.num("type", 0);
			if (type == BODY) {
				String weight = r.need("weight", "请选择体重");
				try {
					Double.parseDouble(weight);
				} catch (NumberFormatException e) {
					throw new StubServer.Fail("0", "体重不对");
				}
				JSONArray symptom = new JSONArray();
				for (String one : ids(r.need("symptom", "请选择症状"))) {
					symptom.put(one);
				}
				JSONObject rec = day(u, BODY, Store.today());
				rec.put("articles", StubServer.obj("weight", weight,
						"fetal_movement_num", r.need("fetal_movement_num", "请选择胎动次数"),
						"symptom", symptom, "remark", r.need("remark", "请描述")));
				return saved(store, u, BODY, rec);
			}
			if (type != 1 && type != 2) {
				throw new StubServer.Fail("0", "记录类型不对");
			}
			List<String> picked = ids(r.need("test_ids", "请选择想要添加的数据"));
			known(store, type == 1 ? "foods" : "sports", picked);
			JSONObject rec = day(u, type, Store.today());
			JSONArray ids = rec.optJSONArray("ids");
			if (ids == null) {
				ids = new JSONArray();
				rec.put("ids", ids);
			}
			for (String id : picked) {
				if (!("," + join(ids) + ",").contains("," + id + ",")) {
					ids.put(id);
				}
			}
			return saved(store, u, type, rec);
		});
		// pregnancy.php getSelectedTest: the caller's records of a type, newest day first.
		s.on("pregnancy", "getSelectedTest", r -> {
			User u = r.needUser();
			int type = r.num("type", 0);
			JSONArray res = new JSONArray();
			for (JSONObject rec : history(u, type)) {
				JSONObject row = StubServer.obj("id", rec.optString("id"), "mid", u.uid, "type", String.valueOf(type),
						"add_date", rec.optString("add_date"), "test_ids", "");
				if (type == BODY) {
					row.put("articles", rec.optJSONObject("articles"));
				} else {
					JSONArray articles = new JSONArray();
					JSONArray ids = rec.optJSONArray("ids");
					for (int i = 0; i < ids.length(); i++) {
						JSONObject item = find(store, type == 1 ? "foods" : "sports", ids.optString(i));
						articles.put(StubServer.obj("id", item.optString("id"), "title", item.optString("title"),
								"time_long", item.optString("time_long")));
					}
					row.put("articles", articles);
					row.put("test_ids", join(ids));
				}
				res.put(row);
			}
			return StubServer.ok(StubServer.obj("res", res, "count", String.valueOf(res.length())));
		});
		// pregnancy.php getTaiJiaoList: the caller's 胎教 records, newest date first, paged.
		s.on("pregnancy", "getTaiJiaoList", r -> {
			User u = r.needUser();
			JSONArray all = new JSONArray();
			for (JSONObject rec : history(u, TAIJIAO)) {
				all.put(StubServer.obj("id", rec.optString("id"), "add_date", rec.optString("add_date"),
						"info", rec.optJSONObject("info")));
			}
			return StubServer.ok(CoreActions.page(all, r));
		});
	}

	/** The user's record of a type and day, made when missing. */
	private JSONObject day(User u, int type, String date) {
		for (JSONObject rec : records) {
			if (rec.optString("mid").equals(u.uid) && rec.optInt("type") == type
					&& rec.optString("add_date").equals(date)) {
				return rec;
			}
		}
		return StubServer.obj("mid", u.uid, "type", type, "add_date", date);
	}

	/** Keeps the record, awards the day's first record of its type and answers it. */
	private JSONObject saved(Store store, User u, int type, JSONObject rec) throws Exception {
		if (!rec.has("id")) {
			rec.put("id", String.valueOf(store.nextId()));
			records.add(rec);
		}
		store.awardDaily(u, 11, 1100 + type);
		return StubServer.ok(StubServer.obj("id", rec.optString("id"), "money", String.valueOf(u.money)));
	}

	/** The user's records of a type, newest day first. */
	private List<JSONObject> history(User u, int type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject rec : records) {
			if (rec.optString("mid").equals(u.uid) && rec.optInt("type") == type) {
				list.add(rec);
			}
		}
		list.sort((a, b) -> b.optString("add_date").compareTo(a.optString("add_date")));
		return list;
	}

	/** Comma-separated values, without blanks. */
	private static List<String> ids(String text) {
		List<String> list = new ArrayList<String>();
		for (String one : Arrays.asList(text.split(","))) {
			if (!one.trim().isEmpty()) {
				list.add(one.trim());
			}
		}
		return list;
	}

	private static String join(JSONArray ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.length(); i++) {
			sb.append(i == 0 ? "" : ",").append(ids.optString(i));
		}
		return sb.toString();
	}

	/** An item of a list of data/records.json by id, or null. */
	private static JSONObject find(Store store, String list, String id) {
		JSONArray all = store.object("records").optJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.optJSONObject(i).optString("id").equals(id)) {
				return all.optJSONObject(i);
			}
		}
		return null;
	}

	/** Refuses ids that the list does not hold. */
	private static void known(Store store, String list, List<String> ids) {
		for (String id : ids) {
			if (find(store, list, id) == null) {
				throw new StubServer.Fail("0", "没有这一项：" + id);
			}
		}
	}
}
