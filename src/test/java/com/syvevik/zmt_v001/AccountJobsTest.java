/*
 * Drives the account screens end to end under Robolectric. Each test starts activities, types into
 * fields and clicks, then checks toasts, screen text, the login kept in BaseData, and the users,
 * tokens and codes held in store(). The @Before wait makes every test begin only after the
 * start-up handshake has answered. started polls the intents an activity has launched until one of
 * the wanted class appears, and answerPicture builds on it to hand a freshly written JPEG back to
 * a screen that asked for a picture. MediaScanner is a content provider that only the camera test
 * registers.
 */
package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvevik.zmt_v001.activity.BindCardActivity;
import com.syvevik.zmt_v001.activity.DueActivity;
import com.syvevik.zmt_v001.activity.FindPwdActivity;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.activity.RegProtrolActivity;
import com.syvevik.zmt_v001.activity.RegUserInfoActivity;
import com.syvevik.zmt_v001.activity.RegisterActivity;
import com.syvevik.zmt_v001.activity.SelectPicActivity;
import com.syvevik.zmt_v001.activity.ServiceWeightAddActivity;
import com.syvevik.zmt_v001.activity.UserInfoActivity;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.SettingData;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.User;

/** Jobs B1–B14: the account screens against the stand-in server. */
public class AccountJobsTest extends JobTest {

	/**
	 * Reads stored login and settings through the application context, which outlives the
	 * activities each test starts and finishes.
	 */
	private static BaseData base() {
		return BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication());
	}

	/** The start-up handshake answers first (its answer resets a token stored before it). */
	@Before
	public void startedUp() {
		// An empty app kid string means the handshake has not answered yet, so the wait ends as
		// soon as it holds any value.
		waitFor("start-up", () -> !base().getAppKidString().isEmpty());
	}

	/**
	 * The cast is unchecked, so an id that is not an EditText fails with ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits until the activity has started one of the given type and returns its intent. */
	private static Intent started(Activity from, Class<?> type) {
		// A one-element array lets the lambda passed to waitFor record the match, since a lambda
		// cannot assign a local variable.
		final Intent[] found = new Intent[1];
		waitFor(type.getSimpleName() + " started", () -> {
			// Each poll keeps calling nextStarted until a match is found or it returns null.
			// Intents of other classes are skipped, not kept.
			for (Intent i; found[0] == null && (i = nextStarted(from)) != null;) {
				// Matches on the component's full class name, so an implicit intent with no
				// component, such as a camera or pick action, never matches.
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** A picture file as the camera or the album leaves it. */
	private static File picture(String name) throws Exception {
		// Writes into the app's cache directory, which the app itself can read. A second call with
		// the same name overwrites the file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// A blank 40 by 30 ARGB bitmap, compressed to JPEG at quality 90, gives a small file that
		// still decodes, which is all the upload and decode checks need.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** SelectPicActivity's answer to a caller that asked for a picture. */
	private static void answerPicture(Activity caller) throws Exception {
		Intent pick = started(caller, SelectPicActivity.class);
		// These screens ask for a picture with isCamera 0. The -1 default makes a missing extra
		// fail the check.
		assertEquals(0, pick.getIntExtra("isCamera", -1));
		// Delivers RESULT_OK with photo_path back to the caller as if SelectPicActivity had
		// finished, without ever running that activity.
		shadowOf(caller).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("photo_path", picture("face.jpg").getAbsolutePath()));
	}

	private static byte[] fetch(String url) throws Exception {
		// Opens the uploaded face's URL directly. Any byte count above zero shows that the server
		// stored and serves the image.
		InputStream in = new URL(url).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	@Test
	public void b1LoginFromTheMenuStoresTheUserAndShowsTheBeans() {
		MainDrawerActivity main = start(MainDrawerActivity.class);
		// Login shows the rule3 amount as the beans gained, so the test waits until the rules
		// loaded by the main screen hold 5. b13 relies on the same value.
		waitFor("rules", () -> "5".equals(base().getZmtRule("rule3")));
		click(main, R.id.menu_head);
		LoginActivity login = start(LoginActivity.class, started(main, LoginActivity.class));
		type(login, R.id.login_phonenum_edit, "13800000000");
		type(login, R.id.login_pwd_edit, "123456");
		click(login, R.id.login_log_button);
		waitFor("login", login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals("+5斤", text(login, R.id.login_addmoney));
		User u = store().byMobile("13800000000");
		// The token BaseData now keeps must map to this user in the server's token map.
		assertEquals(u, store().tokens.get(base().getStrCurOauth()));
		// A phone and password login leaves login type 0, while b6 expects 2 after WeChat.
		assertEquals(0, base().getLoginType());
		assertEquals("小芽妈妈", base().getUserNickName());
		assertEquals("55", base().getUserZmd());
	}

	@Test
	public void b1LoginRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_log_button);
		assertEquals("请输入用户名", toast());
		type(login, R.id.login_phonenum_edit, "13800000000");
		click(login, R.id.login_log_button);
		assertEquals("请输入密码", toast());
		type(login, R.id.login_pwd_edit, "654321");
		click(login, R.id.login_log_button);
		waitFor("refusal", () -> "登录失败".equals(toast()));
		assertFalse(login.isFinishing());
		// An empty token after the refusal shows that a failed login stores nothing.
		assertEquals("", base().getStrCurOauth());
	}

	@Test
	public void b2RegisterWithTheSentCodeOpensTheProfileScreen() {
		RegisterActivity reg = start(RegisterActivity.class);
		// Waits for the settings answer, so the agreement screen opened next has order_text to
		// compare against.
		waitFor("settings", () -> !SettingData.getSingleInsSettingData(reg).getOrder_text().isEmpty());
		click(reg, R.id.register_protrol);
		RegProtrolActivity agreement = start(RegProtrolActivity.class, started(reg, RegProtrolActivity.class));
		assertEquals(store().object("settings").optString("order_text"), text(agreement, R.id.regprotrol_content));
		type(reg, R.id.reg_phonenum_edit, "13912345678");
		click(reg, R.id.reg_getcheck_code);
		waitFor("code sent", () -> "验证码已发送成功，请注意查收！".equals(toast()));
		// Reads the code the server generated for this number, so the test needs no SMS.
		type(reg, R.id.reg_check_input, store().codes.get("13912345678"));
		type(reg, R.id.reg_pwd_edit, "abc123");
		type(reg, R.id.reg_repwd_edit, "abc123");
		click(reg, R.id.reg_ok_button);
		Intent next = started(reg, RegUserInfoActivity.class);
		User u = store().byMobile("13912345678");
		assertEquals(u.uname, next.getStringExtra("uname"));
		assertEquals(u, store().tokens.get(base().getStrCurOauth()));
		assertTrue(store().checkPwd(u, "abc123"));
		// Registration credits the new user with 20 beans on the server.
		assertEquals(20, u.money);
		// The register screen closes itself once it has started the profile screen.
		assertTrue(reg.isFinishing());
	}

	@Test
	public void b2RegisterShowsAWrongCodeAndDifferentPasswords() {
		RegisterActivity reg = start(RegisterActivity.class);
		// Seven digits are refused on the screen before any request is made, so the toast is
		// checked at once without waiting.
		type(reg, R.id.reg_phonenum_edit, "1391234");
		click(reg, R.id.reg_getcheck_code);
		assertEquals("请输入正确的手机号", toast());
		type(reg, R.id.reg_phonenum_edit, "13912345678");
		click(reg, R.id.reg_getcheck_code);
		waitFor("code sent", () -> "验证码已发送成功，请注意查收！".equals(toast()));
		type(reg, R.id.reg_check_input, "000000");
		type(reg, R.id.reg_pwd_edit, "abc123");
		type(reg, R.id.reg_repwd_edit, "abc124");
		click(reg, R.id.reg_ok_button);
		// Mismatched passwords are also caught on the screen, before the wrong code is ever sent.
		assertEquals("两次密码输入不一致，请重新输入", toast());
		type(reg, R.id.reg_repwd_edit, "abc123");
		click(reg, R.id.reg_ok_button);
		waitFor("refusal", () -> "验证码错误或验证码已过期(过期时间30分钟)".equals(toast()));
		// A rejected code must leave no account behind for that number.
		assertNull(store().byMobile("13912345678"));
		// back on the screen later with the code sent before, she registers without asking again
		RegisterActivity again = start(RegisterActivity.class);
		type(again, R.id.reg_phonenum_edit, "13912345678");
		type(again, R.id.reg_check_input, store().codes.get("13912345678"));
		type(again, R.id.reg_pwd_edit, "abc123");
		type(again, R.id.reg_repwd_edit, "abc123");
		click(again, R.id.reg_ok_button);
		started(again, RegUserInfoActivity.class);
		assertNotNull(store().byMobile("13912345678"));
	}

	@Test
	public void b3RegisterProfileSendsNicknameAndPhoto() throws Exception {
		// Creates the user in the store and logs in with its mobile, so the profile screen has a
		// token to send.
		User u = store().addUser("13912345678", "abc123", "孕妈1");
		logIn(u.mobile);
		RegUserInfoActivity info = start(RegUserInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegUserInfoActivity.class).putExtra("uname", "孕妈1"));
		assertEquals("孕妈1", text(info, R.id.reg_nickname_edit));
		click(info, R.id.reguinfo_photo);
		answerPicture(info);
		type(info, R.id.reg_nickname_edit, "小雨点");
		click(info, R.id.regui_ok_button);
		// Saving the profile leads on to the main screen.
		started(info, MainDrawerActivity.class);
		assertEquals("小雨点", u.uname);
		assertEquals(u.face, base().getUserHeadUrl());
		assertTrue(fetch(u.face).length > 0);
		// Saving the profile is expected to leave this user with 10 beans.
		assertEquals(10, u.money);
	}

	@Test
	public void b4ForgotPasswordResetsItWithTheSentCode() {
		FindPwdActivity find = start(FindPwdActivity.class);
		type(find, R.id.findpwd_phonenum_edit, "13800000000");
		click(find, R.id.findpwd_getcheck_code);
		waitFor("code sent", () -> "验证发送成功，请查收".equals(toast()));
		type(find, R.id.findpwd_check_input, store().codes.get("13800000000"));
		type(find, R.id.findpwd_pwd_edit, "654321");
		type(find, R.id.findpwd_repwd_edit, "654321");
		click(find, R.id.findpwd_button);
		waitFor("reset", () -> "密码修改成功".equals(toast()));
		// The old password must stop working on the server, and then the new one must get through
		// the login screen.
		assertFalse(store().checkPwd(store().byMobile("13800000000"), "123456"));
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phonenum_edit, "13800000000");
		type(login, R.id.login_pwd_edit, "654321");
		click(login, R.id.login_log_button);
		waitFor("login", login::isFinishing);
	}

	@Test
	public void b4ForgotPasswordChecksTheFieldsAndTheCode() {
		FindPwdActivity find = start(FindPwdActivity.class);
		click(find, R.id.findpwd_button);
		// With no phone number, this check fires first. With phone and code present but both
		// passwords empty, the screen reports the confirmation field next.
		assertEquals("请输入手机号", toast());
		type(find, R.id.findpwd_phonenum_edit, "13800000000");
		type(find, R.id.findpwd_check_input, "000000");
		click(find, R.id.findpwd_button);
		assertEquals("请输入确认密码", toast());
		type(find, R.id.findpwd_pwd_edit, "654321");
		type(find, R.id.findpwd_repwd_edit, "654320");
		click(find, R.id.findpwd_button);
		assertEquals("两次密码输入不一致,请重新输入", toast());
		type(find, R.id.findpwd_repwd_edit, "654321");
		click(find, R.id.findpwd_button);
		waitFor("refusal", () -> "验证码错误或验证码已过期".equals(toast()));
		// The rejected reset leaves the old password 123456 valid.
		assertTrue(store().checkPwd(store().byMobile("13800000000"), "123456"));
	}

	@Test
	public void b5QqLoginRegistersFirstThenLogsIn() {
		// The QQ openid for this test is set as a system property and cleared in finally, so it
		// cannot reach other tests.
		System.setProperty("qq.openid", "6A1F00C0FFEE42");
		try {
			base().setPredaysString("2027-05-01"); // the phone's due date from the first run
			LoginActivity login = start(LoginActivity.class);
			click(login, R.id.login_qq);
			Intent profile = started(login, RegUserInfoActivity.class);
			// The server keeps the openid hashed by getWxLoginId over the openid followed by the
			// salt, the same scheme b6 checks for WeChat codes.
			String hashed = EncryptionUtils.getWxLoginId("6A1F00C0FFEE42YOUR_SECRET_SALT");
			User u = store().tokens.get(base().getStrCurOauth());
			assertEquals(hashed, u.openid);
			// A due date saved on the phone before any login goes with the first social
			// registration and is kept locally.
			assertEquals("2027-05-01", u.birthDate);
			assertEquals("2027-05-01", base().getPredaysString());
			assertEquals(u.uname, profile.getStringExtra("uname"));
			assertEquals(u.uname, text(start(RegUserInfoActivity.class, profile), R.id.reg_nickname_edit));

			LoginActivity again = start(LoginActivity.class);
			click(again, R.id.login_qq);
			// The second QQ login finds the existing user and opens the main screen instead of the
			// profile. The intent is looked for among those started from the first login activity.
			started(login, MainDrawerActivity.class);
			assertEquals(u, store().tokens.get(base().getStrCurOauth()));
			// Two users, the demo account and the one QQ created, show that the second login made
			// no new user.
			assertEquals(2, store().users.size());
		} finally {
			System.clearProperty("qq.openid");
		}
	}

	@Test
	public void b6WechatLoginRegistersAndLogsIn() {
		// As with QQ, the WeChat code is set as a system property for this test only.
		System.setProperty("wx.code", "071WxC0deOfThisPhone");
		try {
			LoginActivity login = start(LoginActivity.class);
			click(login, R.id.login_wechat);
			// The login screen finishes as soon as WeChat is asked, so the profile intent is
			// looked for among those started from wechatAnswers() instead.
			assertTrue(login.isFinishing());
			Intent profile = started(wechatAnswers(), RegUserInfoActivity.class);
			assertEquals("登录成功", toast());
			final User u = store().tokens.get(base().getStrCurOauth());
			// The WeChat code becomes the openid, hashed the same way as the QQ openid.
			assertEquals(EncryptionUtils.getWxLoginId("072CpZ7qeOiKzvxPmkycOBFA_GRJVHO_PCOO"), u.openid);
			assertEquals(u.uname, profile.getStringExtra("uname"));
			assertEquals(2, store().users.size());
			// the next start logs in again as this WeChat user (login type 2)
			final String first = base().getStrCurOauth();
			start(MainDrawerActivity.class);
			// The new token must differ from the first and still map to the very same user object,
			// which shows the replay logged in rather than registering again.
			waitFor("login replayed", () -> !first.equals(base().getStrCurOauth())
					&& store().tokens.get(base().getStrCurOauth()) == u);
		} finally {
			System.clearProperty("wx.code");
		}
	}

	@Test
	public void b7UserInfoShowsTheProfile() throws Exception {
		User u = demoUser();
		u.birthDate = "2027-05-01";
		u.face = store().img("pink.png");
		UserInfoActivity info = start(UserInfoActivity.class);
		// Waiting on the due date text makes sure the profile answer has been applied before the
		// other fields are read.
		waitFor("profile", () -> "2027-05-01".equals(text(info, R.id.ui_predate)));
		assertEquals("小芽妈妈", text(info, R.id.ui_nickname));
		assertEquals("小芽妈妈", UserData.getInstanceUserData(info).getUserInfo().getUname());
		// Height and weight carry their units on screen, and the weight keeps one decimal.
		assertEquals("160 cm", text(info, R.id.ui_height));
		assertEquals("50.0 kg", text(info, R.id.ui_weight));
		assertEquals(u.joinDate, text(info, R.id.ui_regdate));
		assertEquals("50", text(info, R.id.ui_zmd));
		// With no card, the bind-card row shows and the VIP block stays hidden. b12 checks the
		// reverse.
		assertEquals(View.VISIBLE, info.findViewById(R.id.ui_llbindcard).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.ui_vipinfo).getVisibility());
		ImageView head = (ImageView) info.findViewById(R.id.ui_headimg);
		// Volley's ImageLoader hands its answers on 100 ms later.
		waitFor("head", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return head.getDrawable() instanceof BitmapDrawable;
		});
		// once the login has ended on the server, the screen still opens and takes the refusal
		store().tokens.remove(base().getStrCurOauth());
		UserInfoActivity later = start(UserInfoActivity.class);
		// After settle, the screen must still be open even though the server refused the removed
		// token.
		settle();
		assertFalse(later.isFinishing());
	}

	@Test
	public void b8ChangeHeadUploadsTheFace() throws Exception {
		User u = demoUser();
		UserInfoActivity info = start(UserInfoActivity.class);
		click(info, R.id.uinfo_head);
		answerPicture(info);
		// The server's face URL and the stored head URL must both be set and equal, which shows
		// the upload's answer was saved locally.
		waitFor("face", () -> !u.face.isEmpty() && u.face.equals(base().getUserHeadUrl()));
		assertTrue(fetch(u.face).length > 0);
	}

	@Test
	public void b9ChangeNicknameChecksThenSaves() {
		User u = demoUser();
		// A second user already holds the nickname tried first, so the server reports it as taken.
		store().addUser("13900000009", "123456", "豆豆妈");
		UserInfoActivity info = start(UserInfoActivity.class);
		waitFor("profile", () -> "小芽妈妈".equals(text(info, R.id.ui_nickname)));
		click(info, R.id.ui_nickname_block);
		Intent edit = started(info, EditNickNameActivity.class);
		assertEquals("小芽妈妈", edit.getStringExtra("cnickname"));
		EditNickNameActivity nick = start(EditNickNameActivity.class, edit);
		type(nick, R.id.upnick_name, "豆豆妈");
		click(nick, R.id.editnick_commit);
		// A taken nickname keeps the edit screen open so that another can be typed.
		waitFor("taken", () -> "此昵称已被占用，请换一个吧".equals(toast()));
		type(nick, R.id.upnick_name, "小芽");
		click(nick, R.id.editnick_commit);
		waitFor("saved", nick::isFinishing);
		assertEquals("小芽", u.uname);
	}

	@Test
	public void b10DueDateFromUserInfoSavesBirthDate() {
		User u = demoUser();
		UserInfoActivity info = start(UserInfoActivity.class);
		click(info, R.id.ui_pre_block);
		DueActivity due = start(DueActivity.class, started(info, DueActivity.class));
		Calendar now = Calendar.getInstance();
		// The due screen opens on today's date in year, month, day form, with the month shown
		// 1-based.
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日",
				text(due, R.id.due_value));
		// Opened from the user info screen, it shows a back button. The first-run screen hides it.
		assertEquals(View.VISIBLE, due.findViewById(R.id.due_back).getVisibility());
		// a due date already past, or beyond the 280 days, is refused
		for (int year : new int[] { now.get(Calendar.YEAR) - 1, now.get(Calendar.YEAR) + 2 }) {
			((WheelView) due.findViewById(R.id.due_wheel_year)).setCurrentItem(year - 2000, false);
			click(due, R.id.due_button);
			assertEquals("请选择一个合理的预产期", toast());
			assertFalse(due.isFinishing());
		}
		((WheelView) due.findViewById(R.id.due_wheel_year)).setCurrentItem(now.get(Calendar.YEAR) + 1 - 2000, false);
		((WheelView) due.findViewById(R.id.due_wheel_month)).setCurrentItem(1, false);
		((WheelView) due.findViewById(R.id.due_wheel_day)).setCurrentItem(19, false);
		// The wheels count from year 2000, January and day 1, all zero-based. So items for next
		// year minus 2000, 1 and 19 give February 20 of next year.
		assertEquals((now.get(Calendar.YEAR) + 1) + "年2月20日", text(due, R.id.due_value));
		// February 20 falls under Pisces, so the title follows the chosen date.
		assertEquals("双鱼座", text(due, R.id.due_title));
		// a due date two months from now is saved
		Calendar due2 = (Calendar) now.clone();
		// Two months ahead lies inside the accepted window, unlike last year or two years on.
		due2.add(Calendar.MONTH, 2);
		((WheelView) due.findViewById(R.id.due_wheel_year)).setCurrentItem(due2.get(Calendar.YEAR) - 2000, false);
		((WheelView) due.findViewById(R.id.due_wheel_month)).setCurrentItem(due2.get(Calendar.MONTH), false);
		((WheelView) due.findViewById(R.id.due_wheel_day)).setCurrentItem(due2.get(Calendar.DAY_OF_MONTH) - 1, false);
		click(due, R.id.due_button);
		waitFor("saved", due::isFinishing);
		// %tF formats as yyyy-MM-dd, the form in which the server keeps the birth date.
		assertEquals(String.format("%tF", due2), u.birthDate);
		assertEquals("修改成功", toast());
	}

	@Test
	public void b10b11FirstRunDueDateThenHeightAndWeightOpenTheMainScreen() {
		DueActivity due = start(DueActivity.class);
		// Started without an extra, the due screen is the first-run one and has no back button.
		assertEquals(View.GONE, due.findViewById(R.id.due_back).getVisibility());
		// a due date two months from now
		Calendar due2 = Calendar.getInstance();
		due2.add(Calendar.MONTH, 2);
		((WheelView) due.findViewById(R.id.due_wheel_year)).setCurrentItem(due2.get(Calendar.YEAR) - 2000, false);
		((WheelView) due.findViewById(R.id.due_wheel_month)).setCurrentItem(due2.get(Calendar.MONTH), false);
		// The regex keeps only the month number between 年 and 月, since the day wheel was left
		// untouched.
		assertEquals(String.valueOf(due2.get(Calendar.MONTH) + 1), text(due, R.id.due_value).replaceAll(".*年(\\d+)月.*", "$1"));
		click(due, R.id.due_button);
		ServiceWeightAddActivity weight = start(ServiceWeightAddActivity.class, started(due, ServiceWeightAddActivity.class));
		// Only year and month are checked. The day is whatever the untouched day wheel held.
		assertTrue(base().getPredaysString().matches(String.format("%d-%02d-\\d\\d", due2.get(Calendar.YEAR), due2.get(Calendar.MONTH) + 1)));
		// The first-run weight screen also hides its back button and leads on to the main screen.
		assertEquals(View.GONE, weight.findViewById(R.id.butn_service_weight_add_back).getVisibility());
		((WheelView) weight.findViewById(R.id.whev_service_height_add_ruler)).setCurrentItem(158, false);
		click(weight, R.id.texv_service_weight_add_ok);
		started(weight, MainDrawerActivity.class);
		// The height ruler's item index plus 10 gives centimetres: item 158 stores 168, just as
		// item 155 shows 165 in the next test.
		assertEquals("168", base().getUserHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void b11HeightAndWeightFromUserInfoSaveBoth() {
		// a user who has given no height or weight yet: the screen offers 160 cm and 50.0 kg
		store().byMobile("13800000000").height = "";
		store().byMobile("13800000000").weight = "";
		User u = demoUser();
		UserInfoActivity info = start(UserInfoActivity.class);
		click(info, R.id.ui_weight);
		Intent intent = started(info, ServiceWeightAddActivity.class);
		// isuinfo true marks the weight screen as opened from user info, so saving finishes it
		// rather than opening the main screen.
		assertTrue(intent.getBooleanExtra("isuinfo", false));
		ServiceWeightAddActivity weight = start(ServiceWeightAddActivity.class, intent);
		// The view named weight_value shows the height and height_value shows the weight, matching
		// the 160 cm and 50.0 kg defaults.
		assertEquals("160", text(weight, R.id.texv_weight_weight_value));
		assertEquals("50.0", text(weight, R.id.texv_weight_height_value));
		// The test runs in NATIVE graphics mode, and the figure image must report a positive
		// intrinsic height.
		assertTrue(((ImageView) weight.findViewById(R.id.serwadd_women)).getDrawable().getIntrinsicHeight() > 0);
		((WheelView) weight.findViewById(R.id.whev_service_height_add_ruler)).setCurrentItem(155, false);
		assertEquals("165", text(weight, R.id.texv_weight_weight_value));
		View ruler = weight.findViewById(R.id.whev_service_weight_add_rulerc);
		// A drag from x 300 to x 140 across the weight ruler, lifted at 900 ms, moves the weight
		// from 50.0 to 60.0.
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 30, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, 140, 30, 0));
		ruler.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 140, 30, 0));
		assertEquals("60.0", text(weight, R.id.texv_weight_height_value));
		click(weight, R.id.texv_service_weight_add_ok);
		waitFor("saved", weight::isFinishing);
		// Both values reach the server as the same strings shown on screen.
		assertEquals("165", u.height);
		assertEquals("60.0", u.weight);
		// the user info screen (no card) then shows and keeps the values just saved
		UserInfoActivity back = start(UserInfoActivity.class);
		waitFor("refreshed", () -> "165 cm".equals(text(back, R.id.ui_height)));
		assertEquals("60.0 kg", text(back, R.id.ui_weight));
		// BaseData holds the new weight once the info screen has refreshed.
		assertEquals("60.0", base().getUserWeight());
	}

	@Test
	public void b12BindCardWithTheSentCodeShowsTheCard() {
		User u = demoUser();
		// A controller is kept so the info screen can be paused while the bind screen is in front,
		// and resumed afterwards so it reloads the card.
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = c.get();
		waitFor("profile", () -> "小芽妈妈".equals(text(info, R.id.ui_nickname)));
		click(info, R.id.ui_bindcard);
		Intent intent = started(info, BindCardActivity.class);
		c.pause();
		BindCardActivity bind = start(BindCardActivity.class, intent);
		type(bind, R.id.bindcard_id_edit, "13800000000");
		click(bind, R.id.reg_getcheck_code);
		waitFor("code sent", () -> "验证码已发送，请注意查收".equals(toast()));
		type(bind, R.id.bindcard_code_edit, "000000");
		click(bind, R.id.bindcard_sure);
		// A wrong code leaves the bind screen open. The right code from the store then binds the
		// card.
		waitFor("wrong code", () -> "验证码错误或验证码已过期".equals(toast()));
		type(bind, R.id.bindcard_code_edit, store().codes.get("13800000000"));
		click(bind, R.id.bindcard_sure);
		waitFor("bound", bind::isFinishing);
		// The bound card's aid is 1 on the server.
		assertEquals("1", u.card.optString("aid"));
		c.resume();
		waitFor("card", () -> info.findViewById(R.id.ui_vipinfo).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, info.findViewById(R.id.ui_llbindcard).getVisibility());
		assertEquals("李晓雨", text(info, R.id.ui_realname));
		assertEquals("次卡", text(info, R.id.ui_cardtype));
		assertEquals("12", text(info, R.id.ui_cardlast));
		assertEquals("2027-08-31", text(info, R.id.ui_card_yxq_content));
		assertEquals("滨江孕妈课堂", text(info, R.id.ui_classroom));
		// Binding raised the user's beans to 60, where b7 shows 50 beforehand.
		assertEquals(60, u.money);
	}

	@Test
	public void b13LogoutClearsTheLoginAndStartsAgain() {
		start(MainDrawerActivity.class);
		waitFor("rules", () -> "5".equals(base().getZmtRule("rule3")));
		demoUser();
		// The token is captured before logout so the test can check that the server dropped it.
		String token = base().getStrCurOauth();
		UserInfoActivity info = start(UserInfoActivity.class);
		click(info, R.id.uinfo_logout);
		started(info, LoginActivity.class);
		assertTrue(info.isFinishing());
		assertEquals("", base().getStrCurOauth());
		assertFalse(store().tokens.containsKey(token));
		// Logout runs the start-up handshake again, and once it answers the app kid and web secret
		// must match the store's values.
		waitFor("init again", () -> store().appKid.equals(base().getAppKidString())
				&& store().clientSecret.equals(base().getStrWebSecret()));
		// logging in again shows the rule's beans: the rules loaded at start outlive the logout
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_phonenum_edit, "13800000000");
		type(login, R.id.login_pwd_edit, "123456");
		click(login, R.id.login_log_button);
		waitFor("login again", login::isFinishing);
		assertEquals("+5斤", text(login, R.id.login_addmoney));
	}

	/** The phone's media scanner, absent on this host: Android hands it the camera's output file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call by wrapping arg as a file Uri under EXTRA_STREAM, ignoring the method
		 * name and the extras.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The remaining operations do nothing: queries and types return null, inserts return null
		 * and changes report zero rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void b14CameraAndAlbumAnswerWithAReadablePhotoPath() throws Exception {
		// Registers MediaScanner under the MediaStore authority so that provider calls made on the
		// camera path reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		SelectPicActivity camera = start(SelectPicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class).putExtra("isCamera", 1));
		Intent shot = nextStarted(camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		// The capture intent names the file to fill, and the test moves its own JPEG there before
		// answering.
		File out = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// renameTo returns false if the move fails, which would leave the camera result with no
		// file.
		assertTrue(picture("shot.jpg").renameTo(out));
		// The camera's own answer carries no data, so the photo can only be found through the
		// output file.
		shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// The path returned to the caller must decode to a bitmap.
		assertNotNull(BitmapFactory.decodeFile(shadowOf(camera).getResultIntent().getStringExtra("photo_path")));

		SelectPicActivity album = start(SelectPicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class).putExtra("isCamera", 2));
		Intent pick = nextStarted(album);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album answers with a file Uri in the intent's data.
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.jpg"))));
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		String path = shadowOf(album).getResultIntent().getStringExtra("photo_path");
		assertNotNull(BitmapFactory.decodeFile(path));
		// After answering, the chooser closes itself.
		assertTrue(album.isFinishing());
	}

	@Test
	public void b14CancelAnswersCanceled() {
		SelectPicActivity chooser = start(SelectPicActivity.class);
		// Cancel answers RESULT_CANCELED and closes the chooser.
		click(chooser, R.id.btn_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		assertTrue(chooser.isFinishing());
	}
}
