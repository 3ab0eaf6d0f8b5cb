// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Start-up actions: the client handshake and the bean rules. */
class CoreActions {

	CoreActions(StubServer s) {
		final Store store = s.store();
		// init.php opclient: hands out the app key, the time stamp and the web secret.
		s.on("init", "opclient", r -> StubServer.ok(StubServer.obj("app_mkid", store.appKid,
				"time", store.clientSecret.substring(0, 10), "client_secret", store.clientSecret)));
		// user.php MoneyRule: the earn ("add") and spend ("minus") rules, paged.
		s.on("user", "MoneyRule", r -> {
			JSONObject rules = store.object("rules");
			return StubServer.ok(StubServer.obj("add", page(rules.optJSONArray("add"), r),
					"minus", page(rules.optJSONArray("minus"), r)));
		});
		// user.php SystemSet: the settings an editor keeps (about text, version, agreement...).
		s.on("user", "SystemSet", r -> StubServer.ok(store.object("settings")));
	}

	/** One page of a list, by the request's page (from 1) and count (default 10), under "res". */
	static JSONObject page(JSONArray all, Req r) {
		int count = Math.max(1, r.num("count", 10));
		int from = (Math.max(1, r.num("page", 1)) - 1) * count;
		JSONArray res = new JSONArray();
		for (int i = from; i < all.length() && i < from + count; i++) {
			res.put(all.opt(i));
		}
		return StubServer.obj("res", res, "count", String.valueOf(all.length()), "page", r.get("page"));
	}
}
