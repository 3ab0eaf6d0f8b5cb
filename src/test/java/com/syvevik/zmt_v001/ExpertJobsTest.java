/*
 * Robolectric tests of the expert consultation screens, run against the stub server. They cover
 * the expert list fragment, one expert's page with its scrolling question strip, the profile,
 * asking a question with a bean charge and an optional picture, the my-questions tabs, the
 * conversation with its periodic refresh, rating an answer, and the online question screen. Most
 * tests seed questions and answers through ExpertActions on the store, drive a screen, and then
 * check the store's JSON and the stub user's balance. The private helpers build intents the way
 * the calling screens do, fill in a valid question form, and write a real JPEG for picture
 * results. loads() counts the conversation screen's request log lines, so the tests can assert how
 * often it refreshed.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.activity.SelectPicActivity;
import com.syvevik.zmt_v001.activity.ServiceConvRevActivity;
import com.syvevik.zmt_v001.activity.ServiceConversationActivity;
import com.syvevik.zmt_v001.activity.ServiceExpAddQuesActivity;
import com.syvevik.zmt_v001.activity.ServiceExpInfoActivity;
import com.syvevik.zmt_v001.activity.ServiceExpertCusActivity;
import com.syvevik.zmt_v001.activity.ServiceExpertFragment;
import com.syvevik.zmt_v001.activity.ServiceExpertQuesActivity;
import com.syvevik.zmt_v001.activity.ServiceExpertResultActivity;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.vo.AnsedQuesObj;
import com.syvevik.zmt_v001.vo.ConvMsgObj;
import com.syvevik.zmt_v001.widget.HorizontalListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.ExpertActions;
import stubserver.User;

/** Jobs F3–F10: experts, asking with beans, my questions, the conversation, rating, online questions. */
public class ExpertJobsTest extends JobTest {

	@Test
	public void expertsPageShowsInHouseExpertsAndNewestAnswers() {
		// The fragment is hosted in a bare FragmentActivity and its transaction is run at once, so
		// its views exist before they are looked up.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServiceExpertFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		final HorizontalListView experts = (HorizontalListView) host.findViewById(R.id.sql_zmtexp_griv);
		final ListView questions = (ListView) host.findViewById(R.id.sql_queslist);
		waitFor("experts and questions", () -> experts.getAdapter() != null && questions.getAdapter() != null);
		// The seed data gives 4 in-house experts, 3 outside experts and 5 answered questions. The
		// list is newest first, so 505 comes first.
		assertEquals(4, experts.getAdapter().getCount());
		assertEquals(3, ((HorizontalListView) host.findViewById(R.id.sql_zmtexpout_griv)).getAdapter().getCount());
		assertEquals(5, questions.getAdapter().getCount());
		AnsedQuesObj newest = (AnsedQuesObj) questions.getAdapter().getItem(0);
		assertEquals("505", newest.getId());
		assertEquals("赵晓东", newest.getExpert_name());

		// Tapping the second expert opens that expert's page with aid 12.
		experts.performItemClick(null, 1, 1);
		Intent expert = nextStarted(host);
		assertEquals(ServiceExpertQuesActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals("12", expert.getStringExtra("aid"));
		questions.performItemClick(null, 0, 0);
		Intent conv = nextStarted(host);
		assertEquals(ServiceConversationActivity.class.getName(), conv.getComponent().getClassName());
		assertEquals("505", conv.getStringExtra("qid"));
		// A question opened from this list is read-only, so isRep is false.
		assertFalse(conv.getBooleanExtra("isRep", true));
	}

	@Test
	public void oneExpertShowsInfoAnswersDanmakuProfileAndAsk() {
		ServiceExpertQuesActivity a = start(ServiceExpertQuesActivity.class, expertIntent(ServiceExpertQuesActivity.class, "11"));
		final ListView list = (ListView) a.findViewById(R.id.serexpques_lisv);
		waitFor("expert and questions", () -> list.getAdapter() != null && text(a, R.id.serexpques_tname).length() > 0);
		assertEquals("王丽华", text(a, R.id.serexpques_tname));
		assertEquals("在线", text(a, R.id.serexpques_tstatus));
		// Only the prefix is checked, because the text goes on after the count.
		assertTrue(text(a, R.id.serexpques_tzmt).startsWith("有320"));
		assertEquals(5, ((RatingBar) a.findViewById(R.id.serexpques_tstar)).getRating(), 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("504", ((AnsedQuesObj) list.getAdapter().getItem(0)).getId());
		// each row shows its question's rating: 504 unrated, 501 rated 5
		assertEquals(0, ((RatingBar) list.getAdapter().getView(0, null, list).findViewById(R.id.item_sereq_score)).getRating(), 0);
		assertEquals(5, ((RatingBar) list.getAdapter().getView(1, null, list).findViewById(R.id.item_sereq_score)).getRating(), 0);

		// the items fly through the strip (and leave it) one after another
		final List<String> flown = new ArrayList<String>();
		((RelativeLayout) a.findViewById(R.id.menucalexp_linlayout)).setOnHierarchyChangeListener(
				new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewAdded(View parent, View child) {
						// shown in an opaque colour
						flown.add(((TextView) child).getText() + "/" + Integer.toHexString(((TextView) child).getCurrentTextColor()));
					}

					public void onChildViewRemoved(View parent, View child) {
					}
				});
		click(a, R.id.menucalexp_control_tanmu);
		// Items are added over time, so the test waits for the first one and checks only that one.
		waitFor("danmaku", () -> flown.size() > 0);
		assertEquals("35岁怀二胎，需要做羊水穿刺吗？/ffffffff", flown.get(0));

		click(a, R.id.serexpques_photo);
		Intent info = nextStarted(a);
		assertEquals(ServiceExpInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("11", info.getStringExtra("aid"));
		// Asking while logged out starts the login screen. Once demoUser() has run, the same click
		// opens the ask screen with the expert's id and name.
		click(a, R.id.serexpques_add);
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		demoUser();
		click(a, R.id.serexpques_add);
		Intent ask = nextStarted(a);
		assertEquals(ServiceExpAddQuesActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("11", ask.getStringExtra("tid"));
		assertEquals("王丽华", ask.getStringExtra("qtname"));
		list.performItemClick(null, 0, 0);
		// Tapping a row opens its conversation with that question's qid.
		assertEquals("504", nextStarted(a).getStringExtra("qid"));
	}

	@Test
	public void expertProfileShowsDetailsAndAsks() {
		ServiceExpInfoActivity a = start(ServiceExpInfoActivity.class, expertIntent(ServiceExpInfoActivity.class, "12"));
		waitFor("profile", () -> text(a, R.id.serexpinfo_tname).length() > 0);
		assertEquals("李敏", text(a, R.id.serexpinfo_tname));
		assertEquals("营养科副主任医师", text(a, R.id.serexpinfo_tjob));
		assertEquals("周一至周五 14:00-16:00", text(a, R.id.serexpinfo_tstatus));
		assertEquals("市第一人民医院营养科", text(a, R.id.sti_jigou));
		assertTrue(text(a, R.id.sti_shanchang).contains("孕期营养搭配"));
		assertEquals(4, ((RatingBar) a.findViewById(R.id.serexpinfo_tstar)).getRating(), 0);
		click(a, R.id.sti_add_ques);
		Intent ask = nextStarted(a);
		assertEquals(ServiceExpAddQuesActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("12", ask.getStringExtra("tid"));
		assertEquals("李敏", ask.getStringExtra("qtname"));
	}

	@Test
	public void askWithAgeKeywordsTextAndPictureChargesBeans() throws Exception {
		User me = startLoggedIn();
		ServiceExpAddQuesActivity a = start(ServiceExpAddQuesActivity.class, askIntent("12"));
		// pickAge accepts the wheel's default, which is 28.
		pickAge(a);
		assertEquals("28", text(a, R.id.sexpaddq_age));
		((CheckBox) a.findViewById(R.id.cb_serexpaddques_yqjc)).performClick();
		((CheckBox) a.findViewById(R.id.cb_serexpaddques_ysyy)).performClick();
		((EditText) a.findViewById(R.id.serexpq_ques_content)).setText("孕28周血红蛋白偏低，需要补铁吗？");
		click(a, R.id.serexpq_photo);
		Intent pick = nextStarted(a);
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		// The picture screen is started with isCamera 2. The picked path then comes back through
		// receiveResult as photo_path.
		assertEquals(2, pick.getIntExtra("isCamera", 0));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", jpeg()));
		click(a, R.id.serexpq_sure);
		// The wait is for the conversation to start, not for a toast, because the upload and the
		// post both complete asynchronously.
		waitFor("conversation started", () -> shadowOf(a).peekNextStartedActivity() != null);

		JSONObject q = lastQuestion();
		assertEquals(me.uid, q.optString("uid"));
		assertEquals("12", q.optString("expert_id"));
		assertEquals("28", q.optString("age"));
		// The two checked keywords are stored joined by a comma in the order they were checked.
		assertEquals("孕期检查,饮食营养", q.optString("keyword"));
		assertTrue(q.optString("pic").contains("/upload/"));
		// A new question is stored with progress "1" and the uploaded picture's server path. The
		// balance drops to 40 after the charge.
		assertEquals("1", q.optString("progress"));
		assertEquals(40, me.money);
		Intent conv = nextStarted(a);
		assertEquals(ServiceConversationActivity.class.getName(), conv.getComponent().getClassName());
		// The conversation opens on the new question's id with isRep true, and the ask screen
		// finishes so going back skips it.
		assertEquals(q.optString("id"), conv.getStringExtra("qid"));
		assertTrue(conv.getBooleanExtra("isRep", false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void askRefusesMissingAgeKeywordAndTextThenSends() {
		User me = startLoggedIn();
		ServiceExpAddQuesActivity a = start(ServiceExpAddQuesActivity.class, askIntent("11"));
		// The checks run in order: age, then keyword, then text. Each refusal is asserted
		// synchronously, and the store still holds only the 5 seeded questions.
		click(a, R.id.serexpq_sure);
		assertEquals("请选择年龄", toast());
		pickAge(a);
		click(a, R.id.serexpq_sure);
		assertEquals("请选择关键字", toast());
		((CheckBox) a.findViewById(R.id.cb_serexpaddques_lcfm)).performClick();
		click(a, R.id.serexpq_sure);
		assertEquals("请填写描述", toast());
		assertEquals(5, ExpertActions.questions(store()).length());
		((EditText) a.findViewById(R.id.serexpq_ques_content)).setText("肚子发紧算宫缩吗？");
		click(a, R.id.serexpq_sure);
		waitFor("conversation started", () -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("提问成功", toast());
		assertEquals("临产分娩", lastQuestion().optString("keyword"));
		// With no picture chosen, the question is sent with an empty pic.
		assertEquals("", lastQuestion().optString("pic"));
		assertEquals(me.uid, lastQuestion().optString("uid"));
	}

	@Test
	public void askWithoutEnoughBeansIsRefused() {
		// The balance is set to 5 before the app starts, so the loaded balance is already too low.
		// The client refuses, nothing is stored, no screen starts and the money is untouched.
		User me = store().byMobile("13800000000");
		me.money = 5;
		startLoggedIn();
		ServiceExpAddQuesActivity a = start(ServiceExpAddQuesActivity.class, askIntent("11"));
		fillQuestion(a);
		click(a, R.id.serexpq_sure);
		assertTrue(toast().contains("不够"));
		assertEquals(5, ExpertActions.questions(store()).length());
		assertEquals(5, me.money);
		assertEquals(null, shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void askWithAPictureRefusedByTheServerStaysOnTheScreen() throws Exception {
		User me = startLoggedIn();
		// Here the app has already loaded the full balance, so the client lets the send go ahead
		// and the stub server refuses it. The screen must stay open with nothing stored.
		me.money = 5; // spent on another phone since the app loaded the balance
		ServiceExpAddQuesActivity a = start(ServiceExpAddQuesActivity.class, askIntent("11"));
		fillQuestion(a);
		click(a, R.id.serexpq_photo);
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().putExtra("photo_path", jpeg()));
		click(a, R.id.serexpq_sure);
		waitFor("refused", () -> "您的豆子不够，暂时不能向专家咨询".equals(toast()));
		assertEquals(5, ExpertActions.questions(store()).length());
		assertEquals(null, shadowOf(a).peekNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void myQuestionsShowTheirTabsWithCounts() {
		User me = demoUser();
		// Three questions at three stages: one unanswered (waiting), one answered but not done (in
		// progress), and one answered and marked done.
		ExpertActions.ask(store(), me, "11", "30", "孕期检查", "等待中的问题", "");
		String ing = ExpertActions.ask(store(), me, "12", "30", "饮食营养", "进行中的问题", "");
		String done = ExpertActions.ask(store(), me, "13", "30", "临产分娩", "已完成的问题", "");
		ExpertActions.answer(store(), ing, "每天一个鸡蛋就够了。", false);
		ExpertActions.answer(store(), done, "不用担心，这是正常的。", true);
		// Each answer also leaves a message for the asking user, which gives 2 messages.
		assertEquals(2, store().messages.size());
		assertEquals(me.uid, store().messages.get(1).optString("uid"));

		ServiceExpertCusActivity a = start(ServiceExpertCusActivity.class);
		final ListView list = (ListView) a.findViewById(R.id.lisv_service_expert_waiting);
		// The tab labels carry counts in brackets. They are polled together with the adapter
		// because both fill in after the load.
		waitFor("waiting list", () -> list.getAdapter() != null && "待解决(1)".equals(text(a, R.id.rb_service_expert_waiting)));
		assertEquals("进行中(1)", text(a, R.id.rb_service_expert_ing));
		assertEquals("已完成(1)", text(a, R.id.rb_service_expert_done));
		assertEquals("等待中的问题", ((AnsedQuesObj) list.getAdapter().getItem(0)).getContent());
		click(a, R.id.rb_service_expert_ing);
		waitFor("in progress", () -> "进行中的问题".equals(((AnsedQuesObj) list.getAdapter().getItem(0)).getContent()));
		assertEquals("每天一个鸡蛋就够了。", ((AnsedQuesObj) list.getAdapter().getItem(0)).getAnswer());
		click(a, R.id.rb_service_expert_done);
		waitFor("done", () -> done.equals(((AnsedQuesObj) list.getAdapter().getItem(0)).getId()));
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent conv = nextStarted(a);
		assertEquals(done, conv.getStringExtra("qid"));
		assertEquals("13", conv.getStringExtra("aid"));
		// A done question opened from the list has appraise_time "0", meaning unrated, and isRep
		// false.
		assertEquals("0", conv.getStringExtra("appraise_time"));
		assertFalse(conv.getBooleanExtra("isRep", true));
	}

	@Test
	public void conversationShowsAnswersAppendsTextAndPictureAndRefreshesEveryMinute() throws Exception {
		User me = demoUser();
		String qid = ExpertActions.ask(store(), me, "11", "29", "孕期检查", "唐筛高风险怎么办？", "");
		ExpertActions.answer(store(), qid, "建议做无创DNA进一步检查。", false);
		// Clears earlier log lines so loads() counts only this screen's requests.
		ShadowLog.clear();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceConversationActivity.class)
				.putExtra("qid", qid).putExtra("qtname", "王丽华").putExtra("qtpro", "妇产科主任医师")
				.putExtra("qturl", "").putExtra("isRep", true);
		ActivityController<ServiceConversationActivity> c = Robolectric.buildActivity(ServiceConversationActivity.class, in).setup();
		ServiceConversationActivity a = c.get();
		final ListView list = (ListView) a.findViewById(R.id.serconv_lisv);
		// The question is row 0 and the expert's answer is row 2. isRep true shows the send bar
		// and hides the rating control.
		waitFor("conversation", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("唐筛高风险怎么办？", ((ConvMsgObj) list.getAdapter().getItem(0)).getContent());
		assertEquals("建议做无创DNA进一步检查。", ((ConvMsgObj) list.getAdapter().getItem(2)).getContent());
		assertEquals(View.VISIBLE, a.findViewById(R.id.serconvs_edit_send).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.serconv_torev).getVisibility());
		// the refresh runs once now and then once a minute, not back to back
		final long end = System.currentTimeMillis() + 1500;
		// This waits on the real clock, not the looper, so no scheduled one-minute refresh can
		// run. After 1.5 seconds exactly 2 loads have been logged.
		waitFor("a second and a half", () -> System.currentTimeMillis() > end);
		assertEquals(2, loads());

		((EditText) a.findViewById(R.id.serconvs_edit)).setText("需要空腹吗？");
		click(a, R.id.serconvs_send);
		// A sent follow-up appears as row 4 and the edit box is cleared.
		waitFor("follow-up shown", () -> list.getAdapter().getCount() == 4);
		assertEquals("需要空腹吗？", ((ConvMsgObj) list.getAdapter().getItem(3)).getContent());
		assertEquals("", text(a, R.id.serconvs_edit));

		click(a, R.id.serconvs_add);
		Intent pick = nextStarted(a);
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		// the picture screens stop this one for more than the minute
		c.pause().stop();
		// While the screen is stopped, 61 seconds of looper time pass. Then the controller
		// restarts it, delivers the picture result and resumes it, in the order the platform uses.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		c.restart();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", jpeg()));
		c.resume();
		waitFor("picture sent", () -> "操作成功".equals(toast()));
		// The new question is index 5, after the 5 seeded ones. Its answers are the expert's
		// answer, the text follow-up and the picture at index 2.
		JSONArray answers = ExpertActions.questions(store()).optJSONObject(5).optJSONArray("answers");
		assertTrue(answers.optJSONObject(2).optString("pic").contains("/upload/"));
		waitFor("picture shown", () -> list.getAdapter().getCount() == 5);

		ExpertActions.answer(store(), qid, "不需要空腹。", false);
		int before = loads();
		// A new answer followed by 61 seconds of looper time must cause exactly one more load,
		// which brings in row 6 and keeps the picture row's pic.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitFor("refreshed", () -> list.getAdapter().getCount() == 6);
		assertEquals("不需要空腹。", ((ConvMsgObj) list.getAdapter().getItem(5)).getContent());
		assertEquals(answers.optJSONObject(2).optString("pic"), ((ConvMsgObj) list.getAdapter().getItem(4)).getPic());
		assertEquals(before + 1, loads());
	}

	@Test
	public void ratingIsOfferedOnlyForADoneUnratedQuestion() {
		User me = demoUser();
		String qid = ExpertActions.ask(store(), me, "13", "27", "临产分娩", "什么时候去医院？", "");
		ExpertActions.answer(store(), qid, "规律宫缩五分钟一次时去。", true);
		// An appraise_time of "0" on a done question shows the rate button and hides the send bar.
		// Seeded question 501, with a non-zero time, shows no rate button.
		ServiceConversationActivity done = start(ServiceConversationActivity.class, doneIntent(qid, "0"));
		assertEquals(View.VISIBLE, done.findViewById(R.id.serconv_torev).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.serconvs_edit_send).getVisibility());
		click(done, R.id.serconv_torev);
		Intent rev = nextStarted(done);
		assertEquals(ServiceConvRevActivity.class.getName(), rev.getComponent().getClassName());
		assertEquals(qid, rev.getStringExtra("qid"));
		assertEquals("13", rev.getStringExtra("aid"));
		ServiceConversationActivity rated = start(ServiceConversationActivity.class, doneIntent("501", "1709372400"));
		assertEquals(View.GONE, rated.findViewById(R.id.serconv_torev).getVisibility());
	}

	@Test
	public void rateAnAnswerStoresStarsOnceAndEarnsBeans() {
		User me = startLoggedIn();
		String qid = ExpertActions.ask(store(), me, "13", "27", "临产分娩", "什么时候去医院？", "");
		ExpertActions.answer(store(), qid, "规律宫缩五分钟一次时去。", true);
		int money = me.money;
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceConvRevActivity.class)
				.putExtra("qid", qid).putExtra("aid", "13");
		ServiceConvRevActivity a = start(ServiceConvRevActivity.class, in);
		// Validation runs text first, then stars, each with its own toast and no request sent.
		click(a, R.id.service_review_sure);
		assertEquals("请输入评价。。。", toast());
		((EditText) a.findViewById(R.id.service_review_input)).setText("讲得很清楚");
		click(a, R.id.service_review_sure);
		assertEquals("请选择评分。。。", toast());
		((RatingBar) a.findViewById(R.id.service_review_score)).setRating(4);
		click(a, R.id.service_review_sure);
		waitFor("rated", () -> a.isFinishing());
		assertEquals("评价成功", toast());
		// A successful rating earns 2 beans and stores the stars, the text and a non-zero
		// appraise_time.
		assertEquals("+2斤", text(a, R.id.service_review_addmoney));
		JSONObject q = lastQuestion();
		assertEquals("4", q.optString("star"));
		assertEquals("讲得很清楚", q.optString("appraise"));
		assertFalse("0".equals(q.optString("appraise_time")));
		assertEquals(money + 2, me.money);

		// A second rating of the same question is refused by the server, and the stored star value
		// stays 4.
		ServiceConvRevActivity again = start(ServiceConvRevActivity.class, in);
		((EditText) again.findViewById(R.id.service_review_input)).setText("再评一次");
		((RatingBar) again.findViewById(R.id.service_review_score)).setRating(1);
		click(again, R.id.service_review_sure);
		waitFor("refused", () -> "您已经评价过了".equals(toast()));
		assertEquals("4", lastQuestion().optString("star"));
	}

	@Test
	public void onlineQuestionSendsTextAndPictureAndChargesBeans() throws Exception {
		User me = startLoggedIn();
		ServiceExpertResultActivity a = start(ServiceExpertResultActivity.class);
		// The tip ends with the cost of an online question, -5.
		assertTrue(text(a, R.id.serexres_bottom_tips).endsWith(":-5"));
		// The text-only button refuses an empty question. A sent text is stored as assess type 1
		// and costs 5, bringing the balance to 45.
		click(a, R.id.serexpres_commit2);
		assertEquals("请写点附加问题吧...", toast());
		((EditText) a.findViewById(R.id.serexpresult_append_ques)).setText("最近腿抽筋怎么办？");
		click(a, R.id.serexpres_commit2);
		waitFor("sent", () -> "提交成功".equals(toast()));
		assertEquals("-5斤", text(a, R.id.serexres_addmoney));
		JSONArray assess = store().object("experts").optJSONArray("assess");
		assertEquals("1", assess.optJSONObject(0).optString("type"));
		assertEquals("最近腿抽筋怎么办？", assess.optJSONObject(0).optString("info"));
		assertEquals(me.uid, assess.optJSONObject(0).optString("uid"));
		assertEquals(45, me.money);

		click(a, R.id.serviceexpres_photo);
		Intent pick = nextStarted(a);
		assertEquals(2, pick.getIntExtra("isCamera", 0));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", jpeg()));
		((EditText) a.findViewById(R.id.serexpresult_append_ques)).setText("");
		click(a, R.id.serexpres_commit);
		waitFor("sent with picture", () -> "操作成功".equals(toast()));
		assertEquals("2", assess.optJSONObject(1).optString("type"));
		assertTrue(assess.optJSONObject(1).optString("pic").contains("/upload/"));
		assertEquals(40, me.money);
	}

	/** The app started as a user starts it (the bean rules loaded), with the seeded user logged in. */
	private static User startLoggedIn() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		final BaseData base = BaseData.getSingleInsBaseData(main);
		// Waits until rule15 reads -10, so the rule table is loaded before any ask or charge
		// depends on it.
		waitFor("rules", () -> "-10".equals(base.getZmtRule("rule15")));
		return demoUser();
	}

	private static Intent expertIntent(Class<?> type, String aid) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("aid", aid);
	}

	/** As ServiceExpInfoActivity starts the ask screen. */
	private static Intent askIntent(String tid) {
		// The extras fill every field the ask screen reads. The expert name and title are fixed
		// placeholders.
		return new Intent(RuntimeEnvironment.getApplication(), ServiceExpAddQuesActivity.class).putExtra("tid", tid)
				.putExtra("qtname", "专家").putExtra("qtpro", "医师").putExtra("qturl", "").putExtra("isRep", true);
	}

	/** As ServiceExpertCusActivity opens a done question. */
	private static Intent doneIntent(String qid, String appraiseTime) {
		// isRep false with the given appraise_time reproduces a read-only done question. Expert
		// aid 13 matches the rating tests.
		return new Intent(RuntimeEnvironment.getApplication(), ServiceConversationActivity.class).putExtra("qid", qid)
				.putExtra("qtname", "陈静").putExtra("qtpro", "产科护士长").putExtra("qturl", "")
				.putExtra("aid", "13").putExtra("appraise_time", appraiseTime).putExtra("isRep", false);
	}

	/** Opens the age dialog and confirms the wheel's default. */
	private static void pickAge(Activity a) {
		click(a, R.id.sexpaddq_age);
		// getLatestDialog returns the age dialog the click just opened, and its confirm button
		// applies the wheel's current value.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.wheel_age_sure).performClick();
	}

	private static void fillQuestion(Activity a) {
		// Produces a form that passes every client check: age, one keyword and some text.
		pickAge(a);
		((CheckBox) a.findViewById(R.id.cb_serexpaddques_qtwt)).performClick();
		((EditText) a.findViewById(R.id.serexpq_ques_content)).setText("可以喝咖啡吗？");
	}

	private static JSONObject lastQuestion() {
		JSONArray all = ExpertActions.questions(store());
		// ExpertActions appends questions, so the last entry is the newest one.
		return all.optJSONObject(all.length() - 1);
	}

	/** A real JPEG file, as the picture screen hands back. */
	private static String jpeg() throws Exception {
		// The file is deleted when the JVM exits. An 8x8 RGB image written by ImageIO gives the
		// upload a readable picture.
		File file = File.createTempFile("pic", ".jpg");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getAbsolutePath();
	}

	/** How many times the conversation screen asked for the answers. */
	private static int loads() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ServiceConversationActivity")) {
			// Only log lines starting with url= and naming AnswerList count, so other logging from
			// the screen is ignored.
			n += item.msg.startsWith("url=") && item.msg.contains("AnswerList") ? 1 : 0;
		}
		return n;
	}
}
