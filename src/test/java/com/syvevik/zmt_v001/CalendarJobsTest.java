/*
 * Robolectric tests that drive the calendar screens against a stub server and then check both the
 * views and the stub store. The screens covered are the course and activity month grids, paging
 * between months, opening a course or an activity, booking, the personal schedule, cancelling and
 * CourseReviewActivity. Each test starts a screen with the inherited helpers and uses waitFor to
 * poll until the asynchronous load has filled an adapter. It then reads the store's orders and
 * comments and the stub user's balance. The private helpers turn a LocalDate into a Sunday-first
 * grid position, so a day's cell can be built or tapped without depending on which rows are laid
 * out. The expected counts and titles come from the store's seed data, for example two courses and
 * two activities today.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvevik.zmt_v001.activity.CourseReviewActivity;
import com.syvevik.zmt_v001.activity.MenuCalActiveDActivity;
import com.syvevik.zmt_v001.activity.MenuCalExpActivity;
import com.syvevik.zmt_v001.activity.MenuMyScheduleActivity;
import com.syvevik.zmt_v001.activity.ServiceCalActivity;
import com.syvevik.zmt_v001.adapter.CalendarWhereAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.vo.MyEventObj;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;

/** Jobs G1–G3: course and activity calendars, booking, my schedule and the course review. */
public class CalendarJobsTest extends JobTest {

	/**
	 * The calendar is reached from the drawer menu, so the screen under test is started from the
	 * intent the main screen fired. The first course row carries aid c4 and isLast false because
	 * today's course is not yet past.
	 */
	@Test
	public void calendarFromTheMenuShowsTodaysCoursesAndActivities() {
		MainDrawerActivity main = startApp();
		click(main, R.id.texv_menu_mycalender);
		final ServiceCalActivity cal = start(ServiceCalActivity.class, nextStarted(main));
		final ListView courses = (ListView) cal.findViewById(R.id.lisv_my_event);
		// The list has no adapter until the server answers, so count() returns -1 at first.
		// Asserting the size directly here would race the request.
		waitFor("today's courses", () -> count(courses) == 2);
		LocalDate today = LocalDate.now();
		// The course header is year, 年, month, 月 with no leading zero, for example 2026年1月. The
		// activity header in the other tests adds a trailing tab.
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(cal, R.id.currentMonth));
		// The cell is built fresh from the adapter rather than taken from the grid's children, so
		// the icon flags reflect the adapter's data whatever is laid out.
		View cell = cell(grid(cal, R.id.flipper), today);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ci_icon_knowledge).getVisibility());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ci_icon_music).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.ci_icon_yoga).getVisibility());
		assertEquals("读懂产检报告", ((MyEventObj) courses.getAdapter().getItem(0)).getTitle());
		// The click passes a null view and uses the row index as both position and id, so the
		// screen's listener must rely only on position or id.
		courses.performItemClick(null, 0, 0);
		Intent exp = nextStarted(cal);
		assertEquals(MenuCalExpActivity.class.getName(), exp.getComponent().getClassName());
		assertEquals("c4", exp.getStringExtra("aid"));
		assertFalse(exp.getBooleanExtra("isLast", true));

		// Switching the radio group to activities loads a second list and grid. The location
		// control is expected to be hidden in this mode.
		click(cal, R.id.servicecal_rg_where);
		waitFor("today's activities", () -> count(cal.findViewById(R.id.lisv_my_eventActive)) == 2);
		final ListView moms = (ListView) cal.findViewById(R.id.lisv_my_eventActive);
		assertEquals(View.GONE, cal.findViewById(R.id.servicecal_location).getVisibility());
		cell = cell(grid(cal, R.id.flipperActive), today);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.cwi_icon_zlyc).getVisibility());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.cwi_icon_qz).getVisibility());
		// Row 1 is the second of today's activities, which is why the detail intent carries m4.
		moms.performItemClick(null, 1, 1);
		Intent detail = nextStarted(cal);
		assertEquals("m4", detail.getStringExtra("aid"));
		// The detail screen loads by aid asynchronously, so the title is polled before the content
		// prefix is checked.
		final MenuCalActiveDActivity d = start(MenuCalActiveDActivity.class, detail);
		waitFor("activity", () -> text(d, R.id.sercalad_title).equals("亲子手工：缝制宝宝小袜子"));
		assertTrue(text(d, R.id.sercalad_content).startsWith("准爸爸准妈妈一起动手"));
	}

	@Test
	public void activityCalendarPagesToALaterMonthAndBack() {
		final ServiceCalActivity cal = start(ServiceCalActivity.class);
		click(cal, R.id.servicecal_rg_where);
		waitFor("today's activities", () -> count(cal.findViewById(R.id.lisv_my_eventActive)) == 2);
		final ListView moms = (ListView) cal.findViewById(R.id.lisv_my_eventActive);
		LocalDate today = LocalDate.now();
		// Paging counts calendar months between the first days, not elapsed days. For example,
		// 2026-01-30 plus 33 is 2026-03-04, which needs 2 clicks. 2026-01-01 plus 33 is
		// 2026-02-03, which needs 1. Because 33 days exceeds any month's length, the count is
		// always 1 or 2.
		LocalDate later = today.plusDays(33);
		long months = ChronoUnit.MONTHS.between(today.withDayOfMonth(1), later.withDayOfMonth(1));
		for (int i = 0; i < months; i++) {
			click(cal, R.id.ca_nextMonthActive);
		}
		assertEquals(later.getYear() + "年" + later.getMonthValue() + "月\t", text(cal, R.id.currentMonthActive));
		GridView grid = grid(cal, R.id.flipperActive);
		// The seed data holds an activity 33 days ahead, so that day's cell shows the icon.
		// Tapping it must narrow the list to that single activity.
		assertEquals(View.VISIBLE, cell(grid, later).findViewById(R.id.cwi_icon_qz).getVisibility());
		tap(grid, later);
		waitFor("that day's activity", () -> count(moms) == 1
				&& "宝宝爬行比赛观摩".equals(((MyEventObj) moms.getAdapter().getItem(0)).getTitle()));
		// reopened while the other is paged: it starts at today's month
		final ServiceCalActivity again = start(ServiceCalActivity.class);
		click(again, R.id.servicecal_rg_where);
		waitFor("today's activities again", () -> count(again.findViewById(R.id.lisv_my_eventActive)) == 2);
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月\t", text(again, R.id.currentMonthActive));
		// The first screen pages back by the same count, proving that its month state is
		// independent of the second screen opened meanwhile.
		for (int i = 0; i < months; i++) {
			click(cal, R.id.ca_prevMonthActive);
		}
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月\t", text(cal, R.id.currentMonthActive));
	}

	@Test
	public void activityCalendarPagedAndLeftBeforeItsAnswer() throws InterruptedException {
		ActivityController<ServiceCalActivity> cal = Robolectric.buildActivity(ServiceCalActivity.class).setup();
		click(cal.get(), R.id.servicecal_rg_where);
		// Runs the fragment transactions the tab switch queued, so the switch has taken effect
		// before next-month is clicked.
		cal.get().getSupportFragmentManager().executePendingTransactions();
		click(cal.get(), R.id.ca_nextMonthActive);
		cal.pause().stop().destroy();
		settle();
	}

	@Test
	public void bookingACourseShowsTheStudentAndBeansOnceOnly() throws Exception {
		startApp();
		User user = demoUser();
		// Raises the expert's rating to 4.5 in the seeded course data before the screen loads, so
		// the RatingBar must show a half star.
		find(store().object("courses").optJSONArray("experts"), "e3").put("star", "4.5");
		// As the course calendar opens a course two days ahead.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuCalExpActivity.class)
				.putExtra("aid", "c6").putExtra("isLast", false).putExtra("isIng", false);
		final MenuCalExpActivity exp = start(MenuCalExpActivity.class, intent);
		waitFor("details", () -> text(exp, R.id.mcexp_name).equals("陈悦"));
		assertEquals("瑜伽室", text(exp, R.id.mcexp_class));
		// The time line is the ISO date from LocalDate.toString, then a newline, then the time
		// range. The course is dated two days ahead, so it can still be booked.
		assertEquals(LocalDate.now().plusDays(2) + "\n10:00-11:30", text(exp, R.id.mcexp_classtime));
		assertEquals("划课2次", text(exp, R.id.mcexp_huake));
		assertEquals(4.5f, ((RatingBar) exp.findViewById(R.id.mcexp_star)).getRating(), 0f);
		click(exp, R.id.mcalexp_order);
		waitFor("booked", () -> "预约成功".equals(toast()));
		// A successful booking awards 5 beans. The award is shown as +5斤 and brings the stub
		// user's balance to 55.
		assertEquals("+5斤", text(exp, R.id.mcalexp_addmoney));
		assertEquals(55, user.money);
		assertEquals(1, store().orders.size());
		final GridView students = (GridView) exp.findViewById(R.id.menucalexp_stu);
		waitFor("student shown", () -> count(students) == 1);
		// A second booking of the same course is refused. The order count and the balance stay the
		// same, so the award is paid once only.
		click(exp, R.id.mcalexp_order);
		waitFor("refused", () -> "您已预约过该课程".equals(toast()));
		assertEquals(1, store().orders.size());
		assertEquals(55, user.money);
	}

	@Test
	public void bookingAPastCourseIsRefused() {
		demoUser();
		ServiceCalActivity cal = start(ServiceCalActivity.class);
		final ListView courses = (ListView) cal.findViewById(R.id.lisv_my_event);
		waitFor("today's courses", () -> count(courses) == 2);
		// Forty days back is one or two months earlier. For example, from 2026-03-05 the date is
		// 2026-01-24, so prevMonth is pressed twice.
		LocalDate past = LocalDate.now().minusDays(40);
		long months = ChronoUnit.MONTHS.between(past.withDayOfMonth(1), LocalDate.now().withDayOfMonth(1));
		for (int i = 0; i < months; i++) {
			click(cal, R.id.prevMonth);
		}
		tap(grid(cal, R.id.flipper), past);
		waitFor("that day's course", () -> count(courses) == 1
				&& "c1".equals(((MyEventObj) courses.getAdapter().getItem(0)).getAid()));
		courses.performItemClick(null, 0, 0);
		Intent intent = nextStarted(cal);
		// The list marks a past course with isLast true. That flag is what the course screen
		// checks on booking.
		assertTrue(intent.getBooleanExtra("isLast", false));
		MenuCalExpActivity exp = start(MenuCalExpActivity.class, intent);
		click(exp, R.id.mcalexp_order);
		// The toast is asserted without waiting and no order exists, so this refusal happens on
		// the client before any request is sent.
		assertEquals("不能预约今天以前的课程", toast());
		assertTrue(store().orders.isEmpty());
	}

	@Test
	public void myScheduleOpensTheReviewOfAFinishedCourse() {
		User user = demoUser();
		// book() writes orders straight into the store, bypassing the booking rule, so past course
		// c3 can appear in the schedule.
		book(user, "c6");
		book(user, "c3");
		ServiceCalActivity cal = start(ServiceCalActivity.class);
		click(cal, R.id.service_cal_myschedule);
		MenuMyScheduleActivity schedule = start(MenuMyScheduleActivity.class, nextStarted(cal));
		final ListView list = (ListView) schedule.findViewById(R.id.mmcm_lisv);
		waitFor("my courses", () -> list.getChildCount() == 2);
		// The future course (c6) shows a cancel button, while the finished course in row 1 shows a
		// button that opens CourseReviewActivity.
		assertEquals("取消", button(list, 0).getText().toString());
		assertEquals("孕期瑜伽：舒展腰背", ((TextView) list.getChildAt(1).findViewById(R.id.item_myschedule_cname)).getText());
		button(list, 1).performClick();
		Intent intent = nextStarted(schedule);
		assertEquals(CourseReviewActivity.class.getName(), intent.getComponent().getClassName());
		final CourseReviewActivity review = start(CourseReviewActivity.class, intent);
		// The timed line is the ISO date, a space, then the time range.
		assertEquals(LocalDate.now().minusDays(2) + " 10:00-11:00", text(review, R.id.course_review_timed));
		assertEquals("瑜伽室", text(review, R.id.course_review_placed));
		((EditText) review.findViewById(R.id.course_review_input)).setText("动作很温和，腰背舒服多了");
		click(review, R.id.course_review_sure);
		// The review screen finishes only after the server accepts the comment, so isFinishing
		// marks completion.
		waitFor("review sent", () -> review.isFinishing());
		assertEquals("评论成功", toast());
		JSONObject comment = store().comments.get(0);
		assertEquals("c3", comment.optString("aid"));
		assertEquals(user.uid, comment.optString("uid"));
		assertEquals("动作很温和，腰背舒服多了", comment.optString("msg"));
	}

	@Test
	public void cancellingABookingRemovesIt() {
		User user = demoUser();
		book(user, "c6");
		ActivityController<MenuMyScheduleActivity> screen = Robolectric.buildActivity(MenuMyScheduleActivity.class).setup();
		final ListView list = (ListView) screen.get().findViewById(R.id.mmcm_lisv);
		waitFor("my courses", () -> list.getChildCount() == 1);
		// each return to the screen loads the list again
		int threads = volleyThreads();
		for (int i = 0; i < 2; i++) {
			final android.widget.ListAdapter before = list.getAdapter();
			screen.pause().resume();
			waitFor("reloaded", () -> list.getAdapter() != before);
		}
		assertEquals(threads, volleyThreads());
		button(list, 0).performClick();
		waitFor("cancelled", () -> "课程取消成功".equals(toast()));
		// After cancelling, the row's label changes and the order is gone from the store.
		assertEquals("已取消", button(list, 0).getText().toString());
		assertTrue(store().orders.isEmpty());
		// tapped again, or scrolled away and back
		assertFalse(button(list, 0).performClick());
		// A freshly built row view shows the cancelled label too, so the state lives in the
		// adapter's data and survives the view being recycled.
		assertEquals("已取消", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.item_myschedule_order)).getText().toString());
	}

	@Test
	public void closingTheCourseScreensEndsTheirQueues() throws InterruptedException {
		demoUser();
		closingEndsItsQueue(MenuMyScheduleActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuMyScheduleActivity.class));
		closingEndsItsQueue(MenuCalExpActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MenuCalExpActivity.class).putExtra("aid", "c6"));
	}

	@Test
	public void calendarAdapterMonthArithmetic() {
		// January 2026 reached from December 2025 begins on a Thursday (column 4) and has 31 days.
		CalendarWhereAdapter jan = new CalendarWhereAdapter(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getResources(), 1, 0, 2025, 12, 15, true);
		assertEquals("2026", jan.getShowYear());
		assertEquals("1", jan.getShowMonth());
		// The start position is the first day's column (4) plus 7, giving 11. The end position is
		// 4 + 31 + 6, giving 41.
		assertEquals(4 + 7, jan.getStartPositon());
		assertEquals(4 + 31 + 6, jan.getEndPosition());
		// Grid items 0 to 3 are December's last days, item 4 is January 1, item 34 is January 31,
		// and item 35 is February 1 (4 + 31).
		assertEquals("31", jan.getDateByClickItem(3));
		assertEquals("1", jan.getDateByClickItem(4));
		assertEquals("31", jan.getDateByClickItem(34));
		assertEquals("1", jan.getDateByClickItem(35));
		// A jump of -1 from January 2026 must wrap back to December 2025.
		CalendarWhereAdapter dec = new CalendarWhereAdapter(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getResources(), -1, 0, 2026, 1, 15, false);
		assertEquals("2025", dec.getShowYear());
		assertEquals("12", dec.getShowMonth());
	}

	/** The app from its launcher, once the bean rules have loaded. */
	private static MainDrawerActivity startApp() {
		final MainDrawerActivity main = start(MainDrawerActivity.class);
		// Blocks until rule14 is present in the BaseData rule table, so screens that read the
		// rules later find them loaded.
		waitFor("rules", () -> !BaseData.getSingleInsBaseData(main).getZmtRule("rule14").isEmpty());
		return main;
	}

	/** A booking made earlier (past courses included, which Order refuses). */
	private static void book(User user, String aid) {
		// The order uses the store's next id and the current time, as a real booking would.
		store().orders.add(StubServer.obj("id", String.valueOf(store().nextId()), "aid", aid, "uid", user.uid,
				"dtime", Store.now()));
	}

	/** The rows of a list or grid, -1 before it has an adapter (or is shown). */
	private static int count(View view) {
		// A null view, for a tab that has not been shown yet, and a missing adapter both give -1,
		// so waitFor conditions never see a false zero.
		android.widget.Adapter adapter = view == null ? null : ((AdapterView<?>) view).getAdapter();
		return adapter == null ? -1 : adapter.getCount();
	}

	private static GridView grid(ServiceCalActivity cal, int flipper) {
		// The screens keep one month page in the flipper (Robolectric's flipper may point past it).
		return (GridView) ((ViewFlipper) cal.findViewById(flipper)).getChildAt(0);
	}

	/** The grid position of a day of the shown month (Sunday first). */
	private static int position(LocalDate day) {
		// DayOfWeek runs from Monday=1 to Sunday=7, and % 7 moves Sunday to column 0. Example:
		// 2026-01-01 is a Thursday, so column 4, and January 15 is at 4 + 14 = 18.
		return day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
	}

	private static View cell(GridView grid, LocalDate day) {
		return grid.getAdapter().getView(position(day), null, grid);
	}

	private static void tap(GridView grid, LocalDate day) {
		// The position is passed as both position and id, matching how the screen's listeners read
		// a tapped day.
		grid.performItemClick(null, position(day), position(day));
	}

	private static JSONObject find(org.json.JSONArray all, String aid) {
		// The loop returns the first entry whose aid matches. If none matches, an AssertionError
		// naming the aid fails the test.
		for (int i = 0; i < all.length(); i++) {
			if (aid.equals(all.optJSONObject(i).optString("aid"))) {
				return all.optJSONObject(i);
			}
		}
		throw new AssertionError(aid);
	}

	private static TextView button(ListView list, int row) {
		// getChildAt indexes laid-out rows, so the row must be on screen. The cancellation test
		// uses getView for that reason.
		return (TextView) list.getChildAt(row).findViewById(R.id.item_myschedule_order);
	}
}
