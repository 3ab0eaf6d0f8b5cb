/*
 * Covers the first start and the main screen: the due date and height and weight screens shown on
 * a fresh install, the keys, rules and home list loaded from the server, and the side menu for
 * logged-out and logged-in users. It also covers the centre button's dialog, automatic login from
 * stored credentials with its daily beans, double back to exit, and switching tabs. Each screen is
 * started from the intent the previous one sent, found through nextStarted. Anything that loads
 * asynchronously is awaited with waitFor before it is asserted.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import android.widget.EditText;
import android.widget.ListView;

import com.syvevik.zmt_v001.data.ApplicationData;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.WxData;
import com.syvevik.zmt_v001.activity.DueActivity;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.activity.MenuMyPostActivity;
import com.syvevik.zmt_v001.activity.ServiceAddRecordActivity;
import com.syvevik.zmt_v001.activity.ServiceCalActivity;
import com.syvevik.zmt_v001.activity.ServiceWeightAddActivity;
import com.syvevik.zmt_v001.activity.UserInfoActivity;
import com.syvevik.zmt_v001.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.User;

/** Jobs A1–A6: the start and the main screen. */
public class StartJobsTest extends JobTest {

	/**
	 * On a fresh install the main screen finishes at once and sends the user to the due date
	 * screen, then to height and weight, and only then back to itself. The chosen due date is
	 * uploaded with the first login.
	 */
	@Test
	public void firstStartAsksDueDateAndHeightAndWeightThenStartsShowTheHomeList() {
		final BaseData base = BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication());
		base.setShowYinDaoPage(false); // a fresh install
		// It finishes in onCreate, after which Android runs no onStart or onResume.
		MainDrawerActivity first = Robolectric.buildActivity(MainDrawerActivity.class).create().get();
		assertTrue(first.isFinishing());
		Intent intent = nextStarted(first);
		assertEquals(DueActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("isloginf"));
		DueActivity due = start(DueActivity.class, intent);
		Calendar day = Calendar.getInstance();
		// The date is 100 days ahead. The year wheel is indexed from 2000, the month wheel is
		// zero-based like Calendar.MONTH, and day 1 sits at index 0.
		day.add(Calendar.DAY_OF_YEAR, 100);
		((WheelView) due.findViewById(R.id.due_wheel_year)).setCurrentItem(day.get(Calendar.YEAR) - 2000, false);
		((WheelView) due.findViewById(R.id.due_wheel_month)).setCurrentItem(day.get(Calendar.MONTH), false);
		((WheelView) due.findViewById(R.id.due_wheel_day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1, false);
		// The expected string is built from the same Calendar, in the format in which BaseData
		// returns it.
		String dueDate = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		click(due, R.id.due_button);
		assertTrue(due.isFinishing());
		intent = nextStarted(due);
		assertEquals(ServiceWeightAddActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("isuinfo"));
		ServiceWeightAddActivity weight = start(ServiceWeightAddActivity.class, intent);
		((WheelView) weight.findViewById(R.id.whev_service_height_add_ruler)).setCurrentItem(155, false);
		click(weight, R.id.texv_service_weight_add_ok);
		assertTrue(weight.isFinishing());
		intent = nextStarted(weight);
		assertEquals(MainDrawerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(dueDate, base.getPredaysString());
		assertEquals("165", base.getUserHeight());
		// The weight wheel is left untouched, so its default is saved.
		assertEquals("50.0", base.getUserWeight());
		// Once both values are stored, the main screen stays open both when started from the
		// handed-over intent and when started plainly.
		assertFalse(start(MainDrawerActivity.class, intent).isFinishing());
		MainDrawerActivity main = start(MainDrawerActivity.class);
		assertFalse(main.isFinishing());
		// The secret is fetched asynchronously after the main screen starts, so the test waits for
		// it to equal the store's value.
		waitFor("web secret", () -> base.getStrWebSecret().equals(store().clientSecret));
		assertEquals(store().appKid, base.getAppKidString());
		assertFalse(ApplicationData.strCidString.isEmpty());
		assertEquals(ApplicationData.strCidString, base.getCliendIdString());
		assertEquals(true, WxData.getInstanceWxData(RuntimeEnvironment.getApplication()).getIWXAPI() != null);
		// The rules arrive asynchronously, and rule3 and rule15 are read from BaseData once they
		// are stored.
		waitFor("rules", () -> "5".equals(base.getZmtRule("rule3")));
		assertEquals("-10", base.getZmtRule("rule15"));
		final ListView list = (ListView) main.findViewById(R.id.lisv_home_type1);
		waitFor("home list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("孕早期如何缓解孕吐", ((com.syvevik.zmt_v001.vo.ArticalObj) list.getAdapter().getItem(0)).getTitle());
		assertEquals("未登录", text(main, R.id.texv_menu_username));
		click(main, R.id.menu_head);
		LoginActivity login = start(LoginActivity.class, nextStarted(main));
		((EditText) login.findViewById(R.id.login_phonenum_edit)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText("123456");
		click(login, R.id.login_log_button);
		waitFor("login", login::isFinishing);
		// The due date chosen before login is on the server user afterwards, so logging in sends
		// it.
		assertEquals(dueDate, store().byMobile("13800000000").birthDate);
	}

	/**
	 * Logged out, the menu shows a balance of 0. My posts and my info lead to login, the latter
	 * with a toast, while the calendar opens without login.
	 */
	@Test
	public void sideMenuOpensAndSendsLoggedOutUsersToLogin() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		final View menu = main.findViewById(R.id.texv_menu_username);
		// The menu is hidden until toggled, and each toggle is awaited because the change is not
		// immediate.
		assertFalse(menu.isShown());
		main.toggleMenu(null);
		waitFor("menu shows", () -> menu.isShown());
		main.toggleMenu(null);
		waitFor("menu hides", () -> !menu.isShown());
		assertEquals("0", text(main, R.id.texv_menu_muinfo));
		click(main, R.id.texv_menu_mytz);
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(main, R.id.texv_menu_muinfo);
		assertEquals("请您先登录", toast());
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(main, R.id.texv_menu_mycalender);
		assertEquals(ServiceCalActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void sideMenuShowsTheLoggedInUserAndOpensHerScreens() {
		User user = demoUser();
		MainDrawerActivity main = start(MainDrawerActivity.class);
		assertEquals(user.uname, text(main, R.id.texv_menu_username));
		assertEquals(String.valueOf(user.money), text(main, R.id.texv_menu_muinfo));
		click(main, R.id.texv_menu_username);
		assertEquals(UserInfoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(main, R.id.texv_menu_mytz);
		assertEquals(MenuMyPostActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	/**
	 * The add-record entry checks the login when it is tapped. Logged out, it opens login and the
	 * dialog stays open; after demoUser, the same dialog opens the record screen and closes. The
	 * close entry starts nothing.
	 */
	@Test
	public void centreButtonDialogIsLoginGatedAndCloses() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		click(main, R.id.tab_rb_pop2);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.findViewById(R.id.service_menu_addrecord).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(dialog.isShowing());
		// The user is set up while the dialog is still open, which shows the login check happens
		// at tap time and not when the dialog opens.
		demoUser();
		dialog.findViewById(R.id.service_menu_addrecord).performClick();
		assertEquals(ServiceAddRecordActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertFalse(dialog.isShowing());
		click(main, R.id.tab_rb_pop2);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.findViewById(R.id.service_menu_close).performClick();
		assertFalse(dialog.isShowing());
		// nextStarted gives null here, so closing the dialog started no screen.
		assertNull(nextStarted(main));
	}

	/**
	 * With stored credentials, the main screen logs in by itself and awards the daily beans: the
	 * balance rises by 5, the menu and the "+5斤" label show it, and the session token is known to
	 * the store.
	 */
	@Test
	public void storedLoginLogsInOnStartAndAwardsTheDailyBeans() {
		User user = store().byMobile("13800000000");
		BaseData base = BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication());
		base.setLoginType(0, user.mobile, "123456", "");
		// The award is 5 here, matching the value stored for rule3.
		base.setZmtRule("rule3", "5"); // the rules an earlier start stored
		int before = user.money;
		final MainDrawerActivity main = start(MainDrawerActivity.class);
		waitFor("auto-login", () -> user.uname.equals(text(main, R.id.texv_menu_username)));
		assertEquals(before + 5, user.money);
		assertEquals(String.valueOf(user.money), text(main, R.id.texv_menu_muinfo));
		assertEquals("+5斤", text(main, R.id.main_addmoney));
		assertTrue(store().tokens.containsKey(base.getStrCurOauth()));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows a toast and leaves the screen open; a second press
		// straight after finishes it.
		assertTrue(toast().startsWith("再按一次退出"));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void tabsSwitchTheFragments() {
		final MainDrawerActivity main = start(MainDrawerActivity.class);
		click(main, R.id.tab_rb_service);
		// Each tab check pairs the new tab's view being shown with the previous tab's view being
		// hidden.
		waitFor("service tab", () -> shown(main, R.id.sml_left) && !shown(main, R.id.lisv_home_type1));
		click(main, R.id.tab_rb_edu);
		waitFor("education tab", () -> shown(main, R.id.edu_griv) && !shown(main, R.id.sml_left));
		click(main, R.id.tab_rb_relaship);
		waitFor("forum tab", () -> shown(main, R.id.lisv_relaship) && !shown(main, R.id.edu_griv));
		assertEquals(10, ((ListView) main.findViewById(R.id.lisv_relaship)).getAdapter().getCount());
		click(main, R.id.tab_rb_home);
		waitFor("home tab", () -> shown(main, R.id.lisv_home_type1) && !shown(main, R.id.lisv_relaship));
	}

	private static boolean shown(MainDrawerActivity main, int id) {
		// A view that has not been inflated yet comes back null and counts as not shown.
		View view = main.findViewById(id);
		return view != null && view.isShown();
	}
}
