/*
 * Drives the forum screens through Robolectric against the stub store returned by store(). It
 * covers the group list on the main drawer, a group's thread list and its filter popup, the
 * writing screen, a thread's reading screen, and the user's own-threads menu. Each test starts an
 * activity with an Intent carrying a gid or tid, waits for asynchronous loads with waitFor, and
 * then checks views, the next started Intent, toasts and the JSON records the store holds. Tests
 * that need a logged-in user call demoUser first, and those that skip it exercise the logged-out
 * path. The private helpers at the end build the start Intents and read rows, thread ids and
 * report records back out.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvevik.zmt_v001.activity.AllPostActivity;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.activity.MenuMyPostActivity;
import com.syvevik.zmt_v001.activity.PostAddActivity;
import com.syvevik.zmt_v001.activity.PostAllActivity;
import com.syvevik.zmt_v001.activity.PostReviewActivity;
import com.syvevik.zmt_v001.activity.SelectPicActivity;
import com.syvevik.zmt_v001.vo.CollectObj;
import com.syvevik.zmt_v001.vo.NoteObj;
import com.syvevik.zmt_v001.vo.RelaObj;
import com.syvevik.zmt_v001.vo.RepliesObj;
import com.syvevik.zmt_v001.widget.HorizontalListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.User;

/** Jobs D1–D5: the forum. */
public class ForumJobsTest extends JobTest {

	@Test
	public void groupsTabListsTheGroupsAndOpensOne() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		// The group list view exists only once the forum tab has been shown, so the wait polls
		// findViewById for it instead of reading it straight away.
		click(main, R.id.tab_rb_relaship);
		waitFor("forum tab", () -> main.findViewById(R.id.lisv_relaship) != null);
		ListView list = (ListView) main.findViewById(R.id.lisv_relaship);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("高龄妈妈", ((RelaObj) list.getAdapter().getItem(3)).getStrGroupName());
		// The list is never laid out, so the click is given a row view that the adapter builds on
		// demand. Row 3 yields gid "5" but position 3, which shows that the gid extra comes from
		// the group object and not from the row index.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent next = nextStarted(main);
		assertEquals(PostAllActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("gid"));
		assertEquals(3, next.getIntExtra("pos", -1));
	}

	@Test
	public void groupShowsHeaderAndThreadsAndOpensThemAndTheWritingScreen() {
		// Logging in first makes the create button open the writing screen; without it the same
		// tap opens login, as creatingWhenLoggedOutOpensLogin checks.
		demoUser();
		PostAllActivity all = openGroup("1");
		// The header fills in asynchronously, so the test waits on the title before it reads the
		// moderator and thread-count fields.
		waitFor("header", () -> "孕早期妈妈".equals(text(all, R.id.allpost_tiezi_title)));
		assertEquals("版主：早早妈", text(all, R.id.allpost_tiezi_author));
		assertEquals("帖子：4", text(all, R.id.allpost_tiezi_num));
		ListView list = (ListView) all.findViewById(R.id.lisv_relaship);
		// Row 1 is tid 503, the second entry of the default order checked in
		// eachFilterReturnsItsOwnThreads.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("第一次产检要带哪些东西？", rowText(row, R.id.item_allpost_title));
		assertEquals("2", rowText(row, R.id.item_allpost_zannum));
		list.performItemClick(row, 1, 1);
		Intent review = nextStarted(all);
		assertEquals(PostReviewActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("503", review.getStringExtra("tid"));
		// The writing screen gets the same gid that the group screen was opened with.
		click(all, R.id.allpost_create);
		Intent add = nextStarted(all);
		assertEquals(PostAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("1", add.getStringExtra("gid"));
	}

	@Test
	public void eachFilterReturnsItsOwnThreads() {
		PostAllActivity all = openGroup("1");
		// Each assertFilter call reopens the popup, so all four filters run one after another on
		// the same activity.
		assertFilter(all, R.id.pop_best, "502");
		assertFilter(all, R.id.pop_top, "501");
		// Newest orders by tid, highest first (504 down to 501). The all entry keeps the server
		// order 501, 503, 504, 502.
		assertFilter(all, R.id.pop_newest, "504", "503", "502", "501");
		assertFilter(all, R.id.pop_all, "501", "503", "504", "502");
	}

	@Test
	public void theOtherThreadListFiltersToo() throws InterruptedException {
		// Unlike openGroup, only gid is passed here, with no pos extra, and the test settles
		// instead of waiting on the adapter.
		AllPostActivity all = start(AllPostActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AllPostActivity.class).putExtra("gid", "1"));
		settle();
		assertFilter(all, R.id.pop_best, "502");
		assertFilter(all, R.id.pop_top, "501");
	}

	@Test
	public void closingTheForumScreensEndsTheirQueues() throws InterruptedException {
		demoUser();
		Intent group = new Intent(RuntimeEnvironment.getApplication(), PostAllActivity.class).putExtra("gid", "1");
		// The group, filter and writing screens reuse the one gid-carrying Intent. new
		// Intent(group).setClass copies its extras and changes only the target class.
		closingEndsItsQueue(PostAllActivity.class, group);
		closingEndsItsQueue(AllPostActivity.class, new Intent(group).setClass(RuntimeEnvironment.getApplication(), AllPostActivity.class));
		closingEndsItsQueue(PostAddActivity.class, new Intent(group).setClass(RuntimeEnvironment.getApplication(), PostAddActivity.class));
		// The reading screen is keyed by tid rather than gid, so it gets its own Intent.
		closingEndsItsQueue(PostReviewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostReviewActivity.class).putExtra("tid", "502"));
	}

	@Test
	public void creatingWhenLoggedOutOpensLogin() {
		// No demoUser call here, so the create tap takes the logged-out branch.
		PostAllActivity all = openGroup("1");
		click(all, R.id.allpost_create);
		assertEquals(LoginActivity.class.getName(), nextStarted(all).getComponent().getClassName());
	}

	@Test
	public void writingATextThreadShowsItInItsGroup() {
		User me = demoUser();
		PostAddActivity add = startAdd("2");
		type(add, R.id.addpost_title_edit, "孕中期腿抽筋怎么办");
		type(add, R.id.addpost_title_content, "晚上睡觉小腿经常抽筋，大家有什么好办法？");
		click(add, R.id.addpost_sure);
		// Posting is asynchronous; the screen finishing is the signal that the server accepted the
		// thread.
		waitFor("posted", add::isFinishing);
		assertEquals("发帖成功！", toast());
		JSONObject t = lastThread();
		assertEquals(me.uid, t.optString("authorid"));
		assertEquals("晚上睡觉小腿经常抽筋，大家有什么好办法？", t.optString("message"));
		// The bean total after one text thread is fixed by the stub's rules for this user.
		assertEquals(53, me.money);
		// The new thread must come first in group 2's default list.
		assertEquals(t.optString("tid"), tids(openGroup("2")).get(0));
	}

	@Test
	public void writingAThreadWithAPictureUploadsItAsMultipart() throws Exception {
		demoUser();
		PostAddActivity add = startAdd("3");
		click(add, R.id.addpost_photo);
		// The picker is started for a result, so it is read from the pending for-result queue and
		// not with nextStarted.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(2, pick.getIntExtra("isCamera", 0));
		File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "belly.jpg");
		// a camera's full-size photo
		ImageIO.write(new BufferedImage(3264, 2448, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// Returning RESULT_OK with a photo_path extra hands the JPEG back the way the picker
		// would.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", jpeg.getPath()));
		type(add, R.id.addpost_title_edit, "三十周的肚子");
		type(add, R.id.addpost_title_content, "记录一下，越来越圆了");
		click(add, R.id.addpost_sure);
		waitFor("posted", add::isFinishing);
		JSONObject t = lastThread();
		assertEquals("三十周的肚子", t.optString("subject"));
		String url = t.optJSONArray("postimg").optString(0);
		// The store keeps uploaded bytes keyed by file name, which is taken as the last path
		// segment of the thread's picture URL.
		BufferedImage sent = ImageIO.read(new java.io.ByteArrayInputStream(store().uploads.get(url.substring(url.lastIndexOf('/') + 1))));
		// 3264 by 2448 arrives as 816 by 612: each side is divided by 4 and the 4:3 shape is kept.
		assertEquals(816, sent.getWidth());
		assertEquals(612, sent.getHeight());
		PostReviewActivity review = startReview(t.optString("tid"));
		HorizontalListView imgs = (HorizontalListView) review.findViewById(R.id.postrev_imgs);
		waitFor("picture strip", () -> imgs.getAdapter() != null);
		assertEquals(url, imgs.getAdapter().getItem(0));
	}

	@Test
	public void emptyTitleOrTextIsRefused() {
		demoUser();
		PostAddActivity add = startAdd("1");
		// The title is checked before the content, so an empty form reports the title message.
		click(add, R.id.addpost_sure);
		assertEquals("标题不能为空!", toast());
		type(add, R.id.addpost_title_edit, "有人一起散步吗");
		// Content made only of spaces is refused, so blank text counts as empty.
		type(add, R.id.addpost_title_content, "   ");
		click(add, R.id.addpost_sure);
		assertEquals("说点什么吧。。。", toast());
		// The thread count stays at its seeded value, which proves neither refused tap reached the
		// store.
		assertEquals(8, store().array("threads").length());
	}

	@Test
	public void readingAThreadRepliesCollectsAndReports() {
		User me = demoUser();
		PostReviewActivity review = startReview("502");
		waitFor("header", () -> "孕吐最厉害的那几周，我是这样熬过来的".equals(text(review, R.id.postrev_infotitle)));
		assertEquals("孕早期妈妈", text(review, R.id.postrev_infofrom));
		assertEquals("小橙子妈", text(review, R.id.postrev_author));
		HorizontalListView imgs = (HorizontalListView) review.findViewById(R.id.postrev_imgs);
		// The thread's first picture URL is the one the store builds for orange.png.
		assertEquals(store().img("orange.png"), imgs.getAdapter().getItem(0));
		ListView replies = (ListView) review.findViewById(R.id.postreview_lisv);
		// Replies load separately from the header, so they need their own wait.
		waitFor("replies", () -> replies.getAdapter() != null);
		View floor = replies.getAdapter().getView(0, null, replies);
		assertEquals("1楼", rowText(floor, R.id.item_postreview_floornum));
		assertEquals("米粒", rowText(floor, R.id.item_postreview_ques));
		// reply to floor 1
		replies.performItemClick(floor, 0, 0);
		type(review, R.id.postrev_edit, "同感，加油！");
		click(review, R.id.postrev_sendcon);
		// The new reply appears only after the list reloads with two floors.
		waitFor("two floors", () -> replies.getAdapter().getCount() == 2);
		RepliesObj mine = (RepliesObj) replies.getAdapter().getItem(1);
		assertEquals("同感，加油！", mine.getMessage());
		assertEquals(me.uname, rowText(replies.getAdapter().getView(1, null, replies), R.id.item_postreview_ques));
		// The stored reply carries reply_mid 9004, linking it to the floor that was tapped before
		// sending.
		assertEquals("9004", lastOf(store().array("replies")).optString("reply_mid"));
		// collect, then uncollect
		click(review, R.id.postreview_title_collect);
		waitFor("collected", () -> "帖子已收藏".equals(toast()));
		// Thread collects are stored with type gthread, which keeps them apart from article
		// collects.
		assertEquals("502", store().collects.get(0).optString("id"));
		assertEquals("gthread", store().collects.get(0).optString("type"));
		click(review, R.id.postreview_title_collect);
		// Tapping collect a second time removes the record instead of adding a duplicate.
		waitFor("uncollected", () -> store().collects.isEmpty());
		// report the thread, then the reply on floor 1
		click(review, R.id.postrev_jubao);
		report(2);
		// The floor-1 report button is taken from a freshly built row view, so it opens its own
		// dialog for report(4).
		replies.getAdapter().getView(0, null, replies).findViewById(R.id.item_postreview_jubao).performClick();
		report(4);
		// Each report is read back as type:id:reason. Type 1 is a thread, with the tid as its id.
		assertEquals("1:502:2", reportAt(0));
		// Type 2 is a reply, with the reply's pid as its id.
		assertEquals("2:" + ((RepliesObj) replies.getAdapter().getItem(0)).getPid() + ":4", reportAt(1));
		// only the author: the replies are hidden
		click(review, R.id.postreview_only);
		assertEquals(View.GONE, replies.getVisibility());
	}

	@Test
	public void myThreadsListsTheThreadsIWrote() throws Exception {
		User me = demoUser();
		// The thread is written straight into the store with the demo user's uid before the app
		// starts, so the menu has one thread by this user to find.
		store().array("threads").put(new JSONObject().put("tid", "901").put("gid", "6").put("subject", "和老公一起上了孕妇学校")
				.put("authorid", me.uid).put("author", me.uname).put("dateline", "2026-12-12 20:00:00")
				.put("displayorder", "0").put("digest", "0"));
		MainDrawerActivity main = start(MainDrawerActivity.class);
		click(main, R.id.texv_menu_mytz);
		// The menu screen is started from the exact Intent the drawer fired.
		MenuMyPostActivity mine = start(MenuMyPostActivity.class, nextStarted(main));
		ListView list = (ListView) mine.findViewById(R.id.mmpost_lisv);
		waitFor("my threads", () -> list.getAdapter() != null);
		// Exactly one row appears, so threads by other authors in the store are left out.
		assertEquals(1, list.getAdapter().getCount());
		CollectObj row = (CollectObj) list.getAdapter().getItem(0);
		// Rows are CollectObj values: aid holds the tid and addtime holds the dateline.
		assertEquals("901", row.getAid());
		assertEquals("和老公一起上了孕妇学校", row.getSubject());
		assertEquals("2026-12-12 20:00:00", row.getAddtime());
	}

	private PostAllActivity openGroup(String gid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostAllActivity.class);
		intent.putExtra("gid", gid);
		// pos 0 matches what the group list passes for its first row.
		intent.putExtra("pos", 0);
		PostAllActivity all = start(PostAllActivity.class, intent);
		ListView list = (ListView) all.findViewById(R.id.lisv_relaship);
		// Callers read rows straight after this method returns, so it waits until the thread
		// adapter is set.
		waitFor("threads", () -> list.getAdapter() != null);
		return all;
	}

	private PostAddActivity startAdd(String gid) {
		return start(PostAddActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostAddActivity.class).putExtra("gid", gid));
	}

	private PostReviewActivity startReview(String tid) {
		return start(PostReviewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostReviewActivity.class).putExtra("tid", tid));
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static List<String> tids(Activity all) {
		ListAdapter adapter = ((ListView) all.findViewById(R.id.lisv_relaship)).getAdapter();
		List<String> tids = new ArrayList<String>();
		// The ids are read in adapter order, so callers can compare both membership and ordering.
		for (int i = 0; i < adapter.getCount(); i++) {
			tids.add(((NoteObj) adapter.getItem(i)).getTid());
		}
		return tids;
	}

	private static void assertFilter(Activity all, int entry, String... expected) {
		click(all, R.id.allpost_type);
		// The popup opened by the type button is read through the application shadow's latest
		// popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) all.findViewById(R.id.lisv_relaship);
		// The current adapter is kept so the wait below can tell when a new one has been
		// installed.
		ListAdapter before = list.getAdapter();
		popup.getContentView().findViewById(entry).performClick();
		// The wait ends only when a different adapter object is set. A filter that updated the old
		// adapter in place would never satisfy it.
		waitFor("filtered list", () -> list.getAdapter() != before);
		assertEquals(java.util.Arrays.asList(expected), tids(all));
	}

	/** Picks a reason in the report dialog just shown and waits for it to close. */
	private static void report(int reason) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Slot 0 is a placeholder so that reason numbers 1 to 5 index straight into the five
		// reason buttons.
		int[] ids = { 0, R.id.aljb_reason1, R.id.aljb_reason2, R.id.aljb_reason3, R.id.aljb_reason4, R.id.aljb_reason5 };
		dialog.findViewById(ids[reason]).performClick();
		// The dialog closing marks the report as sent.
		waitFor("report sent", () -> !dialog.isShowing());
	}

	private static String reportAt(int i) {
		JSONObject r = store().reports.get(i);
		// The joined form, for example 1:502:2, lets one assertion check type, id and reason
		// together.
		return r.optString("type") + ":" + r.optString("id") + ":" + r.optString("reason");
	}

	private static JSONObject lastThread() {
		return lastOf(store().array("threads"));
	}

	private static JSONObject lastOf(JSONArray all) {
		assertNotNull(all);
		// On an empty array the index is -1, and optJSONObject then returns null instead of
		// throwing.
		return all.optJSONObject(all.length() - 1);
	}
}
