/*
 * Keeps one shared instance that owns a single Volley queue, built from the context passed on the
 * first call. getIsSuccessPost posts the caller's parameters to the given URL and decides the
 * outcome only from the response's status field.
 */
package com.syvevik.zmt_v001.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只根据返回状态判断是否成功的请求，成功时关闭当前界面
 */
public class OnlyResultIsSuccessUtils {
	String TAG = "OnlyResultIsSuccessUtils";
	RequestQueue requestQueue;
	static OnlyResultIsSuccessUtils onlyResultIsSucUtils;
	/**
	 * This is the context from the first call, and every later toast uses it, whichever activity
	 * is passed to getIsSuccessPost.
	 */
	static Context mContext;
	
	/**
	 * The context is only read on the first call, and later arguments are ignored.
	 */
	public static final OnlyResultIsSuccessUtils getInstanceIsSucc(Context context){
		if (onlyResultIsSucUtils == null) {
			synchronized (OnlyResultIsSuccessUtils.class) {
				if (onlyResultIsSucUtils == null) {
					mContext = context;
					onlyResultIsSucUtils = new OnlyResultIsSuccessUtils(context);
				}
			}
		}
		return onlyResultIsSucUtils;
	}
	
	OnlyResultIsSuccessUtils(Context cont) {
		requestQueue = Volley.newRequestQueue(cont);
	}
	
	/**
	 * paramsMap is returned as it is from getParams, so it must already hold every field the URL
	 * needs. No client id or token is added here.
	 */
	public void getIsSuccessPost(final Activity cActivity, final String strUrl , final Map<String, String> paramsMap) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				strUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject resJsonObject = new JSONObject(arg0);
							if ("1".equals(resJsonObject.optString("status"))) {
								cActivity.finish();
							} else {
								// For example, a status of "200011" shows a toast built from that
								// code and the server's info text, and the screen stays open.
								ToastMsg.showToast(mContext, resJsonObject.optString("status"),
										resJsonObject.optString("info"));
							}
						} catch (JSONException e) {
							// A body that is not JSON is only logged, so the activity is not
							// finished.
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return paramsMap;
					}
		};
		requestQueue.add(stringRequest);
	}
}
