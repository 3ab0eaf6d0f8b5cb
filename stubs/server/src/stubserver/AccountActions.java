// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** login.php and the account actions of user.php. */
class AccountActions {

	private final Store store;
	private final Random random = new Random();
	/** Users who completed their profile once (rule 1). */
	private final Set<String> profiled = new HashSet<String>();

	AccountActions(StubServer s) {
		store = s.store();
		// login.php send_code: a registration (or card binding) code for a valid phone number.
		s.on("login", "send_code", r -> {
			sendCode(validMobile(r));
			return StubServer.ok(null).put("info", "验证码已发送，请注意查收");
		});
		// login.php reg: phone, the code sent to it and a password; registering earns rule 0.
		s.on("login", "reg", r -> {
			String mobile = validMobile(r);
			if (store.byMobile(mobile) != null) {
				return StubServer.fail("200002", "您的手机号已经注册了");
			}
			useCode(mobile, r.get("active_code"));
			String pwd = validPwd(r);
			User u = store.addUser(mobile, pwd, "");
			u.uname = "孕妈" + u.uid;
			store.award(u, 0);
			JSONObject data = reply(u);
			data.put("uname", u.uname);
			return StubServer.ok(data);
		});
		// login.php check_uname: status 1 while no other user has the nickname.
		s.on("login", "check_uname", r -> {
			freeName(r);
			return StubServer.ok(null);
		});
		// login.php add_info: the nickname and, sent as multipart, the face; the first time earns rule 1.
		s.on("login", "add_info", r -> {
			User u = r.needUser();
			u.uname = freeName(r);
			saveFace(u, r);
			if (profiled.add(u.uid)) {
				store.award(u, 1);
			}
			return StubServer.ok(StubServer.obj("uname", u.uname, "face", u.face));
		});
		// login.php login: phone and password ("wis"), or type qq or wx (weixin when a start replays
		// it) with the hashed QQ openid or WeChat code in mobile (a first such login makes the
		// account and answers 200020); the first login of a day earns rule 2. A QQ login brings
		// QQ's access token as pwd: the real service asks QQ whose token it is; with no QQ here,
		// the stand-in only requires one.
		s.on("login", "login", r -> {
			if (Arrays.asList("qq", "wx", "weixin").contains(r.get("type"))) {
				String openid = r.need("mobile", "缺少QQ账号");
				if ("qq".equals(r.get("type"))) {
					r.need("pwd", "缺少QQ授权");
				}
				for (User u : store.users.values()) {
					if (openid.equals(u.openid)) {
						return loginReply(store, u, r);
					}
				}
				User u = store.addUser("", UUID.randomUUID().toString(), "");
				u.uname = "孕妈" + u.uid;
				u.openid = openid;
				u.height = r.get("height").isEmpty() ? u.height : r.get("height");
				u.weight = r.get("weight").isEmpty() ? u.weight : r.get("weight");
				store.award(u, 0);
				JSONObject answer = loginReply(store, u, r);
				answer.put("status", "200020");
				return answer;
			}
			User u = store.byMobile(r.get("mobile"));
			if (u == null || !store.checkPwd(u, r.get("pwd"))) {
				return StubServer.fail("200005", "手机号或密码错误");
			}
			return loginReply(store, u, r);
		});
		// login.php send_code_pwd: without active_code sends a code to a registered phone; with it
		// (and pwd) sets the new password.
		s.on("login", "send_code_pwd", r -> {
			User u = store.byMobile(r.need("mobile", "请输入手机号"));
			if (u == null) {
				return StubServer.fail("200003", "该手机号尚未注册");
			}
			if (r.get("active_code").isEmpty()) {
				sendCode(u.mobile);
				return StubServer.ok(null);
			}
			useCode(u.mobile, r.get("active_code"));
			store.setPwd(u, validPwd(r));
			return StubServer.ok(null);
		});
		// login.php loginout: the token is no longer valid.
		s.on("login", "loginout", r -> {
			r.needUser();
			store.tokens.remove(r.get("oauth_token"));
			return StubServer.ok(null);
		});
		// user.php UserInfo: the caller's profile, with cardinfo once a card is bound.
		s.on("user", "UserInfo", r -> StubServer.ok(r.needUser().info(store)));
		// user.php ModUser: due date, height and weight when sent; the face as multipart.
		s.on("user", "ModUser", r -> {
			User u = r.needUser();
			u.birthDate = r.get("birth_date").isEmpty() ? u.birthDate : r.get("birth_date");
			u.height = r.get("height").isEmpty() ? u.height : r.get("height");
			u.weight = r.get("weight").isEmpty() ? u.weight : r.get("weight");
			saveFace(u, r);
			return StubServer.ok(u.info(store));
		});
		// user.php BindCard: the member card sold to a phone (data/cards.json), with the code sent to
		// that phone; the first binding earns rule 9.
		s.on("user", "BindCard", r -> {
			User u = r.needUser();
			String mobile = r.need("mobile", "请输入手机号");
			JSONObject card = null;
			JSONArray cards = store.array("cards");
			for (int i = 0; i < cards.length(); i++) {
				if (mobile.equals(cards.optJSONObject(i).optString("tel"))) {
					card = new JSONObject(cards.optJSONObject(i).toString());
				}
			}
			if (card == null) {
				return StubServer.fail("200016", "该手机号没有会员卡");
			}
			for (User other : store.users.values()) {
				if (other != u && other.card != null && card.optString("aid").equals(other.card.optString("aid"))) {
					return StubServer.fail("200017", "该会员卡已被绑定");
				}
			}
			useCode(mobile, r.get("active_code"));
			card.put("bund_mid", u.uid);
			if (u.card == null) {
				store.award(u, 9);
			}
			u.card = card;
			return StubServer.ok(card);
		});
	}

	/** Issues a token and answers it with the user's info; takes the phone's due date if the user has none. */
	static JSONObject loginReply(Store store, User u, Req r) {
		if (u.birthDate.isEmpty()) {
			u.birthDate = r.get("birth_date");
		}
		store.awardDaily(u, 2, 2);
		String token = store.login(u);
		return StubServer.ok(StubServer.obj("oauth_token", token, "expires", "2592000", "user_info", u.info(store)));
	}

	private JSONObject reply(User u) {
		return StubServer.obj("oauth_token", store.login(u), "expires", "2592000", "user_info", u.info(store));
	}

	private static String validMobile(Req r) {
		if (!r.get("mobile").matches("1\\d{10}")) {
			throw new StubServer.Fail("200001", "请输入合法的手机号");
		}
		return r.get("mobile");
	}

	private static String validPwd(Req r) {
		if (r.get("pwd").length() < 6 || r.get("pwd").length() > 16) {
			throw new StubServer.Fail("200011", "密码必须是6-16个字符");
		}
		return r.get("pwd");
	}

	/** A new code for the phone; without an SMS gateway it is printed on the server's console. */
	private void sendCode(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.codes.put(mobile, code);
		System.out.println("stub server: verification code for " + mobile + " is " + code);
	}

	/** Checks the code sent to the phone and uses it up. */
	private void useCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(store.codes.get(mobile))) {
			throw new StubServer.Fail("200009", "验证码错误或验证码已过期");
		}
		store.codes.remove(mobile);
	}

	/** The nickname sent, refused when empty or when another user has it. */
	private String freeName(Req r) {
		String uname = r.need("uname", "请输入昵称");
		User me = r.user();
		for (User u : store.users.values()) {
			if (u != me && uname.equals(u.uname)) {
				throw new StubServer.Fail("200015", "此昵称已被占用");
			}
		}
		return uname;
	}

	/** Keeps an uploaded face (multipart part "face") and serves it back by URL. */
	private void saveFace(User u, Req r) {
		byte[] face = r.files.get("face");
		if (face != null && face.length > 0) {
			u.face = store.upload(face);
		}
	}
}
