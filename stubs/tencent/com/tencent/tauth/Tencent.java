/*
 * Stand-in for the Tencent QQ SDK's Tencent class (QQ sign-in); not the real library, no QQ app
 * or Tencent server is reached.
 *
 * login() answers the listener the way the QQ app does once the user agrees: onComplete with a
 * JSONObject holding "openid" and a fresh "access_token" of that sign-in (no QQ server here
 * knows it). The QQ account is a setting of
 * this machine, the Java system property "qq.openid" (e.g. -Dqq.openid=A1B2C3...). When it is not
 * set there is no QQ account to sign in with, and the listener gets onError instead.
 * The answer arrives on the main thread after login() returns, or at once when the activity
 * forwards its onActivityResult, whichever comes first; it is delivered once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ 登录（替身）
 */
public class Tencent {

	/** The system property that names this machine's QQ account (its openid). */
	public static final String OPENID_PROPERTY = "qq.openid";

	private boolean signedIn;

	private IUiListener pendingListener;
	private JSONObject pendingAnswer;
	private UiError pendingError;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** True after a sign-in of this instance. */
	public boolean isSessionValid() {
		return signedIn;
	}

	/**
	 * Signs in with this machine's QQ account (property qq.openid) and answers the listener.
	 * Returns 0 when the sign-in was started, -1 when the arguments are missing.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		if (activity == null || listener == null) {
			return -1;
		}
		String account = System.getProperty(OPENID_PROPERTY);
		synchronized (this) {
			pendingListener = listener;
			pendingAnswer = null;
			pendingError = null;
			if (account == null || account.trim().length() == 0) {
				pendingError = new UiError(-1, "no QQ account on this machine",
						"system property " + OPENID_PROPERTY + " is not set");
			} else {
				try {
					pendingAnswer = new JSONObject().put("openid", account.trim())
							.put("access_token", java.util.UUID.randomUUID().toString().replace("-", ""));
					signedIn = true;
				} catch (JSONException e) {
					pendingError = new UiError(-2, "answer could not be built", e.toString());
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	/**
	 * The activity forwards its results here; an answer still pending is delivered now.
	 * Returns true when it delivered one.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return deliver();
	}

	private boolean deliver() {
		IUiListener listener;
		JSONObject answer;
		UiError error;
		synchronized (this) {
			listener = pendingListener;
			answer = pendingAnswer;
			error = pendingError;
			pendingListener = null;
			pendingAnswer = null;
			pendingError = null;
		}
		if (listener == null) {
			return false;
		}
		if (answer != null) {
			listener.onComplete(answer);
		} else {
			listener.onError(error);
		}
		return true;
	}
}
