/*
 * Exercises the home feed, the article detail screen, WeChat sharing and the education video
 * screens in Robolectric against the stub store from store(). Article screens are opened with
 * details(), whose isHome extra picks the mode the tests check: 1 as opened from the home list, 2
 * for a collected article that shows only its title bar, and 3 for a task article with a known
 * button. Tests that compare bean totals go through appStarted, so the rule table and the daily
 * login award are in place before money is recorded. Other tests use demoUser alone, or stay
 * logged out to reach the login paths. Assertions compare visible text, the resources icons were
 * made from, and the store's comments, collects, reports and completes.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.syvevik.zmt_v001.activity.EduDetailsActivity;
import com.syvevik.zmt_v001.activity.HomeDetailsActivity;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.activity.WebViewActivity;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.widget.SlideShowView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.User;

/** Jobs C1–C7: the home feed, article details, sharing, and the education videos. */
public class HomeJobsTest extends JobTest {

	/**
	 * The aid picks the article and isHome picks the screen mode. Every test that opens
	 * HomeDetailsActivity goes through this builder.
	 */
	private static Intent details(String aid, int isHome) {
		return new Intent(RuntimeEnvironment.getApplication(), HomeDetailsActivity.class)
				.putExtra("aid", aid).putExtra("isHome", isHome);
	}

	/**
	 * Starts the app as a user does, logged in: waits for the bean rules (the "+N斤" figures) and
	 * the auto-login (with its daily beans).
	 */
	private static User appStarted() {
		// The user is logged in before the main screen starts, so the screen's auto-login runs for
		// it.
		final User u = demoUser();
		final MainDrawerActivity main = start(MainDrawerActivity.class);
		waitFor("rules", () -> "2".equals(BaseData.getSingleInsBaseData(main).getZmtRule("rule11")));
		// Without this wait the daily login beans could land after a test records u.money, and the
		// bean arithmetic would be off by that award.
		waitFor("auto-login", () -> stubserver.Store.today().equals(u.dayAwards.get(2)));
		return u;
	}

	/** Opens an article as the home list does and waits until it is shown. */
	private static HomeDetailsActivity open(String aid, int isHome) {
		final HomeDetailsActivity a = start(HomeDetailsActivity.class, details(aid, isHome));
		final String title = store().article(aid).optString("title");
		// The title comes from the store's own record, so the wait also confirms that the right
		// article loaded.
		waitFor("article", () -> title.equals(text(a, R.id.homedetails_title)));
		return a;
	}

	private static int count(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		// It returns -1 when no adapter is set, which keeps "not loaded yet" apart from an empty
		// list. c5 relies on this when it waits for a count of 0.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static int topIcon(Activity a, int id) {
		// Index 1 of getCompoundDrawables is the top drawable. The shadow reports which resource
		// it was built from, which tells the pressed and normal collect icons apart.
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	/** Waits for the home feed of a freshly started app. */
	private static ListView homeList(MainDrawerActivity main) {
		final ListView list = (ListView) main.findViewById(R.id.lisv_home_type1);
		// Ten rows is the size of the first page, so the wait also excludes a partly filled
		// adapter.
		waitFor("home list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		return list;
	}

	@Test
	public void c1HomeFeedOpensAnArticle() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		ListView list = homeList(main);
		// Feed position 2 opens aid 103 with isHome 1.
		shadowOf(list).performItemClick(2);
		Intent next = nextStarted(main);
		assertEquals(HomeDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("103", next.getStringExtra("aid"));
		assertEquals(1, next.getIntExtra("isHome", 0));
	}

	@Test
	public void c1HomeFeedLoadsTheSecondPageAtItsEnd() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		final ListView list = homeList(main);
		// Row 9 is the last row of page one. It has to be visible for the idle-scroll check to
		// count as reaching the end.
		list.setSelection(9);
		waitFor("layout", () -> list.getLastVisiblePosition() == 9);
		// Firing SCROLL_STATE_IDLE by hand stands in for the finger lifting at the bottom of the
		// list.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page two adds three articles, taking the count from 10 to 13, so index 12 is its last.
		waitFor("page 2", () -> list.getAdapter().getCount() == 13);
		assertEquals("新生儿黄疸要紧吗", ((com.syvevik.zmt_v001.vo.ArticalObj) list.getAdapter().getItem(12)).getTitle());
	}

	@Test
	public void c1ScrolledRowWithoutAPictureShowsThePlaceholder() throws Exception {
		for (int aid = 104; aid <= 110; aid++) {
			// Articles 104 to 110 get no cover picture, so rows further down must fall back to the
			// placeholder.
			store().article(String.valueOf(aid)).put("coverpic", "");
		}
		MainDrawerActivity main = start(MainDrawerActivity.class);
		final ListView list = homeList(main);
		// Loaded pictures in both the first and last visible rows mean that recycled row views
		// will carry a real picture into rows that should show the placeholder.
		waitFor("pictures", () -> picture(list, 0) != R.drawable.morentu_354
				&& picture(list, list.getChildCount() - 1) != R.drawable.morentu_354);
		// Scrolled as a finger does: the rows that leave at the top come back for the ones below.
		while (list.getLastVisiblePosition() < 9) {
			// Scrolling in 100-pixel steps recycles rows the way a finger does, rather than
			// rebuilding them as setSelection would.
			list.scrollListBy(100);
			waitFor("scrolled", () -> true);
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			String pic = ((com.syvevik.zmt_v001.vo.ArticalObj) list.getAdapter().getItem(list.getFirstVisiblePosition() + i)).getPic1();
			// Only rows whose article has an empty picture are checked. Rows with a picture may
			// still be loading.
			if (pic.isEmpty()) {
				assertEquals(R.drawable.morentu_354, picture(list, i));
			}
		}
	}

	/** The resource the row's picture was made from, -1 for a loaded picture. */
	private static int picture(ListView list, int child) {
		return shadowOf(((ImageView) list.getChildAt(child).findViewById(R.id.item_home_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void c2ReadAnArticleAndARecommendation() throws Exception {
		User u = demoUser();
		// Seeding a like by this user and a collect record means the screen must open already
		// liked and collected.
		store().article("101").put("ups", new JSONArray().put(u.uid));
		store().collects.add(stubserver.StubServer.obj("uid", u.uid, "type", "sys", "id", "101", "title", "x", "time", ""));
		final HomeDetailsActivity a = open("101", 1);
		assertEquals("2026-11-28", text(a, R.id.homedetails_time));
		assertEquals("来自：孕期知识库", text(a, R.id.homedetails_fromer));
		assertEquals(2, count(a, R.id.lisv_homedetails));
		assertEquals(3, count(a, R.id.lisv_tuijian));
		assertEquals("1", text(a, R.id.homedetails_good));
		// A like that is already counted leaves the button disabled, so the user cannot like
		// twice.
		assertFalse(a.findViewById(R.id.homedetails_good).isEnabled());
		assertEquals(R.drawable.tuijian_btn_collection_press, topIcon(a, R.id.homedetails_collect));
		shadowOf((ListView) a.findViewById(R.id.lisv_tuijian)).performItemClick(0);
		waitFor("recommendation", () -> "叶酸要补到什么时候".equals(text(a, R.id.homedetails_title)));
		// Opening the recommendation resets the collect icon and the like count for the new
		// article instead of carrying over the first article's state.
		assertEquals(R.drawable.tuijian_btn_collection, topIcon(a, R.id.homedetails_collect));
		assertEquals("0", text(a, R.id.homedetails_good));
	}

	@Test
	public void c3LikeCollectCommentLikeACommentAndReportIt() throws Exception {
		final User u = appStarted();
		final int money = u.money;
		final HomeDetailsActivity a = open("102", 1);
		// The sofa placeholder shows while the article has no comments. It is hidden again once
		// the first comment is posted.
		waitFor("sofa", () -> a.findViewById(R.id.homed_sofa).getVisibility() == View.VISIBLE);
		click(a, R.id.homedetails_good);
		waitFor("like", () -> "1".equals(text(a, R.id.homedetails_good)));
		assertEquals(u.uid, store().article("102").optJSONArray("ups").optString(0));
		click(a, R.id.homedetails_collect);
		waitFor("collected", () -> topIcon(a, R.id.homedetails_collect) == R.drawable.tuijian_btn_collection_press);
		assertEquals("102", store().collects.get(0).optString("id"));
		click(a, R.id.homedetails_collect);
		// The second tap on collect uncollects, and the store is empty afterwards.
		waitFor("uncollected", () -> topIcon(a, R.id.homedetails_collect) == R.drawable.tuijian_btn_collection);
		assertTrue(store().collects.isEmpty());

		click(a, R.id.homedetails_review);
		assertEquals(View.VISIBLE, a.findViewById(R.id.homed_edit_send).getVisibility());
		((EditText) a.findViewById(R.id.homedetails_edit)).setText("讲得很清楚，谢谢");
		// The number of request-queue threads is recorded before sending, for the comparison after
		// the list reloads.
		int threads = volleyThreads();
		click(a, R.id.homedetails_send);
		final ListView revs = (ListView) a.findViewById(R.id.lisv_homederev);
		waitFor("comment shown", () -> count(a, R.id.lisv_homederev) == 1 && revs.getChildCount() == 1);
		// the reloaded comment list starts no threads of its own
		assertEquals(threads, volleyThreads());
		assertEquals("评论成功", toast());
		// +2斤 is the comment award shown on the screen, and it matches the 2 added in the money
		// check at the end.
		assertEquals("+2斤", text(a, R.id.homedd_jia));
		assertEquals(View.GONE, a.findViewById(R.id.homed_sofa).getVisibility());
		JSONObject comment = store().comments.get(0);
		assertEquals("讲得很清楚，谢谢", comment.optString("msg"));
		final View row = revs.getChildAt(0);
		assertEquals("讲得很清楚，谢谢", ((TextView) row.findViewById(R.id.item_homedetrev_content)).getText().toString());

		// The like button inside the comment row is clicked directly, since the row is a real
		// laid-out child of the list.
		row.findViewById(R.id.item_homedetrev_goodnum).performClick();
		waitFor("comment liked", () -> "1".equals(((TextView) row.findViewById(R.id.item_homedetrev_goodnum)).getText().toString()));
		assertEquals(u.uid, comment.optJSONArray("ups").optString(0));

		row.findViewById(R.id.item_homedetrev_jubao).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.aljb_reason2).performClick();
		waitFor("reported", () -> "举报成功".equals(toast()));
		JSONObject report = store().reports.get(0);
		assertEquals(comment.optString("id"), report.optString("id"));
		// Article comment reports use type 3, whereas forum threads use 1 and replies use 2.
		assertEquals("3", report.optString("type"));
		assertEquals("2", report.optString("reason"));
		// Choosing a reason sends the report and closes the dialog.
		assertFalse(dialog.isShowing());
		// like (rule 8), first collect (rule 7), comment (rule 3)
		assertEquals(money + 1 + 1 + 2, u.money);
	}

	@Test
	public void c2ClosingAnArticleEndsItsQueue() throws InterruptedException {
		closingEndsItsQueue(HomeDetailsActivity.class, details("101", 1));
	}

	@Test
	public void c3EmptyCommentToastsAndSendsNothing() {
		demoUser();
		HomeDetailsActivity a = open("103", 1);
		click(a, R.id.homedetails_review);
		// Sending with an empty box shows a toast and also hides the input area again.
		click(a, R.id.homedetails_send);
		assertEquals("请输入想要评论的内容", toast());
		assertEquals(View.GONE, a.findViewById(R.id.homed_edit_send).getVisibility());
		assertTrue(store().comments.isEmpty());
	}

	@Test
	public void c3LikeAndCollectLoggedOutOpenLogin() {
		// No user is logged in, so like and collect must both route to login.
		final HomeDetailsActivity a = open("104", 1);
		click(a, R.id.homedetails_good);
		waitFor("login", () -> "请您先登录".equals(toast()));
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		click(a, R.id.homedetails_collect);
		// The second redirect is awaited, because the collect tap reaches login only after its own
		// check runs.
		waitFor("login again", () -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// Neither refused action changed the like count or the collect records.
		assertEquals("0", text(a, R.id.homedetails_good));
		assertTrue(store().collects.isEmpty());
	}

	@Test
	public void c4ShareToWeChatEarnsTheShareBeans() {
		HomeDetailsActivity out = open("105", 1);
		click(out, R.id.homedetails_share);
		// Sharing while logged out goes to login before any WeChat request is built.
		assertEquals(LoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());

		final User u = appStarted();
		HomeDetailsActivity a = open("105", 1);
		click(a, R.id.homedetails_share);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.homed_wx_single).performClick();
		SendMessageToWX.Req session = (SendMessageToWX.Req) StandInWXAPI.getLastReq();
		// The shared text is the API base URL with /plus/appapi removed, followed by the article's
		// share page path.
		assertEquals(store().baseUrl.replace("/plus/appapi", "") + "/share/article-105.html",
				((WXTextObject) session.message.mediaObject).text);
		final int money = u.money;
		// The WeChat reply has to arrive before any share award is paid, so the money snapshot
		// above is taken first.
		wechatAnswers();
		waitFor("share beans", () -> "+3斤".equals(toast()));
		// The gain equals the store's rule 4 value, which matches the +3斤 toast.
		assertEquals(money + store().rule(4), u.money);
	}

	@Test
	public void c5CollectedArticleShowsOnlyItsTitleBar() {
		demoUser();
		// isHome 2 is the collected-article mode: only the title bar is shown and the guide, sofa
		// and known button are hidden.
		final HomeDetailsActivity a = open("106", 2);
		// The wait is for a count of 0 rather than -1, meaning the comment list has loaded and is
		// empty.
		waitFor("comments", () -> count(a, R.id.lisv_homederev) == 0);
		assertEquals("胎动从什么时候开始", text(a, R.id.texv_homed_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.homed_title_block).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.homed_guide).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.homed_sofa).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.homed_known).getVisibility());
		click(a, R.id.butn_homed_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void c5TaskArticleKnownEarnsBeansAndCloses() {
		final User u = appStarted();
		// A comment by this user already exists for article 107 before it opens.
		store().comments.add(stubserver.StubServer.obj("id", "9001", "aid", "107", "uid", u.uid, "msg", "已读",
				"dtime", stubserver.Store.now(), "ups", new JSONArray()));
		// isHome 3 is the task-article mode. Its comment list, guide and share bar stay hidden,
		// and a known button ends the task.
		final HomeDetailsActivity a = open("107", 3);
		waitFor("comments", () -> count(a, R.id.lisv_homederev) == 1);
		final int money = u.money;
		assertEquals(View.GONE, a.findViewById(R.id.homed_guide).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lisv_homederev).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_share).getVisibility());
		click(a, R.id.homed_known);
		waitFor("closed", () -> a.isFinishing());
		assertEquals("+2斤", text(a, R.id.homedd_jia));
		// Completing the task is recorded as uid:107, and the user gains the 2 beans shown in the
		// +2斤 label.
		assertTrue(store().completes.contains(u.uid + ":107"));
		assertEquals(money + 2, u.money);
	}

	@Test
	public void c6EduTabShowsSlideshowAndVideosAndOpensOne() {
		final MainDrawerActivity main = start(MainDrawerActivity.class);
		click(main, R.id.tab_rb_edu);
		// The grid is created when the education tab is first shown, so the wait checks both that
		// it exists and that it has an adapter.
		waitFor("videos", () -> main.findViewById(R.id.edu_griv) != null
				&& ((GridView) main.findViewById(R.id.edu_griv)).getAdapter() != null);
		GridView grid = (GridView) main.findViewById(R.id.edu_griv);
		assertEquals(6, grid.getAdapter().getCount());
		final SlideShowView slides = (SlideShowView) main.findViewById(R.id.slideview_edu_video);
		// The slideshow's second child holds the caption at index 0 and a row of three children at
		// index 1.
		final TextView caption = (TextView) ((ViewGroup) slides.getChildAt(1)).getChildAt(0);
		waitFor("slideshow", () -> "孕期瑜伽入门：放松肩颈".equals(caption.getText().toString()));
		assertEquals(3, ((ViewGroup) ((ViewGroup) slides.getChildAt(1)).getChildAt(1)).getChildCount());
		assertEquals("孕早期饮食怎么安排", ((com.syvevik.zmt_v001.vo.ArticalObj) grid.getAdapter().getItem(0)).getTitle());
		// Grid item 1 opens aid 205. Item 0 carries the title of video 204, which c7 opens
		// directly.
		shadowOf(grid).performItemClick(1);
		Intent next = nextStarted(main);
		assertEquals(EduDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("205", next.getStringExtra("aid"));
	}

	@Test
	public void c7VideoDetailsCommentAndPlay() {
		final User u = demoUser();
		final EduDetailsActivity a = start(EduDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EduDetailsActivity.class).putExtra("aid", "204"));
		waitFor("video", () -> "孕早期饮食怎么安排".equals(text(a, R.id.edud_title)));
		// The description field shows the article's arinfo text unchanged.
		assertEquals(store().article("204").optString("arinfo"), text(a, R.id.edud_pro));
		((EditText) a.findViewById(R.id.edudetails_edit)).setText("很实用");
		click(a, R.id.edudetails_send);
		final ListView revs = (ListView) a.findViewById(R.id.edud_lisv);
		// The new comment shows as the single row of the video's comment list.
		waitFor("comment", () -> revs.getAdapter() != null && revs.getChildCount() == 1);
		JSONObject comment = store().comments.get(0);
		assertEquals("204", comment.optString("aid"));
		final TextView likes = (TextView) revs.getChildAt(0).findViewById(R.id.item_homedetrev_goodnum);
		likes.performClick();
		waitFor("comment liked", () -> "1".equals(likes.getText().toString()));
		assertEquals(u.uid, comment.optJSONArray("ups").optString(0));
		click(a, R.id.edud_img);
		Intent play = nextStarted(a);
		assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
		// The video URL travels to WebViewActivity in the vide1 extra, and that activity loads it
		// straight into its WebView.
		assertEquals("https://video.example.com/edu/204.mp4", play.getStringExtra("vide1"));
		WebViewActivity web = start(WebViewActivity.class, play);
		assertEquals("https://video.example.com/edu/204.mp4",
				shadowOf((WebView) web.findViewById(R.id.webview_video)).getLastLoadedUrl());
	}

	@Test
	public void c7CommentLikeCountsOnlyWhatTheServerTakes() throws Exception {
		// The comment belongs to a different user, so liking it is never liking one's own comment.
		User writer = store().byMobile("13800000000");
		JSONObject comment = stubserver.StubServer.obj("id", "9002", "aid", "204", "uid", writer.uid, "msg", "很实用",
				"dtime", stubserver.Store.now(), "ups", new JSONArray());
		store().comments.add(comment);
		final EduDetailsActivity a = start(EduDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EduDetailsActivity.class).putExtra("aid", "204"));
		final ListView revs = (ListView) a.findViewById(R.id.edud_lisv);
		waitFor("comment", () -> revs.getAdapter() != null && revs.getChildCount() == 1);
		final TextView likes = (TextView) revs.getChildAt(0).findViewById(R.id.item_homedetrev_goodnum);
		// settle lets the refused request finish before the label is checked, since there is no
		// change to wait on.
		likes.performClick(); // logged out: refused
		settle();
		assertEquals("0", likes.getText().toString());
		demoUser();
		likes.performClick();
		waitFor("comment liked", () -> "1".equals(likes.getText().toString()));
		likes.performClick(); // liked already: refused
		settle();
		// The label still reads 1 after the repeat tap, and the store holds a single up, so the
		// count follows what the server accepted.
		assertEquals("1", likes.getText().toString());
		assertEquals(1, comment.optJSONArray("ups").length());
	}
}
