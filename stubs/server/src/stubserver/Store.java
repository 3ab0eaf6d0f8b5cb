// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The stand-in server's state, kept in memory: users and their tokens, uploads, collections,
 * messages, and the editor-made content read from the data folder.
 */
public class Store {
	public final File dataDir;
	public String baseUrl;
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, User> tokens = new HashMap<String, User>();
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Verification codes sent and not used yet, by mobile (no SMS gateway: printed to the console). */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Collections: uid, type ("sys" article or "gthread" thread), id, title, time. */
	public final List<JSONObject> collects = new ArrayList<JSONObject>();
	/** Comments on articles, videos and courses: id, aid, uid, msg, dtime, and who liked them (ups). */
	public final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** Reports: id (of the thread, reply or comment), type (1 thread, 2 reply, 3 comment), reason, uid. */
	public final List<JSONObject> reports = new ArrayList<JSONObject>();
	/** Course bookings: id, aid (course), uid, dtime. */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** Task articles done: "uid:aid". */
	public final java.util.Set<String> completes = new java.util.HashSet<String>();
	/** Messages to users: uid, title, content, time. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** Feedback: uid ("" when sent logged out), content, time. */
	public final List<JSONObject> suggests = new ArrayList<JSONObject>();
	public final String clientSecret = UUID.randomUUID().toString().replace("-", "");
	public final String appKid = UUID.randomUUID().toString().substring(0, 8);
	private final Map<String, Object> data = new HashMap<String, Object>();
	private int seq = 1000;

	Store(File dataDir) {
		this.dataDir = dataDir;
		JSONArray seed = array("users");
		for (int i = 0; i < seed.length(); i++) {
			JSONObject u = seed.optJSONObject(i);
			User user = addUser(u.optString("mobile"), u.optString("pwd"), u.optString("uname"));
			user.money = u.optInt("money");
			user.birthDate = u.optString("birth_date");
		}
	}

	public synchronized int nextId() {
		return ++seq;
	}

	/** The content of data/<name>.json, read once. */
	public synchronized Object data(String name) {
		if (!data.containsKey(name)) {
			try {
				String text = new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()),
						StandardCharsets.UTF_8);
				data.put(name, new JSONTokener(text).nextValue());
			} catch (Exception e) {
				throw new IllegalStateException("data/" + name + ".json: " + e, e);
			}
		}
		return data.get(name);
	}

	public JSONArray array(String name) {
		return (JSONArray) data(name);
	}

	public JSONObject object(String name) {
		return (JSONObject) data(name);
	}

	/** An article, video or task article by aid (data/articles.json, then data/tasks.json), or null. */
	public JSONObject article(String aid) {
		for (String name : new String[] { "articles", "tasks" }) {
			JSONArray all = array(name);
			for (int i = 0; i < all.length(); i++) {
				if (all.optJSONObject(i).optString("aid").equals(aid)) {
					return all.optJSONObject(i);
				}
			}
		}
		return null;
	}

	public User addUser(String mobile, String pwd, String uname) {
		User u = new User(String.valueOf(nextId()));
		u.mobile = mobile;
		u.pwdHash = md5(u.uid + pwd);
		u.uname = uname;
		users.put(u.uid, u);
		return u;
	}

	public boolean checkPwd(User u, String pwd) {
		return u.pwdHash.equals(md5(u.uid + pwd));
	}

	public void setPwd(User u, String pwd) {
		u.pwdHash = md5(u.uid + pwd);
	}

	public User byMobile(String mobile) {
		for (User u : users.values()) {
			if (!mobile.isEmpty() && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/** Issues a new token for the user. */
	public String login(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return token;
	}

	/** The beans of rule i, counted as the app counts them: the add rules first, then the minus rules. */
	public int rule(int i) {
		JSONArray add = object("rules").optJSONArray("add");
		JSONArray minus = object("rules").optJSONArray("minus");
		JSONObject r = i < add.length() ? add.optJSONObject(i) : minus.optJSONObject(i - add.length());
		return r == null ? 0 : r.optInt("wis_money");
	}

	/** Adds (or, for a minus rule, takes) the beans of rule i and returns them. */
	public int award(User u, int i) {
		u.money += rule(i);
		return rule(i);
	}

	/** Awards rule i at most once a day under the given key; true when it was awarded now. */
	public boolean awardDaily(User u, int i, int key) {
		if (today().equals(u.dayAwards.get(key))) {
			return false;
		}
		u.dayAwards.put(key, today());
		award(u, i);
		return true;
	}

	/** Keeps an uploaded file and returns the URL it is served under. */
	public String upload(byte[] bytes) {
		String name = nextId() + ".jpg";
		uploads.put(name, bytes);
		return baseUrl + "/upload/" + name;
	}

	/** The URL of a picture in data/img. */
	public String img(String name) {
		return name == null || name.isEmpty() ? "" : baseUrl + "/img/" + name;
	}

	public void message(User u, String title, String content) {
		messages.add(StubServer.obj("uid", u.uid, "title", title, "content", content, "time", now()));
	}

	/** Days pregnant today for a due date (280 days after the start), or "" without one. */
	public String pregnantDays(String dueDate) {
		try {
			long due = new SimpleDateFormat("yyyy-MM-dd").parse(dueDate).getTime();
			long todayMs = new SimpleDateFormat("yyyy-MM-dd").parse(today()).getTime();
			return String.valueOf(280 - Math.round((due - todayMs) / 86400000.0));
		} catch (Exception e) {
			return "";
		}
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
