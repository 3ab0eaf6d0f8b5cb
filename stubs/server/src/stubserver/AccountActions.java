package stubserver;

/** login.php and the account actions of user.php. */
class AccountActions {

	AccountActions(StubServer s) {
		final Store store = s.store();
		// login.php login: phone and password ("wis"); the first login of a day earns rule 2.
		s.on("login", "login", r -> {
			User u = store.byMobile(r.get("mobile"));
			if (u == null || !store.checkPwd(u, r.get("pwd"))) {
				return StubServer.fail("200005", "手机号或密码错误");
			}
			return loginReply(store, u, r);
		});
	}

	/** Issues a token and answers it with the user's info; takes the phone's due date if the user has none. */
	static org.json.JSONObject loginReply(Store store, User u, Req r) {
		if (u.birthDate.isEmpty()) {
			u.birthDate = r.get("birth_date");
		}
		store.awardDaily(u, 2, 2);
		String token = store.login(u);
		org.json.JSONObject info = u.info(store);
		return StubServer.ok(StubServer.obj("oauth_token", token, "expires", "2592000", "user_info", info));
	}
}
