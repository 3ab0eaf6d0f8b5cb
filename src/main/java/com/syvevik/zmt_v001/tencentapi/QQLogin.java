package com.syvevik.zmt_v001.tencentapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.MainDrawerActivity;
import com.syvevik.zmt_v001.activity.RegUserInfoActivity;
import com.syvevik.zmt_v001.data.ApplicationData;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a QQ (or WeChat) login result to the server under its login type and opens the next screen
 * based on the returned status.
 */
public class QQLogin {
	String TAG = getClass().getSimpleName();
	static QQLogin qqLogin;
	static Context mContext;
	RequestQueue requestQueue;

	public static final QQLogin getInstanceQQLogin(Context context) {
		if (qqLogin == null) {
			synchronized (UserData.class) {
				if (qqLogin == null) {
					mContext = context;
					qqLogin = new QQLogin();
				}
			}
		}
		return qqLogin;
	}

	/**
	 * qqResult must be a JSON string holding the openid (for WeChat, the code) and, from QQ, its
	 * access_token; type is the login type sent ("qq", "wx"). If it cannot be parsed, the error is
	 * logged and no request is sent.
	 */
	public void qqLogin(final String qqResult, final String type) {
		// A new request queue is built on each login attempt.
		requestQueue = Volley.newRequestQueue(mContext);
		try {
			final JSONObject qqJson = new JSONObject(qqResult);
			// The openid plus a fixed salt is hashed with MD5 twice and sent in the mobile field.
			final String loginId = EncryptionUtils.getWxLoginId(qqJson.optString("openid")
					+ "YOUR_SECRET_SALT");
			StringRequest loginRequest = new StringRequest(Request.Method.POST,
					GetImpleUrl.getLoginURl(), new Response.Listener<String>() {
				@Override
				public void onResponse(String arg0) {
					// 响应中含有令牌，不记录内容
					Log.i(TAG, "qqlogin onResponse");
					try {
						JSONObject resJsonObject = new JSONObject(arg0);
						// A WeChat login is kept as login type 2, which the next start replays.
						if ("wx".equals(type) && resJsonObject.optJSONObject("data") != null) {
							BaseData.getSingleInsBaseData(mContext).setLoginType(2, "", "", loginId);
						}
						// Status "1" stores the token and expiry, loads the user data, and opens
						// the main screen.
						if ("1".equals(resJsonObject.optString("status"))) {
							BaseData.getSingleInsBaseData(mContext)
							.setStrCurOauth(
									resJsonObject.optJSONObject("data")
									.optString("oauth_token"),
									resJsonObject
									.optJSONObject("data")
									.optString("expires"));
							UserData.getInstanceUserData(mContext)
							.queryLoginResult(
									resJsonObject
									.optJSONObject("data"),
									false);
							ToastMsg.showToastContent(mContext,
								"登录成功");
							Intent mainIntent = new Intent(mContext,
								MainDrawerActivity.class);
							mContext.startActivity(mainIntent);
						} else if ("200020".equals(resJsonObject
								.optString("status"))) {
							BaseData.getSingleInsBaseData(mContext)
							.setStrCurOauth(
									resJsonObject.optJSONObject("data")
									.optString("oauth_token"),
									resJsonObject
									.optJSONObject("data")
									.optString("expires"));
							UserData.getInstanceUserData(mContext)
							.queryLoginResult(
									resJsonObject
									.optJSONObject("data"),
									true);
							ToastMsg.showToastContent(mContext,
								"登录成功");
							Intent regInfoIntent = new Intent(mContext,
								RegUserInfoActivity.class);
							// RegUserInfoActivity reads its extras: the nickname to start from.
							regInfoIntent.putExtra("uname", resJsonObject.optJSONObject("data")
									.optJSONObject("user_info").optString("uname"));
							mContext.startActivity(regInfoIntent);
						} else {
							ToastMsg.showToastContent(mContext,
								"登录失败");
						}
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError vError) {
					Log.e(TAG, "vError=" + vError.toString());
				}
			}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("client_id", "YOUR_CLIENT_ID");
					// The secret is derived from the web secret that InitService stores. Before
					// that succeeds, it is computed from whatever BaseData holds.
					map.put("client_secret", EncryptionUtils
							.gethomeCidSecret(mContext.getApplicationContext()));
					map.put("devicetype", "andr");
					map.put("type", type);
					map.put("mobile", loginId);
					// QQ logins send QQ's access token as the password, which the server checks with QQ
					// (a WeChat answer holds none, so it sends an empty one).
					map.put("pwd", qqJson.optString("access_token"));
					map.put("cid", ApplicationData.strCidString);
					// Every QQ login sends fixed height and weight values.
					map.put("height", "160");
					map.put("weight", "55");
					map.put("birth_date", BaseData.getSingleInsBaseData(mContext)
							.getPredaysString());
					// 只记录参数名，不记录密钥
					Log.i(TAG, "login params=" + map.keySet());
					return map;
				}
			};
			requestQueue.add(loginRequest);
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
		}
	}
}
