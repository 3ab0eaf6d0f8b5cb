/*
 * Stand-in for the Getui push SDK's PushManager: hands out a push client id for this install;
 * not the real library, no push service is reached. The id is generated once per install and
 * kept in the app's SharedPreferences ("getui_standin", key "clientid").
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 推送服务（替身）：初始化并提供本机的推送 client id
 */
public class PushManager {

	private static final String PREFS_NAME = "getui_standin";
	private static final String KEY_CLIENT_ID = "clientid";

	private static PushManager pushManager;

	private String clientId;

	public static synchronized PushManager getInstance() {
		if (pushManager == null) {
			pushManager = new PushManager();
		}
		return pushManager;
	}

	/**
	 * Registers this install: loads its client id, generating and storing it on the first start.
	 */
	public synchronized void initialize(Context context) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String stored = prefs.getString(KEY_CLIENT_ID, null);
		if (stored == null) {
			stored = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CLIENT_ID, stored).commit();
		}
		clientId = stored;
	}

	/**
	 * The client id of this install (32 hex digits); registers first when that has not happened.
	 */
	public synchronized String getClientid(Context context) {
		if (clientId == null) {
			initialize(context);
		}
		return clientId;
	}
}
