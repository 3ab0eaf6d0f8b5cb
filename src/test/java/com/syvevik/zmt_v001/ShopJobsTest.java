/*
 * Drives the shop screens under Robolectric and checks them against the records that store()
 * exposes: the beans screen with its balance and goods grid, exchanging a good on the details
 * screen, picking and saving a delivery address, the user's messages and favourites, and the
 * settings and feedback screens. Each test first puts users, addresses, messages or favourites
 * into the store, then starts screens through the shared start helper. It waits with waitFor
 * wherever data loads asynchronously, and then checks both the views and the store. One screen
 * hands off to the next through the intent that nextStarted returns, which is passed to the next
 * start call. The private helpers at the end build rows straight from a list's adapter, so item
 * clicks and row texts work without any layout pass.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.activity.AddAddressActivity;
import com.syvevik.zmt_v001.activity.GoodDetailsActivity;
import com.syvevik.zmt_v001.activity.HomeDetailsActivity;
import com.syvevik.zmt_v001.activity.MenuMyCollectActivity;
import com.syvevik.zmt_v001.activity.MenuMyMsgActivity;
import com.syvevik.zmt_v001.activity.MenuZmtRuleActivity;
import com.syvevik.zmt_v001.activity.MoneyActivity;
import com.syvevik.zmt_v001.activity.PostReviewActivity;
import com.syvevik.zmt_v001.activity.SettingActivity;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.SettingData;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import stubserver.User;

/** Jobs G4–G8: beans and goods, the exchange, the address, messages and favourites, settings. */
public class ShopJobsTest extends JobTest {

	/**
	 * The goods grid ends with two rows in special states, sold out in row 5 and coming soon in
	 * row 4, while row 0 costs 30.
	 */
	@Test
	public void beansShowBalanceGoodsAndRules() {
		// The name and balance are asserted without waiting, so the demo user must exist before
		// the screen starts.
		demoUser();
		MoneyActivity money = start(MoneyActivity.class);
		assertEquals("小芽妈妈", text(money, R.id.money_name));
		assertEquals("50", text(money, R.id.money_count));
		AbsListView grid = (AbsListView) money.findViewById(R.id.money_griv);
		// Goods load asynchronously, so the grid has no adapter at first; the null check must come
		// before the count.
		waitFor("goods", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		// row builds a fresh view from the adapter, so any position can be read whether or not it
		// has been laid out.
		TextView state = (TextView) row(grid, 5).findViewById(R.id.item_money_date);
		assertEquals("抢完了", state.getText().toString());
		assertEquals("敬请期待", ((TextView) row(grid, 4).findViewById(R.id.item_money_date)).getText().toString());
		assertEquals("30", ((TextView) row(grid, 0).findViewById(R.id.item_money_cost)).getText().toString());

		// Position and id are both 1, which is the second good; its gid and name must travel to
		// the details screen as extras.
		grid.performItemClick(row(grid, 1), 1, 1);
		Intent details = nextStarted(money);
		assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("502", details.getStringExtra("gid"));
		assertEquals("叶酸片（90片装）", details.getStringExtra("name"));

		click(money, R.id.money_tips);
		Intent rules = nextStarted(money);
		// The rules screen is started from the intent the tips button sent, so it is created
		// exactly as that tap would open it.
		MenuZmtRuleActivity rule = start(MenuZmtRuleActivity.class, rules);
		AbsListView list = (AbsListView) rule.findViewById(R.id.zmtrule_add);
		// The 18 rows are split into sections under heading rows: row 0 heads what earns beans and
		// row 15 heads what spends them. Row 1, registration, earns 20, and row 16 costs -10.
		waitFor("rules", () -> list.getAdapter().getCount() == 18);
		assertEquals("获取豆", rowText(list, 0, R.id.item_zmt_rule_name));
		assertEquals("注册", rowText(list, 1, R.id.item_zmt_rule_name));
		assertEquals("20", rowText(list, 1, R.id.item_zmt_rule_zmt));
		assertEquals("消耗豆", rowText(list, 15, R.id.item_zmt_rule_name));
		assertEquals("-10", rowText(list, 16, R.id.item_zmt_rule_zmt));
	}

	/**
	 * A user with an address and 50 beans buys good 0, which costs 30. The balance becomes 50 - 30
	 * = 20, the stock falls from 12 to 11 and a message is stored. The exchange then shows in the
	 * user's exchange list as -30.
	 */
	@Test
	public void exchangeTakesTheBeansAndShowsInMyExchanges() throws Exception {
		User user = demoUser();
		user.address = address();
		// The screen is built through a controller instead of start so that the same instance can
		// be paused and resumed later to reload the balance.
		ActivityController<MoneyActivity> moneyScreen = Robolectric.buildActivity(MoneyActivity.class).setup();
		// The address reaches BaseData asynchronously. The province and city names are joined by a
		// space, and the empty district adds nothing, giving the awaited text.
		waitFor("address", () -> "北京市 东城区".equals(BaseData.getSingleInsBaseData(moneyScreen.get()).getUserAddresss()));
		GoodDetailsActivity details = openGood(moneyScreen.get(), 0);
		// The balance and the price come from separate loads, so both are awaited before the buy
		// button is pressed.
		waitFor("balance and price", () -> "50".equals(text(details, R.id.goodd_bottom_zmdprice))
				&& "30".equals(text(details, R.id.goodd_cost)));
		assertEquals("孕妇专用纯棉哺乳枕", text(details, R.id.goodd_name));
		assertEquals("还剩 12个", text(details, R.id.goodd_last));

		click(details, R.id.goodd_bottom_buy);
		// The label changes only once the purchase response has been applied: 50 - 30 = 20.
		waitFor("new balance", () -> "20".equals(text(details, R.id.goodd_bottom_zmdprice)));
		assertEquals(20, user.money);
		assertEquals("11", store().array("goods").optJSONObject(0).optString("stock_num"));
		assertTrue(store().messages.get(0).optString("title").contains("孕妇专用纯棉哺乳枕"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("兑换成功", ((TextView) dialog.findViewById(R.id.goodd_tips_tips)).getText().toString());
		dialog.findViewById(R.id.goodd_tips_ok).performClick();
		// Pressing OK on the success dialog closes the details screen.
		assertTrue(details.isFinishing());

		// Pausing and resuming makes the beans screen show the new balance, which is read right
		// after resume.
		moneyScreen.pause().resume();
		assertEquals("20", text(moneyScreen.get(), R.id.money_count));
		MenuZmtRuleActivity rule = start(MenuZmtRuleActivity.class);
		// The exchange tab fills a second list with the user's exchanges.
		click(rule, R.id.zmtrule_rg_dh);
		AbsListView list = (AbsListView) rule.findViewById(R.id.zmtdh_lisv);
		waitFor("my exchanges", () -> list.getAdapter().getCount() == 1);
		// The name cell holds the good's name followed by a newline and more text, so only the
		// prefix is compared.
		assertTrue(rowText(list, 0, R.id.item_zmt_rule_name).startsWith("孕妇专用纯棉哺乳枕\n"));
		assertEquals("-30", rowText(list, 0, R.id.item_zmt_rule_zmt));
	}

	/**
	 * With no address on the user, buying shows a prompt instead of charging. OK leads to the
	 * address form, and the balance stays at 50.
	 */
	@Test
	public void exchangeWithoutAddressOpensTheAddressScreen() {
		User user = demoUser();
		GoodDetailsActivity details = openGood(start(MoneyActivity.class), 0);
		waitFor("price", () -> "30".equals(text(details, R.id.goodd_cost)));
		click(details, R.id.goodd_bottom_buy);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先去填写您的收货地址", ((TextView) dialog.findViewById(R.id.goodd_tips_tips)).getText().toString());
		dialog.findViewById(R.id.goodd_tips_ok).performClick();
		assertEquals(AddAddressActivity.class.getName(), nextStarted(details).getComponent().getClassName());
		assertEquals(50, user.money);
	}

	/**
	 * Good 2 costs 80, which is more than the 50 beans held. Buying shows a refusal dialog, and
	 * neither the balance nor the stock of 8 changes.
	 */
	@Test
	public void exchangeWithTooFewBeansShowsTheDialog() {
		User user = demoUser();
		user.address = address();
		MoneyActivity money = start(MoneyActivity.class);
		// Any non-empty address will do here; it keeps the refusal down to the beans alone.
		waitFor("address", () -> !BaseData.getSingleInsBaseData(money).getUserAddresss().isEmpty());
		GoodDetailsActivity details = openGood(money, 2);
		waitFor("price", () -> "80".equals(text(details, R.id.goodd_cost)));
		click(details, R.id.goodd_bottom_buy);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.goodd_tips_tips)).getText().toString().startsWith("无法兑换\n"));
		dialog.findViewById(R.id.goodd_tips_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(50, user.money);
		assertEquals("8", store().array("goods").optJSONObject(2).optString("stock_num"));
	}

	/**
	 * Typed fields and the province, city and district chosen through three pickers must end up in
	 * the saved address as area codes and names.
	 */
	@Test
	public void addressIsPickedFromTheAreaDataSavedAndReadBack() {
		User user = demoUser();
		AddAddressActivity form = start(AddAddressActivity.class);
		type(form, R.id.addaddr_peoplename, "李小芽");
		type(form, R.id.addaddr_addr_details, "中山路1号");
		type(form, R.id.addaddr_addr_code, "210000");
		type(form, R.id.addaddr_phone, "13800000000");
		click(form, R.id.addaddr_choise_area);
		// Each picker is started from the intent the previous one sent, so the chain runs
		// province, then city, then district.
		Activity province = start(ProvinceActivity.class, nextStarted(form));
		Activity area = start(AreaActivity.class, pick(province, R.id.lisv_province, "江苏省"));
		Activity qu = start(QuActivity.class, pick(area, R.id.lisv_area, "南京市"));
		// The district pick starts the form again with a new intent rather than returning a
		// result.
		Intent back = pick(qu, R.id.lisv_qu, "玄武区");
		assertEquals(AddAddressActivity.class.getName(), back.getComponent().getClassName());

		// A new form instance started from that intent still shows the typed name and phone along
		// with the chosen area.
		AddAddressActivity picked = start(AddAddressActivity.class, back);
		assertEquals("江苏省 南京市 玄武区", text(picked, R.id.addaddr_choise_areade));
		assertEquals("李小芽", text(picked, R.id.addaddr_peoplename));
		assertEquals("13800000000", text(picked, R.id.addaddr_phone));
		click(picked, R.id.save_addaddr);
		waitFor("saved", () -> picked.isFinishing());
		// The stored codes come from the area data for the picked names: 320000, 320100 and
		// 320102.
		assertEquals("320000", user.address.optString("province"));
		assertEquals("320100", user.address.optString("city"));
		assertEquals("320102", user.address.optString("area"));
		assertEquals("玄武区", user.address.optString("str_area"));
		assertEquals("中山路1号", user.address.optString("address"));
		// The local copy puts a space only between province and city, while the form's area label
		// separates all three names with spaces.
		assertEquals("江苏省 南京市玄武区", BaseData.getSingleInsBaseData(picked).getUserAddresss());

		// A form started without extras reads the saved address back asynchronously, so the test
		// waits for the name first.
		AddAddressActivity again = start(AddAddressActivity.class);
		waitFor("address read back", () -> "李小芽".equals(text(again, R.id.addaddr_peoplename)));
		assertEquals("江苏省 南京市 玄武区", text(again, R.id.addaddr_choise_areade));
		assertEquals("210000", text(again, R.id.addaddr_addr_code));
	}

	/**
	 * Another user's message and favourite are also in the store, and each list must hold only the
	 * demo user's single record.
	 */
	@Test
	public void messagesAndFavouritesListTheUsersOwn() throws Exception {
		User user = demoUser();
		User other = store().addUser("13900000000", "123456", "别人");
		store().message(user, "专家回答了您的问题", "孕期补钙的问题已有回答。");
		store().message(other, "别人的消息", "");
		// The type field decides which favourites list shows a record: sys appears among articles,
		// gthread among threads.
		store().collects.add(collect(user, "sys", "101", "孕早期如何缓解孕吐"));
		store().collects.add(collect(other, "sys", "102", "别人收藏的文章"));

		MenuMyMsgActivity msg = start(MenuMyMsgActivity.class);
		AbsListView msgs = (AbsListView) msg.findViewById(R.id.mmsg_lisv);
		// Only the adapter is awaited; the count of 1 is then asserted, so the other user's record
		// must have been left out.
		waitFor("messages", () -> msgs.getAdapter() != null);
		assertEquals(1, msgs.getAdapter().getCount());
		assertEquals("专家回答了您的问题", rowText(msgs, 0, R.id.item_mmyques_title));

		MenuMyCollectActivity fav = start(MenuMyCollectActivity.class);
		AbsListView list = (AbsListView) fav.findViewById(R.id.mmcollect_lisv);
		waitFor("articles", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("孕早期如何缓解孕吐", rowText(list, 0, R.id.item_mmyques_title));
		list.performItemClick(row(list, 0), 0, 0);
		Intent article = nextStarted(fav);
		assertEquals(HomeDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("aid"));
		// getIntExtra defaults to 0, so a missing isHome extra fails the check as well as a wrong
		// value does.
		assertEquals(2, article.getIntExtra("isHome", 0));

		click(fav, R.id.mmcollect_post);
		// With no thread favourites stored, the list's adapter is set back to null rather than to
		// an empty adapter.
		waitFor("no threads", () -> list.getAdapter() == null);
		// The second click reloads from the store, so the thread added here appears without
		// restarting the screen.
		store().collects.add(collect(user, "gthread", "7001", "分享我的待产包清单"));
		click(fav, R.id.mmcollect_post);
		waitFor("threads", () -> list.getAdapter() != null);
		assertEquals("分享我的待产包清单", rowText(list, 0, R.id.item_mmyques_title));
		list.performItemClick(row(list, 0), 0, 0);
		Intent thread = nextStarted(fav);
		assertEquals(PostReviewActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("7001", thread.getStringExtra("tid"));
	}

	/**
	 * The settings screen shows the version and the about text taken from the store, and keeps the
	 * version in SettingData. Feedback is stored under the user's uid.
	 */
	@Test
	public void settingsShowTheServersTextAndFeedbackIsKept() {
		User user = demoUser();
		SettingActivity setting = start(SettingActivity.class);
		waitFor("settings", () -> "当前版本：1.0.0".equals(text(setting, R.id.setting_version)));
		// The expected text is read from the store's settings, so the check follows whatever the
		// store holds.
		assertEquals(store().object("settings").optString("about_us"), text(setting, R.id.setting_about_us));
		assertEquals("1.0.0", SettingData.getSingleInsSettingData(setting).getVersion_num());

		SettingSuggestActivity suggest = start(SettingSuggestActivity.class);
		type(suggest, R.id.editsuggest_name, "希望增加孕期食谱");
		click(suggest, R.id.editsuggest_commit);
		waitFor("sent", () -> suggest.isFinishing());
		assertEquals("感谢您的反馈", toast());
		assertEquals("希望增加孕期食谱", store().suggests.get(0).optString("content"));
		// The feedback is stored with the logged-in user's uid.
		assertEquals(user.uid, store().suggests.get(0).optString("uid"));
	}

	/**
	 * The good is removed from the store after the grid has loaded. The grid still offers it, but
	 * the details screen gets nothing back, so the price stays empty and buying does nothing.
	 */
	@Test
	public void aGoodGoneFromTheShopCannotBeBought() throws InterruptedException {
		User user = demoUser();
		user.address = address();
		MoneyActivity money = start(MoneyActivity.class);
		waitFor("address", () -> !BaseData.getSingleInsBaseData(money).getUserAddresss().isEmpty());
		AbsListView grid = (AbsListView) money.findViewById(R.id.money_griv);
		waitFor("goods", () -> grid.getAdapter() != null);
		store().array("goods").remove(0);
		GoodDetailsActivity details = openGood(money, 0);
		// The price stays empty here, so there is no change to wait for; settle runs before the
		// checks instead.
		settle();
		assertEquals("", text(details, R.id.goodd_cost));
		click(details, R.id.goodd_bottom_buy);
		// No dialog of any kind is shown, neither the address prompt nor a refusal, and the
		// balance is untouched.
		assertTrue(ShadowAlertDialog.getShownDialogs().isEmpty());
		assertEquals(50, user.money);
	}

	@Test
	public void closingTheGoodAndFavouriteScreensEndsTheirQueues() throws InterruptedException {
		demoUser();
		// The details intent is built directly with a gid and an empty headurl instead of going
		// through the grid.
		closingEndsItsQueue(GoodDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class).putExtra("gid", "501").putExtra("headurl", ""));
		closingEndsItsQueue(MenuMyCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuMyCollectActivity.class));
	}

	/**
	 * No user is logged in, so the empty-text check runs before anything the server does.
	 */
	@Test
	public void emptyFeedbackIsRefused() {
		SettingSuggestActivity suggest = start(SettingSuggestActivity.class);
		// The text is two spaces, so it must count as empty after trimming and be refused with a
		// toast.
		type(suggest, R.id.editsuggest_name, "  ");
		click(suggest, R.id.editsuggest_commit);
		assertEquals("请输入您的意见", toast());
		assertFalse(suggest.isFinishing());
		assertTrue(store().suggests.isEmpty());
	}

	/** Opens the good at a grid position as the beans screen does. */
	private static GoodDetailsActivity openGood(MoneyActivity money, int position) {
		AbsListView grid = (AbsListView) money.findViewById(R.id.money_griv);
		// Only the adapter is awaited, so callers that need a full grid must wait for its count
		// themselves.
		waitFor("goods", () -> grid.getAdapter() != null);
		grid.performItemClick(row(grid, position), position, position);
		return start(GoodDetailsActivity.class, nextStarted(money));
	}

	/**
	 * The district fields are empty, so the joined address holds only the province and city names.
	 */
	private static JSONObject address() {
		return StubServer.obj("realname", "李小芽", "mobile", "13800000000", "zipcode", "100010", "address",
				"东四大街8号", "province", "110000", "city", "110101", "area", "", "str_province", "北京市",
				"str_city", "东城区", "str_area", "");
	}

	/**
	 * The type value selects which favourites list shows the record; the uid ties it to one user.
	 */
	private static JSONObject collect(User user, String type, String id, String title) {
		return StubServer.obj("uid", user.uid, "type", type, "id", id, "title", title, "time", "2026-12-01 09:30:00");
	}

	/** Taps the row showing the name and returns the screen it starts. */
	private static Intent pick(Activity screen, int listId, String name) {
		AbsListView list = (AbsListView) screen.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapter items must be maps with a name key, otherwise the cast fails.
			if (name.equals(((Map<?, ?>) adapter.getItem(i)).get("name"))) {
				list.performItemClick(row(list, i), i, i);
				return nextStarted(screen);
			}
		}
		// A name that is not listed fails with this message instead of returning a null intent.
		throw new AssertionError(name + " is not listed");
	}

	private static android.view.View row(AbsListView list, int position) {
		// Passing a null convertView inflates a new row on every call, so two calls never share a
		// view.
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(AbsListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/**
	 * The text is set directly, with no key events, which is enough for screens that read the
	 * field when a button is clicked.
	 */
	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}
}
