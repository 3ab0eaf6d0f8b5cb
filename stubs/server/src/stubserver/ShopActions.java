// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** user.php goods, exchanges, address, messages, collections and suggestions. */
class ShopActions {
	private final Store store;
	/** Exchanges made: uid, aid, title, litpic, zmd_price, change_time. */
	private final List<JSONObject> exchanges = new ArrayList<JSONObject>();

	ShopActions(StubServer s) {
		store = s.store();
		// GoodList: the goods of data/goods.json, paged, with their state and days left.
		s.on("user", "GoodList", r -> {
			JSONArray goods = store.array("goods");
			JSONArray all = new JSONArray();
			for (int i = 0; i < goods.length(); i++) {
				all.put(good(goods.optJSONObject(i), false));
			}
			return StubServer.ok(CoreActions.page(all, r));
		});
		// GoodDetail: one good by gid, with its description.
		s.on("user", "GoodDetail", r -> StubServer.ok(good(find(r.get("gid")), true)));
		// ChangeGood: exchanges the good aid for its price in beans, sent to the stored address.
		s.on("user", "ChangeGood", r -> {
			User u = r.needUser();
			JSONObject g = find(r.get("aid"));
			int price = g.optInt("zmd_price");
			if (u.address == null) {
				throw new StubServer.Fail("0", "请先填写收货地址");
			}
			if (state(g) == 1) {
				throw new StubServer.Fail("0", "该商品还未开始兑换");
			}
			if (state(g) == 2) {
				throw new StubServer.Fail("0", "该商品已兑换完");
			}
			if (u.money < price) {
				throw new StubServer.Fail("0", "您的豆不够");
			}
			u.money -= price;
			g.put("stock_num", String.valueOf(g.optInt("stock_num") - 1));
			exchanges.add(StubServer.obj("uid", u.uid, "aid", g.optString("aid"), "title", g.optString("title"),
					"litpic", store.img(g.optString("litpic")), "zmd_price", String.valueOf(price),
					"change_time", Store.now()));
			store.message(u, "兑换成功：" + g.optString("title"), "您用" + price + "豆兑换了"
					+ g.optString("title") + "，将寄往" + u.address.optString("str_province")
					+ u.address.optString("str_city") + u.address.optString("str_area")
					+ u.address.optString("address") + "。");
			return StubServer.ok(StubServer.obj("money", String.valueOf(u.money)));
		});
		// MyGoodList: the caller's exchanges, newest first.
		s.on("user", "MyGoodList", r -> {
			User u = r.needUser();
			JSONArray res = new JSONArray();
			for (int i = exchanges.size() - 1; i >= 0; i--) {
				if (exchanges.get(i).optString("uid").equals(u.uid)) {
					res.put(exchanges.get(i));
				}
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// Address: the caller's receiving address, or empty data when none is stored.
		s.on("user", "Address", r -> StubServer.ok(r.needUser().address));
		// ModAddress: stores the receiving address with the picked place's codes and names.
		s.on("user", "ModAddress", r -> {
			User u = r.needUser();
			r.need("realname", "请填写收货人");
			r.need("mobile", "请填写手机号码");
			r.need("province", "请选择所在地区");
			r.need("address", "请填写详细地址");
			JSONObject a = new JSONObject();
			for (String key : new String[] { "realname", "mobile", "zipcode", "address", "province", "city",
					"area", "str_province", "str_city", "str_area" }) {
				a.put(key, r.get(key));
			}
			u.address = a;
			return StubServer.ok(a);
		});
		// MyMsg: the messages kept for the caller (answers, exchanges...), newest first.
		s.on("user", "MyMsg", r -> {
			User u = r.needUser();
			JSONArray res = new JSONArray();
			for (int i = store.messages.size() - 1; i >= 0; i--) {
				JSONObject m = store.messages.get(i);
				if (m.optString("uid").equals(u.uid)) {
					res.put(StubServer.obj("type", "sys", "subject", m.optString("title"),
							"typeinfo", m.optString("content"), "sendtime", m.optString("time")));
				}
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// MyCollect: the caller's collected articles (type sys) or threads (type gthread), newest first.
		s.on("user", "MyCollect", r -> {
			User u = r.needUser();
			JSONArray res = new JSONArray();
			for (int i = store.collects.size() - 1; i >= 0; i--) {
				JSONObject c = store.collects.get(i);
				if (c.optString("uid").equals(u.uid) && c.optString("type").equals(r.get("type"))) {
					res.put(StubServer.obj("aid", c.optString("id"), "mid", u.uid, "type", c.optString("type"),
							"subject", c.optString("title"), "addtime", c.optString("time")));
				}
			}
			return StubServer.ok(CoreActions.page(res, r));
		});
		// Suggest: keeps a feedback text, with the caller when logged in.
		s.on("user", "Suggest", r -> {
			String content = r.need("content", "请输入您的意见");
			User u = r.user();
			store.suggests.add(StubServer.obj("uid", u == null ? "" : u.uid, "content", content,
					"time", Store.now()));
			return StubServer.ok(null);
		});
	}

	private JSONObject find(String aid) {
		JSONArray goods = store.array("goods");
		for (int i = 0; i < goods.length(); i++) {
			if (goods.optJSONObject(i).optString("aid").equals(aid)) {
				return goods.optJSONObject(i);
			}
		}
		throw new StubServer.Fail("0", "商品不存在");
	}

	/** 0 on offer, 1 not on offer yet (uptime to come), 2 none left. */
	private static int state(JSONObject g) {
		if (g.optInt("stock_num") <= 0) {
			return 2;
		}
		return g.optString("uptime").compareTo(Store.today()) > 0 ? 1 : 0;
	}

	/** A good as the app reads it: the editor's fields, the picture URL, state and days left. */
	private JSONObject good(JSONObject g, boolean details) throws Exception {
		JSONObject o = new JSONObject();
		for (Iterator<String> keys = g.keys(); keys.hasNext();) {
			String key = keys.next();
			if (details || !key.equals("product_detailS")) {
				o.put(key, g.optString(key));
			}
		}
		o.put("litpic", store.img(g.optString("litpic")));
		o.put("good_status", String.valueOf(state(g)));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long left = Math.round((day.parse(g.optString("down_time")).getTime()
				- day.parse(Store.today()).getTime()) / 86400000.0);
		o.put("down_time", Math.max(0, left) + "天");
		return o;
	}
}
