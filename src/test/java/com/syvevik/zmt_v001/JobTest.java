package com.syvevik.zmt_v001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.wxapi.WXEntryActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in server, which is
 * started once on a free port of 127.0.0.1 and emptied before each test; its URL is the app's
 * base URL setting before any app code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTest.App.class)
public abstract class JobTest {

	protected static StubServer server;

	/** The app's own Application, started after the server is ready and the app's statics are cleared. */
	public static class App extends ZmtApplication {
		@Override
		public void onCreate() {
			try {
				if (server == null) {
					server = new StubServer(new File("stubs/server/data"));
					System.setProperty("zmt.base.url", server.start("127.0.0.1", 0));
				} else {
					server.reset();
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			Singletons.reset();
			// A returning user: the first start's due date and height and weight screens are behind her.
			BaseData.getSingleInsBaseData(this).setShowYinDaoPage(true);
			// Robolectric's clock starts in 1970; the app's dates (Time.setToNow) follow it, the
			// server keeps the real date.
			SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
			super.onCreate();
		}
	}

	/**
	 * Answers still on their way belong to this test: they arrive here (the server quiet for
	 * 200 ms), not in the next test, whose app state they would not match.
	 */
	@After
	public void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = server.busy() ? 0 : quiet + 1;
		}
	}

	protected static Store store() {
		return server.store();
	}

	/**
	 * Runs the main looper until the condition holds (Volley answers arrive there), at most 10 s;
	 * the looper's clock moves on with the real time waited, so delayed posts run too.
	 */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condition.call()) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Logs the user in as LoginActivity does on success: token, user info and login type stored.
	 * It first waits for the start's handshake, whose answer clears a token stored before it.
	 */
	protected static User logIn(String mobile) {
		final BaseData base = BaseData.getSingleInsBaseData(RuntimeEnvironment.getApplication());
		waitFor("start handshake", () -> !base.getStrWebSecret().isEmpty());
		User user = store().byMobile(mobile);
		String token = store().login(user);
		base.setStrCurOauth(token, "");
		base.setLoginType(0, mobile, "123456", "");
		UserData.getInstanceUserData(RuntimeEnvironment.getApplication())
				.queryLoginResult(StubServer.obj("user_info", user.info(store())), false);
		return user;
	}

	/** The seeded user of stubs/server/data/users.json. */
	protected static User demoUser() {
		return logIn("13800000000");
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("view is shown", view != null);
		view.performClick();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** WeChat's answer: the WXEntryActivity that the WeChat stand-in started, created. */
	protected static WXEntryActivity wechatAnswers() {
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		return start(WXEntryActivity.class, answer);
	}

	/** Live Volley dispatcher threads: a started RequestQueue runs five of them until it is stopped. */
	protected static int volleyThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)) {
				n++;
			}
		}
		return n;
	}

	/** Opens the screen, waits for its first answers, closes it: the threads of every queue it started end. */
	protected void closingEndsItsQueue(Class<? extends Activity> type, Intent intent) throws InterruptedException {
		// The app's one head picture loader lives as long as the app, whichever screen starts it.
		ShowCurHead.getInstanceHead(RuntimeEnvironment.getApplication());
		final int before = volleyThreads();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		settle();
		screen.pause().stop().destroy();
		waitFor(type.getSimpleName() + "'s queues stopped", () -> volleyThreads() <= before);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
