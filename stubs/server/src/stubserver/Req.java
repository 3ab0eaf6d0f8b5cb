// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** One request to the stand-in server: its query and form fields, its uploaded files, the caller. */
public class Req {
	public final Map<String, String> p = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final Store store;

	Req(Store store) {
		this.store = store;
	}

	/** A field, or "" when it was not sent. */
	public String get(String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	public int num(String key, int def) {
		try {
			return Integer.parseInt(get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The user of the oauth_token sent, or null. */
	public User user() {
		return store.tokens.get(get("oauth_token"));
	}

	/** The caller, or the "log in first" answer when the token is missing or unknown. */
	public User needUser() {
		User u = user();
		if (u == null) {
			throw new StubServer.Fail("100005", "请您先登录");
		}
		return u;
	}

	/** Refuses the request with a message unless the field was sent. */
	public String need(String key, String info) {
		if (get(key).isEmpty()) {
			throw new StubServer.Fail("0", info);
		}
		return get(key);
	}
}
