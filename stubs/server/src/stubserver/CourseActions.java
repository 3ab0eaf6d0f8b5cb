// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * course.php: courses, orders and mothers' activities. Courses and activities come from
 * data/courses.json, each dated by its "day" offset from today and timed by "str_time" (HH:mm-HH:mm).
 */
class CourseActions {
	private final Store store;

	CourseActions(StubServer s) {
		store = s.store();
		// CourseType: per date, how many knowledge (500), music (1000) and sport (1500) courses.
		s.on("course", "CourseType", r -> {
			JSONObject days = new JSONObject();
			for (JSONObject c : list("courses")) {
				String date = date(c);
				JSONObject day = days.optJSONObject(date);
				if (day == null) {
					day = StubServer.obj("knowledge", "0", "music", "0", "move", "0");
					days.put(date, day);
				}
				String key = "1000".equals(c.optString("classtype")) ? "music"
						: "1500".equals(c.optString("classtype")) ? "move" : "knowledge";
				day.put(key, String.valueOf(day.optInt(key) + 1));
			}
			return StubServer.ok(days);
		});
		// DayCourse: the courses of one day, by start time, paged.
		s.on("course", "DayCourse", r -> {
			JSONArray res = new JSONArray();
			for (JSONObject c : onDay("courses", r.need("day", "请选择日期"))) {
				res.put(StubServer.obj("aid", c.optString("aid"), "classtype", c.optString("classtype"),
						"title", c.optString("title"), "str_time", c.optString("str_time")));
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// CourseDetail: the course, its expert and the students who booked it.
		s.on("course", "CourseDetail", r -> {
			JSONObject c = find("courses", r.get("aid"), "课程不存在");
			JSONObject e = find("experts", c.optString("expert"), "专家不存在");
			JSONArray students = new JSONArray();
			for (JSONObject o : store.orders) {
				if (o.optString("aid").equals(c.optString("aid"))) {
					User u = store.users.get(o.optString("uid"));
					students.put(StubServer.obj("id", o.optString("id"), "mid", u.uid, "face_pic", u.face));
				}
			}
			return StubServer.ok(StubServer.obj("aid", c.optString("aid"), "title", c.optString("title"),
					"content", c.optString("content"), "class", c.optString("class"), "str_date", date(c),
					"str_time", c.optString("str_time"), "huake", c.optString("huake"), "student", students,
					"expert", StubServer.obj("aid", e.optString("aid"), "title", e.optString("title"),
							"work", e.optString("work"), "star", e.optString("star"),
							"facepic", store.img(e.optString("facepic")))));
		});
		// Order: books a course that has not started, once per user; rule 13 rewards it.
		s.on("course", "Order", r -> {
			User u = r.needUser();
			JSONObject c = find("courses", r.get("aid"), "课程不存在");
			if (!LocalDateTime.now().isBefore(time(c, 0))) {
				throw new StubServer.Fail("0", "课程已开始或已结束，不能预约");
			}
			if (order(u, c.optString("aid")) != null) {
				throw new StubServer.Fail("0", "您已预约过该课程");
			}
			store.orders.add(StubServer.obj("id", String.valueOf(store.nextId()), "aid", c.optString("aid"),
					"uid", u.uid, "dtime", Store.now()));
			store.award(u, 13);
			return StubServer.ok(null);
		});
		// MyCourse: the caller's bookings, latest course first; status 1 to come, 2 running, 3 over.
		s.on("course", "MyCourse", r -> {
			User u = r.needUser();
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject o : store.orders) {
				if (o.optString("uid").equals(u.uid)) {
					mine.add(o);
				}
			}
			mine.sort((a, b) -> time(course(b), 0).compareTo(time(course(a), 0)));
			JSONArray res = new JSONArray();
			LocalDateTime now = LocalDateTime.now();
			for (JSONObject o : mine) {
				JSONObject c = course(o);
				String status = now.isBefore(time(c, 0)) ? "1" : now.isBefore(time(c, 1)) ? "2" : "3";
				res.put(StubServer.obj("id", o.optString("id"), "mid", u.uid, "dtime", o.optString("dtime"),
						"aid", c.optString("aid"), "title", c.optString("title"), "str_dtime", date(c),
						"str_time", c.optString("str_time"), "status", status, "class", c.optString("class")));
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// DelOrder: cancels the caller's booking of a course that has not started; the booking
		// reward goes back.
		s.on("course", "DelOrder", r -> {
			User u = r.needUser();
			JSONObject o = order(u, r.get("aid"));
			if (o == null) {
				throw new StubServer.Fail("0", "您没有预约该课程");
			}
			if (!LocalDateTime.now().isBefore(time(course(o), 0))) {
				throw new StubServer.Fail("0", "课程已开始，不能取消");
			}
			store.orders.remove(o);
			u.money -= store.rule(13);
			return StubServer.ok(null);
		});
		// MomType: per date, the types of its mothers' activities.
		s.on("course", "MomType", r -> {
			JSONObject days = new JSONObject();
			for (JSONObject m : list("moms")) {
				if (!days.has(date(m))) {
					days.put(date(m), new JSONArray());
				}
				days.optJSONArray(date(m)).put(m.optString("activity_type"));
			}
			return StubServer.ok(days);
		});
		// DayMom: the mothers' activities of one day, paged.
		s.on("course", "DayMom", r -> {
			JSONArray res = new JSONArray();
			for (JSONObject m : onDay("moms", r.need("day", "请选择日期"))) {
				res.put(StubServer.obj("aid", m.optString("aid"), "activity_type", m.optString("activity_type"),
						"title", m.optString("title"), "str_time", m.optString("str_time")));
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// MomDetail: one activity.
		s.on("course", "MomDetail", r -> {
			JSONObject m = find("moms", r.get("aid"), "活动不存在");
			return StubServer.ok(StubServer.obj("aid", m.optString("aid"), "title", m.optString("title"),
					"content", m.optString("content"), "activity_type", m.optString("activity_type"),
					"str_date", date(m), "str_time", m.optString("str_time")));
		});
	}

	private List<JSONObject> list(String key) {
		JSONArray all = store.object("courses").optJSONArray(key);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			out.add(all.optJSONObject(i));
		}
		return out;
	}

	private JSONObject find(String key, String aid, String info) {
		for (JSONObject o : list(key)) {
			if (o.optString("aid").equals(aid)) {
				return o;
			}
		}
		throw new StubServer.Fail("0", info);
	}

	/** The entries dated on the day ("yyyy-MM-dd"), by start time. */
	private List<JSONObject> onDay(String key, String day) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list(key)) {
			if (date(o).equals(day)) {
				out.add(o);
			}
		}
		out.sort((a, b) -> a.optString("str_time").compareTo(b.optString("str_time")));
		return out;
	}

	private JSONObject course(JSONObject order) {
		return find("courses", order.optString("aid"), "课程不存在");
	}

	private JSONObject order(User u, String aid) {
		for (JSONObject o : store.orders) {
			if (o.optString("uid").equals(u.uid) && o.optString("aid").equals(aid)) {
				return o;
			}
		}
		return null;
	}

	/** The date of a course or activity: today moved by its "day" offset. */
	static String date(JSONObject o) {
		return LocalDate.now().plusDays(o.optInt("day")).toString();
	}

	/** Its start (part 0) or end (part 1) time. */
	private static LocalDateTime time(JSONObject o, int part) {
		return LocalDate.now().plusDays(o.optInt("day"))
				.atTime(LocalTime.parse(o.optString("str_time").split("-")[part]));
	}
}
