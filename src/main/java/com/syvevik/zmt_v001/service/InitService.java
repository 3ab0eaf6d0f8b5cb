/*
 * Sends a POST init request carrying the client id, the device type, and the current oauth token
 * and cid from BaseData. When the response status is "1", it copies app_mkid, time and
 * client_secret from the response's data object into BaseData. A body that does not parse is
 * logged. The error listener is empty, so a failed request changes nothing.
 */
package com.syvevik.zmt_v001.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitService {
	static String TAG ="InitService";
	static RequestQueue requestQueue;
	public static void initImpl(final Context mContext){
		// Each call builds a new queue and replaces the static one.
		requestQueue = Volley.newRequestQueue(mContext);
		StringRequest initRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getInitImpl(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						// A null or empty body is skipped without parsing, so BaseData keeps its
						// earlier values.
						if (!TextUtils.isEmpty(arg0)) {
							JSONObject resJsonObject;
							try {
								resJsonObject = new JSONObject(arg0);
								// Only status "1" stores anything. Any other status, such as "0",
								// leaves BaseData as it was.
								if ("1".equals(resJsonObject.optString("status"))) {
									BaseData.getSingleInsBaseData(mContext).setAppKidString(resJsonObject.optJSONObject("data").optString("app_mkid"),
											resJsonObject.optJSONObject("data").optString("time"));
									BaseData.getSingleInsBaseData(mContext)
									.setStrWebSecret(resJsonObject.optJSONObject("data").optString("client_secret"));
								}
							} catch (JSONException e) {
								Log.i(TAG, e.toString());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("devicetype", "andr");
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				map.put("cid", BaseData.getSingleInsBaseData(mContext).getCliendIdString());
				// 只记录参数名，不记录令牌
				Log.i(TAG, map.keySet().toString());
				return map;
			}
		};
		requestQueue.add(initRequest);
	}
}
