/*
 * Sends the user's feedback text to the server. onClick trims the text and calls commitSuggest
 * only when something is left. commitSuggest builds a Volley POST to GetImpleUrl.setSuggestInfo,
 * with its form fields supplied by getParams, and adds it to the queue made in onCreate. Volley
 * hands the answer or error back on the main thread, so the listeners can show toasts and finish
 * directly. The queue must exist before the commit button can work, which onCreate ensures by
 * creating it before the listeners are set.
 */
package com.syvevik.zmt_v001;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback: one text field posted to Suggest. Empty text only toasts; success toasts and closes,
 * any other status shows the server's message (or opens login for the log-in-first statuses).
 */
public class SettingSuggestActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private Button backButn, commitButn;
	private EditText suggestEditText;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_suggest);
		mContext = this;
		// One request queue for this activity, used by every commit.
		requestQueue = Volley.newRequestQueue(mContext);
		backButn = (Button) findViewById(R.id.editsuggest_back);
		commitButn = (Button) findViewById(R.id.editsuggest_commit);
		suggestEditText = (EditText) findViewById(R.id.editsuggest_name);
		backButn.setOnClickListener(this);
		commitButn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editsuggest_back:
			finish();
			break;
		case R.id.editsuggest_commit:
			// Trimming makes whitespace-only input count as empty: "   " becomes "" and only shows
			// the prompt.
			String strContent = suggestEditText.getText().toString().trim();
			if (TextUtils.isEmpty(strContent)) {
				ToastMsg.showToastContent(mContext, "请输入您的意见");
			} else {
				commitSuggest(strContent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * strContent is final so the anonymous getParams override can read it.
	 */
	private void commitSuggest(final String strContent) {
		StringRequest suggestRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.setSuggestInfo(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// A body that is not JSON throws here; it is only logged, so the user
							// sees no toast.
							JSONObject jsonObject = new JSONObject(response);
							// optString returns "" when status is missing, so such an answer takes
							// the else branch.
							if ("1".equals(jsonObject.optString("status"))) {
								ToastMsg.showToastContent(mContext, "感谢您的反馈");
								finish();
							} else {
								ToastMsg.showToast(mContext, jsonObject.optString("status"),
										jsonObject.optString("info"));
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.toString());
						ToastMsg.showToastContent(mContext, "提交失败，请稍后再试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret",
						EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				// The current session token from the BaseData singleton identifies the user.
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				map.put("content", strContent);
				return map;
			}
		};
		requestQueue.add(suggestRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
