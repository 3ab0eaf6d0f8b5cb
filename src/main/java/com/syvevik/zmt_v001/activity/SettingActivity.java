/*
 * Shows the settings screen and keeps it in step with the server. onCreate fills the about and
 * version text from the SettingData singleton, then sends one Volley GET for fresh values. If the
 * reply has status "1" and a data object, queryResultData writes the fields into SettingData and
 * showSetting runs again to show them. Any other reply, a parse failure or a network error leaves
 * the first display as it was.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.SettingData;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings: shows the about text and the version the server reports. The values stored in
 * SettingData show at once; SystemSet is loaded again, stored the way RegisterActivity stores it,
 * and shown when it arrives.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private TextView texvBack, texvAbout, texvVersion;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// initWidget must run first, because showSetting writes into the views it finds; showing
		// the stored values before the request means the screen is filled while the reply is still
		// pending.
		initWidget();
		showSetting();
		prepareInfo();
	}

	private void initWidget() {
		mContext = this;
		// Each instance of this activity builds its own request queue.
		requestQueue = Volley.newRequestQueue(mContext);
		texvBack = (TextView) findViewById(R.id.setting_back);
		texvAbout = (TextView) findViewById(R.id.setting_about_us);
		texvVersion = (TextView) findViewById(R.id.setting_version);
		texvBack.setOnClickListener(this);
	}

	private void showSetting() {
		texvAbout.setText(SettingData.getSingleInsSettingData(mContext).getAboutus());
		texvVersion.setText("当前版本：" + SettingData.getSingleInsSettingData(mContext).getVersion_num());
	}

	/**
	 * A GET; only status "1" stores and shows new values, errors keep the stored ones.
	 */
	private void prepareInfo() {
		StringRequest settRequest = new StringRequest(GetImpleUrl.getSettingUrlString(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// optString gives "" for a missing status and optJSONObject gives null
							// for a missing or non-object data, so both cases fall through without
							// storing anything.
							if ("1".equals(resJsonObject.optString("status"))
									&& resJsonObject.optJSONObject("data") != null) {
								queryResultData(resJsonObject.optJSONObject("data"));
								// showSetting reads back from the singleton, so it shows exactly
								// the values queryResultData just stored.
								showSetting();
							}
						} catch (JSONException e) {
							// A body that is not JSON is only logged; the values already on screen
							// stay.
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.toString());
					}
				});
		requestQueue.add(settRequest);
	}

	private void queryResultData(JSONObject res) {
		// optString returns "" for an absent key, so a field missing from the reply overwrites the
		// stored value with an empty string.
		SettingData settingData = SettingData.getSingleInsSettingData(mContext);
		// 关于我们
		settingData.setAboutus(res.optString("about_us"));
		// 安卓版本名称
		settingData.setVersion_num(res.optString("version_num"));
		// 安卓下载链接
		settingData.setAndroid_update_url(res.optString("android_update_url"));
		settingData.setExpert_explain(res.optString("expert_explain"));
		// 订单说明
		settingData.setOrder_text(res.optString("order_text"));
	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so the default branch is never reached by
		// the shown code.
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
