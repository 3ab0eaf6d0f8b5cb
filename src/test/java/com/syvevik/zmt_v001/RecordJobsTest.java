/*
 * Drives the record screen's four forms (taijiao, food, sport, body) as the seeded demo user: each
 * test picks answers, commits, checks the success toast and the user's money in the store, then
 * opens the history screen and reads its first row. openAddRecord must run first, since it logs
 * in, sets user and waits for the rules and the replayed login. Check boxes are found by their
 * shown label with a depth-first walk of the window's views, so a box scrolled out or in a folded
 * group cannot be picked. Dates are compared with strings built from the local calendar.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvevik.zmt_v001.activity.ServiceAddRecordActivity;
import com.syvevik.zmt_v001.activity.ServiceHisActivity;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.vo.SerHisEatObj;
import com.syvevik.zmt_v001.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

/** Jobs F1–F2: the four record forms, each committed and then seen in its history tab. */
@Config(qualifiers = "w360dp-h1600dp")
public class RecordJobsTest extends JobTest {

	/**
	 * Set by openAddRecord; its money field is read straight from the store to see the beans a
	 * commit adds.
	 */
	private User user;

	@Test
	public void taijiaoRecordIsSavedWithBeansAndShownInItsHistory() {
		ServiceAddRecordActivity add = openAddRecord();
		pick(add, "孕3个月", "孕4个月", "2次", "晚上", "10-30分钟", "聆听", "抚摸");
		// A second pick in a question is its answer: the grid redrawn shows only that box checked.
		waitFor("redrawn", () -> true);
		assertFalse(box(add, "孕3个月").isChecked());
		assertTrue(box(add, "孕4个月").isChecked());
		// Read just before the commit, so the check below sees only this record's beans: 2 more.
		int money = user.money;
		click(add, R.id.seraddr_commit);
		waitFor("saved", () -> "记录添加成功".equals(toast()));
		assertEquals("+2斤", text(add, R.id.servicewei_addmoney));
		assertEquals(money + 2, user.money);
		// Tab 0 leaves the history screen on its first tab without a click.
		ListView list = history(add, 0, R.id.lisv_tjhis, 1);
		assertEquals(day(0, "MM.dd"), rowText(list, R.id.item_serhis_tj_date));
		GridView cells = (GridView) list.getChildAt(0).findViewById(R.id.item_serhis_tj_data);
		assertEquals(6, cells.getCount());
		// The saved values come in a fixed order, not the order they were picked: 晚上 was picked
		// before 10-30分钟 but is listed after it.
		assertEquals("孕4个月 2次 10-30分钟 晚上 8672 8678",
				String.join(" ", ((SerHisEatObj) list.getAdapter().getItem(0)).getTodayList()));
	}

	@Test
	public void foodRecordKeepsPicksShowsAdviceAndIsShownInItsHistory() {
		ServiceAddRecordActivity add = openAddRecord();
		pick(add, "孕4个月", "2次", "晚上", "10-30分钟");
		tab(add, R.id.service_add_eat);
		pick(add, "大米");
		// 主食 folded and unfolded: its grid is made anew and still shows the pick.
		ExpandableListView eat = (ExpandableListView) add.findViewById(R.id.eplv_eat);
		eat.collapseGroup(0);
		eat.expandGroup(0);
		waitFor("主食", () -> shown(add, "大米"));
		assertTrue(box(add, "大米").isChecked());
		// Selecting group 6 scrolls it into view; until then its boxes are not shown and find
		// would not match them.
		eat.setSelectedGroup(6);
		waitFor("水产", () -> shown(add, "鲫鱼"));
		pick(add, "鲫鱼");
		// The advice text is shown as soon as the box is checked, before any commit.
		assertTrue(shown(add, "含蛋白质，喝汤利于产后哺乳。"));
		int money = user.money;
		click(add, R.id.seraddr_commit);
		waitFor("saved", () -> "记录添加成功".equals(toast()));
		assertEquals(money + 2, user.money);
		ListView list = history(add, R.id.service_his_eat, R.id.lisv_service_eathis, 1);
		assertEquals(day(0, "yyyy-MM-dd"), rowText(list, R.id.item_serhis_eat_date));
		// Two picks, two values in the saved day's list.
		assertEquals("6423 8475", String.join(" ",
				((SerHisEatObj) list.getAdapter().getItem(0)).getTodayList()));
	}

	@Test
	public void sportRecordIsShownInItsHistory() {
		ServiceAddRecordActivity add = openAddRecord();
		tab(add, R.id.service_add_sport);
		GridView sports = (GridView) add.findViewById(R.id.smw_griv);
		// The long presses go in the order 1, 3, 0; the picked grid must show three children
		// before one can be taken out.
		longPress(sports, 1);
		longPress(sports, 3);
		longPress(sports, 0);
		// a long press on a picked sport takes it out again
		GridView picked = (GridView) add.findViewById(R.id.smw_griv_selected);
		waitFor("picked shown", () -> picked.getChildCount() == 3);
		longPress(picked, 2);
		// 3 picked, one long-pressed away, 2 left; each is saved as a history row of its own,
		// hence 2 rows below.
		assertEquals(2, picked.getCount());
		click(add, R.id.seraddr_commit);
		waitFor("saved", () -> "记录添加成功".equals(toast()));
		ListView list = history(add, R.id.service_his_sport, R.id.lisv_sporthis, 2);
		assertEquals("游泳", rowText(list, R.id.item_serhis_body_binfo));
		assertEquals("30分钟", rowText(list, R.id.item_serhis_body_pro));
		assertEquals(day(0, "yyyy-MM-dd"), rowText(list, R.id.item_serhis_body_date));
	}

	@Test
	public void bodyRecordIsShownInItsHistory() {
		ServiceAddRecordActivity add = openAddRecord();
		tab(add, R.id.service_add_body);
		((EditText) add.findViewById(R.id.seredit_addrecord_taidong)).setText("8");
		click(add, R.id.seraddwei_block1);
		// The dialog opened by the weight block is the latest one shown.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheel_addrecord_weight)).setCurrentItem(42, false);
		((WheelView) wheel.findViewById(R.id.wheel_addrecord_weight_float)).setCurrentItem(5, false);
		wheel.findViewById(R.id.wheel_addrecord_sure).performClick();
		assertEquals("62.5kg", text(add, R.id.ser_addrecord_weightw));
		pick(add, "尿频", "水肿");
		((EditText) add.findViewById(R.id.seredit_addrecord_demo)).setText("下午脚有点肿");
		// A look at another form and back: the body form still holds what it shows.
		tab(add, R.id.service_add_eat);
		tab(add, R.id.service_add_body);
		click(add, R.id.seraddr_commit);
		waitFor("saved", () -> "记录添加成功".equals(toast()));
		ListView list = history(add, R.id.service_his_body, R.id.lisv_serbody, 1);
		// Weight and movement count are joined by a tab; 8 was typed above.
		assertEquals("62.5kg\t8/次", rowText(list, R.id.item_serhis_body_binfo));
		assertEquals("尿频,水肿", rowText(list, R.id.item_serhis_body_pro));
	}

	@Test
	public void commitWithNothingPickedToastsAndKeepsTheDaysBeans() {
		ServiceAddRecordActivity add = openAddRecord();
		click(add, R.id.seraddr_commit);
		// The taijiao form is the one shown first, so its own empty-form message comes.
		assertEquals("请选择胎教形式", toast());
		tab(add, R.id.service_add_eat);
		click(add, R.id.seraddr_commit);
		// The food form has its own empty message; neither empty commit reaches the server, so no
		// wait is needed.
		assertEquals("请选择想要添加的数据", toast());
		// The day's first record of the type still shows its beans.
		pick(add, "大米");
		click(add, R.id.seraddr_commit);
		waitFor("saved", () -> "记录添加成功".equals(toast()));
		assertEquals("+2斤", text(add, R.id.servicewei_addmoney));
	}

	@Test
	public void dateArrowsChangeTheTaijiaoRecordDate() {
		ServiceAddRecordActivity add = openAddRecord();
		click(add, R.id.seraddr_left);
		click(add, R.id.seraddr_left);
		click(add, R.id.seraddr_right);
		// Two steps back and one forward: yesterday.
		assertEquals(day(-1, "yyyy-MM-dd"), text(add, R.id.seraddr_title));
		pick(add, "孕4个月", "2次", "晚上", "10-30分钟", "聆听", "抚摸");
		click(add, R.id.seraddr_commit);
		waitFor("saved", () -> "记录添加成功".equals(toast()));
		ListView list = history(add, 0, R.id.lisv_tjhis, 1);
		assertEquals(day(-1, "MM.dd"), rowText(list, R.id.item_serhis_tj_date));
	}

	/** The app started (rules loaded, the stored login replayed), then the screen the service menu opens. */
	private ServiceAddRecordActivity openAddRecord() {
		// Logged in before the main screen starts, so its start replays this login.
		user = demoUser();
		final BaseData base = BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication());
		// The replayed login stores a new token; the wait below uses the change to know it has
		// answered.
		final String token = base.getStrCurOauth();
		start(MainDrawerActivity.class);
		waitFor("rules and login", () -> "2".equals(base.getZmtRule("rule12")) && !token.equals(base.getStrCurOauth()));
		return start(ServiceAddRecordActivity.class);
	}

	private static void pick(Activity add, String... labels) {
		for (String label : labels) {
			// performClick toggles the box; a second click on a checked box would uncheck it.
			box(add, label).performClick();
		}
	}

	private void tab(Activity add, int id) {
		((RadioButton) add.findViewById(id)).performClick();
		waitFor("tab", () -> true);
	}

	/** Opens the history from the record screen, picks a tab and waits for its rows. */
	private ListView history(Activity add, int tab, int listId, int rows) {
		click(add, R.id.seraddr_his);
		Intent next = nextStarted(add);
		// Robolectric only records the start, so the test starts the history screen itself with
		// the same intent.
		assertEquals(ServiceHisActivity.class.getName(), next.getComponent().getClassName());
		ServiceHisActivity his = start(ServiceHisActivity.class, next);
		if (tab != 0) {
			tab(his, tab);
		}
		final ListView list = (ListView) his.findViewById(listId);
		// Waiting for laid-out children too matters: rowText reads getChildAt(0), which is null
		// until the list has drawn.
		waitFor("history", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows
				&& list.getChildCount() > 0);
		return list;
	}

	private static String rowText(ListView list, int id) {
		// Only the first laid-out row is read.
		return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}

	private static void longPress(GridView grid, int pos) {
		// Calls the listener straight, with pos as position and id; the child at pos must be laid
		// out or the view passed is null.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(pos), pos, pos);
	}

	/** The shown check box with this label. */
	private static CheckBox box(Activity a, String label) {
		CheckBox box = (CheckBox) find(a.getWindow().getDecorView(), label, true);
		assertNotNull("box " + label, box);
		return box;
	}

	private static boolean shown(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text, false) != null;
	}

	private static View find(View v, String text, boolean checkBox) {
		// A view matches only if it is shown and its text equals the label exactly; with checkBox
		// set it must also be a CheckBox, so a plain text with the same label is passed over.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())
				&& (!checkBox || v instanceof CheckBox)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Depth-first in child order: the first match wins when a label appears twice.
				View found = find(((ViewGroup) v).getChildAt(i), text, checkBox);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String day(int offset, String format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, offset);
		// Local time zone and default locale; offset -1 gives yesterday, e.g. for "MM.dd".
		return new SimpleDateFormat(format).format(c.getTime());
	}
}
