/*
 * Drives the main screen's service tab as the seeded user, whose due date is set in the store so
 * that today falls on a chosen pregnancy day. The tests switch between the manager and questions
 * pages, read the day overview and task list, step the shown day back and forth within its bounds,
 * check that replaced task lists stop their Volley threads, and walk the birth assessment screen
 * through its steps. Arrow state is read from the colour at the centre of the arrow's background
 * bitmap. The assessment result is checked twice, once as saved in the store and once as shown
 * again on the manager page after a resume.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvevik.zmt_v001.activity.HomeDetailsActivity;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.activity.SerFMPGYCActivity;
import com.syvevik.zmt_v001.activity.ServiceExpertCusActivity;
import com.syvevik.zmt_v001.data.BaseData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs E1–E3: the service tab, the pregnancy manager and the birth assessment. */
public class ServiceJobsTest extends JobTest {

	/** The due date for which today is the given pregnancy day (day 0 is 280 days before it). */
	private static String dueFor(int today) {
		Calendar due = Calendar.getInstance();
		// Today minus day 0 is today: dueFor(8) puts the due date 272 days ahead, so day 0 was 8
		// days ago.
		due.add(Calendar.DAY_OF_YEAR, 280 - today);
		return new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
	}

	/** The seeded user logged in with a due date that makes today the given day; the service tab shown. */
	private static ActivityController<MainDrawerActivity> serviceTab(int today) {
		// Set before logIn, so the user info the login passes to the app already holds this due
		// date.
		store().byMobile("13800000000").birthDate = dueFor(today);
		demoUser();
		// The controller is returned so tests can pause, stop and resume the screen.
		ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
		click(controller.get(), R.id.tab_rb_service);
		return controller;
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared by the object's own class, not inherited
		// ones, and throws if the name is absent.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static int colour(Activity activity, int id) {
		Bitmap picture = ((BitmapDrawable) activity.findViewById(id).getBackground()).getBitmap();
		// The centre pixel stands for the whole arrow; 0xffcccccc is the colour seen each time a
		// step is refused below.
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	@Test
	public void serviceTabSwitchesBetweenManagerAndQuestionsPages() {
		final MainDrawerActivity main = start(MainDrawerActivity.class);
		click(main, R.id.tab_rb_service);
		waitFor("manager page", () -> main.findViewById(R.id.sml_left) != null);
		// The manager page hides the health button, and the questions page shows it with its
		// label.
		assertEquals(View.GONE, main.findViewById(R.id.service_health).getVisibility());

		click(main, R.id.service_ques);
		waitFor("questions page", () -> main.findViewById(R.id.sql_queslist) != null);
		// The manager page's views are gone from the tree while the questions page is shown.
		assertEquals(null, main.findViewById(R.id.sml_left));
		assertEquals("我的提问", text(main, R.id.service_health));
		click(main, R.id.service_health);
		// Not logged in yet: the button starts LoginActivity; after demoUser the same click starts
		// the expert screen.
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		demoUser();
		click(main, R.id.service_health);
		assertEquals(ServiceExpertCusActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		click(main, R.id.service_manager);
		waitFor("manager page again", () -> main.findViewById(R.id.sml_left) != null);
		assertEquals(View.GONE, main.findViewById(R.id.service_health).getVisibility());
	}

	@Test
	public void managerShowsTodayFromTheDueDateWithTheDaysTasks() {
		// Completions are stored as "uid:aid"; uid 0 is not the demo user, so article 301 counts
		// one done but stays undone for her.
		store().completes.add("0:301"); // read by another user
		store().completes.add(store().byMobile("13800000000").uid + ":302");
		final MainDrawerActivity main = serviceTab(80).get();
		// Day 80 is 11 weeks and 3 days, so week 12, day 4; the day number shown is 81, and 280 -
		// 80 = 200 days remain.
		waitFor("day overview", () -> text(main, R.id.sml_baby_days).equals("今天是您的第12周第4天"));
		assertEquals("14g", text(main, R.id.sml_tefy_tetz));
		assertEquals("5cm", text(main, R.id.sml_tesg_tesg));
		assertEquals("200天", text(main, R.id.sml_jlycq_tetz));
		assertTrue(text(main, R.id.sml_baby_daysd).endsWith("孕期第81天"));
		assertEquals("宝宝会打哈欠、吸吮手指了。", text(main, R.id.sml_baby_tips));
		assertEquals("孕12周 妈妈变化", text(main, R.id.sml_mttz_title));

		final ListView list = (ListView) main.findViewById(R.id.serman_listview);
		waitFor("task list", () -> list.getAdapter() != null);
		// The day's four tasks; getView is called straight, so rows are built without layout.
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("孕早期吃什么缓解恶心", ((TextView) first.findViewById(R.id.item_homeheader_title)).getText().toString());
		assertEquals("1人已完成", ((TextView) first.findViewById(R.id.item_homeheader_donecount)).getText().toString());
		assertEquals("未完成", ((TextView) first.findViewById(R.id.item_homeheader_status)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("已完成", ((TextView) second.findViewById(R.id.item_homeheader_status)).getText().toString());

		list.performItemClick(first, 0, 0);
		Intent next = nextStarted(main);
		assertEquals(HomeDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("301", next.getStringExtra("aid"));
		// The task row opens the article screen with its id and the isHome value 3.
		assertEquals(3, next.getIntExtra("isHome", 0));
		assertEquals("孕早期吃什么缓解恶心", store().article("301").optString("title"));
	}

	@Test
	public void steppingDaysStopsAtTodayAndAtTheFirstDay() throws Exception {
		ActivityController<MainDrawerActivity> tab = serviceTab(8);
		final MainDrawerActivity main = tab.get();
		waitFor("today", () -> text(main, R.id.sml_baby_days).equals("今天是您的第2周第2天"));
		// The first load and onResume's reload both set today as the bound; stepping counts from
		// their answers.
		waitFor("first load", () -> "8".equals(field(main.getSupportFragmentManager()
				.findFragmentById(R.id.service_fragment), "curPreDays")));
		// Answers still in flight arrive before the click, so the step starts from the settled
		// day.
		settle();
		click(main, R.id.sml_left);
		// Day 8 minus one is day 7: week 2, day 1; the label now begins 这是您的 instead of 今天是您的.
		waitFor("the day before", () -> text(main, R.id.sml_baby_days).equals("这是您的第2周第1天"));
		assertTrue(text(main, R.id.sml_baby_daysd).endsWith("孕期第8天"));
		// A task article opened and closed: the page shows today, and a step counts from it.
		tab.pause().stop();
		tab.restart().start().resume();
		waitFor("today after an article", () -> text(main, R.id.sml_baby_days).equals("今天是您的第2周第2天"));
		settle();
		click(main, R.id.sml_left);
		waitFor("the day before after an article", () -> text(main, R.id.sml_baby_days).startsWith("这是您的"));
		assertEquals("这是您的第2周第1天", text(main, R.id.sml_baby_days));
		click(main, R.id.sml_right);
		waitFor("today again", () -> text(main, R.id.sml_baby_days).equals("今天是您的第2周第2天"));
		click(main, R.id.sml_right);
		// A step past today is refused: the right arrow shows the refused colour and the day
		// stays.
		assertEquals(0xffcccccc, colour(main, R.id.sml_right));
		assertEquals("今天是您的第2周第2天", text(main, R.id.sml_baby_days));
		click(main, R.id.sml_right);
		click(main, R.id.sml_left);
		// Refused steps leave the count as it was, so one step back still lands on day 7.
		waitFor("the day before after refused steps", () -> text(main, R.id.sml_baby_days).equals("这是您的第2周第1天"));
		// The page rebuilt after a step starts at today again, with today as the bound.
		click(main, R.id.service_ques);
		waitFor("questions page", () -> main.findViewById(R.id.sml_left) == null);
		click(main, R.id.service_manager);
		waitFor("today on the rebuilt page", () -> main.findViewById(R.id.sml_left) != null
				&& text(main, R.id.sml_baby_days).equals("今天是您的第2周第2天"));
		settle();
		click(main, R.id.sml_left);
		waitFor("the day before on the rebuilt page", () -> text(main, R.id.sml_baby_days).equals("这是您的第2周第1天"));
		click(main, R.id.sml_right);
		waitFor("today after the step back", () -> text(main, R.id.sml_baby_days).equals("今天是您的第2周第2天"));

		// A pregnancy that starts today: no day before the first.
		store().byMobile("13800000000").birthDate = dueFor(0);
		// The app's own stored due date is set too, since this screen starts without a new login.
		BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication()).setPredaysString(dueFor(0));
		final MainDrawerActivity first = start(MainDrawerActivity.class);
		click(first, R.id.tab_rb_service);
		waitFor("first day", () -> text(first, R.id.sml_baby_days).equals("今天是您的第1周第1天"));
		click(first, R.id.sml_left);
		// On day 0 both arrows are at a bound; the right arrow keeps its normal colour until a
		// right step is refused.
		assertEquals(0xffcccccc, colour(first, R.id.sml_left));
		assertEquals(0xffff6f91, colour(first, R.id.sml_right));
		assertEquals("今天是您的第1周第1天", text(first, R.id.sml_baby_days));
		click(first, R.id.sml_right);
		assertEquals(0xffcccccc, colour(first, R.id.sml_right));

		// The due date set only after the page showed: the steps count from its today.
		store().byMobile("13800000000").birthDate = "";
		BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication()).setPredaysString("");
		ActivityController<MainDrawerActivity> later = Robolectric.buildActivity(MainDrawerActivity.class).setup();
		click(later.get(), R.id.tab_rb_service);
		waitFor("no due date yet", () -> "请先设置预产期".equals(toast()));
		settle();
		click(later.get(), R.id.sml_right);
		store().byMobile("13800000000").birthDate = dueFor(8);
		BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication()).setPredaysString(dueFor(8));
		// The resume reloads with the new due date, making day 8 today and the bound.
		later.pause().resume();
		waitFor("today with the new due date", () -> text(later.get(), R.id.sml_baby_days).equals("今天是您的第2周第2天"));
		click(later.get(), R.id.sml_left);
		waitFor("the day before with the new due date", () -> text(later.get(), R.id.sml_baby_days).equals("这是您的第2周第1天"));
		click(later.get(), R.id.sml_right);
		waitFor("today with the new due date again", () -> text(later.get(), R.id.sml_baby_days).equals("今天是您的第2周第2天"));
	}

	@Test
	public void steppingDaysKeepsOneTaskListQueue() throws Exception {
		final MainDrawerActivity main = serviceTab(8).get();
		waitFor("task list", () -> main.findViewById(R.id.serman_listview) != null
				&& ((ListView) main.findViewById(R.id.serman_listview)).getAdapter() != null);
		settle();
		final ListView list = (ListView) main.findViewById(R.id.serman_listview);
		final Object shown = list.getAdapter();
		// Thread count with the first list's queue settled; the three replaced adapters' queues
		// must all end for the count to fall back.
		final int threads = volleyThreads();
		// Each step loads the day's task list into a new list adapter with its own request queue.
		for (int i = 0; i < 3; i++) {
			click(main, R.id.sml_left);
			click(main, R.id.sml_right);
		}
		settle();
		// A new adapter after the steps, not the one shown first.
		assertTrue(list.getAdapter() != shown);
		waitFor("the replaced lists' queues stopped", () -> volleyThreads() <= threads);
	}

	/** Picks option pos of the step grid id (the grid's own click, as a tap does). */
	private static void pick(Activity activity, int id, int pos) {
		// Idling first lets the step shown by the last page change lay out, so isShown is true.
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(id);
		assertTrue("step shown", grid != null && grid.isShown());
		// A null view is passed; only position and id reach the grid's item click listener.
		grid.performItemClick(null, pos, pos);
	}

	@Test
	public void assessmentStepsUpdateThePercentageAndSaveForTheManagerPage() {
		ActivityController<MainDrawerActivity> controller = serviceTab(100);
		final MainDrawerActivity main = controller.get();
		waitFor("manager page", () -> main.findViewById(R.id.serman_yqyc) != null);
		assertEquals(main.getString(R.string.serfm_outtips_none), text(main, R.id.serman_yqyc));
		click(main, R.id.serman_fenmianpgyc);
		Intent intent = nextStarted(main);
		// The manager page opens the assessment with isPGYCValue false; the score starts as
		// unknown.
		assertEquals(false, intent.getBooleanExtra("isPGYCValue", true));
		SerFMPGYCActivity fm = start(SerFMPGYCActivity.class, intent);
		assertEquals("未知", text(fm, R.id.serfm_score));

		pick(fm, R.id.teys_tw, 0);
		assertEquals("20.00%", text(fm, R.id.serfm_score));
		// Each pick raises the score: 20, then 35, 43, 45, 49 and 51 percent over the steps below.
		pick(fm, R.id.teys_tegz, 1);
		assertEquals("35.00%", text(fm, R.id.serfm_score));
		click(fm, R.id.serfm_nextpage);
		pick(fm, R.id.pgys_zgjjjj, 0);
		assertEquals("43.00%", text(fm, R.id.serfm_score));
		click(fm, R.id.serfm_nextpage);
		pick(fm, R.id.clpg_num, 0);
		assertEquals("45.00%", text(fm, R.id.serfm_score));
		// a second birth after a caesarean reads apart from one after a natural birth
		assertEquals("二次生产,第一次剖宫产", ((AdapterView<?>) fm.findViewById(R.id.clpg_num)).getAdapter().getItem(2));
		click(fm, R.id.serfm_lastpage);
		// Going back a page returns to the second step and hides the third step's grid.
		assertTrue(((RadioButton) fm.findViewById(R.id.serfm_gpys)).isChecked());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fm.findViewById(R.id.pgys_zgjjjj).isShown());
		assertEquals(false, fm.findViewById(R.id.clpg_num).isShown());
		click(fm, R.id.serfm_yd);
		pick(fm, R.id.sport_yqyj, 0);
		assertEquals("49.00%", text(fm, R.id.serfm_score));
		click(fm, R.id.serfm_nextpage);
		pick(fm, R.id.fmzb_zxx, 0);
		assertEquals("51.00%", text(fm, R.id.serfm_score));
		click(fm, R.id.serfm_nextpage);
		// On the last step the next button reads as the finish button.
		assertEquals("完成", text(fm, R.id.serfm_nextpage));
		// Twins (50 %), then a veto item (30 %): 51 x 0.5 x 0.3.
		pick(fm, R.id.fjq_tesl, 1);
		assertEquals("25.50%", text(fm, R.id.serfm_score));
		pick(fm, R.id.fjq_yzsz, 0);
		assertEquals("7.65%", text(fm, R.id.serfm_score));

		click(fm, R.id.serfm_nextpage);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您顺产的可能性是7.65%", ((TextView) dialog.findViewById(R.id.servicefmdi_content)).getText().toString());
		// The dialog names the two factor groups that lowered the result, each after a space.
		assertEquals(" 胎儿因素 骨盆因素", ((TextView) dialog.findViewById(R.id.servicefm_point_value)).getText().toString());
		dialog.dismiss();

		click(fm, R.id.back_fmpgyc);
		waitFor("saved", () -> fm.isFinishing());
		JSONObject saved = store().byMobile("13800000000").forecast;
		// Each group is saved as "name,position" pairs joined by |; the veto group lists 严重水肿
		// before 胎数 although 胎数 was picked first.
		assertEquals("胎位,0|胎儿估重,1", saved.optString("tai_er"));
		assertEquals("坐骨结节间径,0", saved.optString("gu_pen"));
		assertEquals("产次,0", saved.optString("chan_li"));
		assertEquals("孕期瑜伽,0", saved.optString("yun_dong"));
		assertEquals("自信心,0", saved.optString("fen_wan"));
		assertEquals("严重水肿,0|胎数,1", saved.optString("fou_jue"));
		// The saved total is 51, the score before the twin and veto factors bring it to 7.65.
		assertEquals("51", saved.optString("zong_fen"));

		// Pause and resume reload the manager page, which then shows the saved result.
		controller.pause().resume();
		waitFor("manager shows the result", () -> text(main, R.id.serman_yqyc).startsWith("您顺产的可能性是7.65%"));
	}
}
