/*
 * Shows the title and content of one calendar entry fetched from the server. onCreate first calls
 * initWidget, which reads the aid extra and binds the views, and then getCurData. getCurData sends
 * one GET built from that aid and writes the answer into the two text views on the main thread.
 * The order matters, because the URL needs strAid and the response handler needs the views. The
 * back label only closes the screen.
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
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mothers' activity of the calendar: the "aid" extra is loaded with MomDetail and its title
 * and content are shown.
 */
public class MenuCalActiveDActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private TextView texvBack, texvTitle, texvContent;
	private RequestQueue requestQueue;
	private String strAid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_cal_active_d);
		initWidget();
		getCurData();
	}

	private void initWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		// getStringExtra returns null when aid is absent, and that value goes to the URL builder
		// unchanged.
		strAid = getIntent().getStringExtra("aid");
		texvBack = (TextView) findViewById(R.id.sercalad_back);
		texvTitle = (TextView) findViewById(R.id.sercalad_title);
		texvContent = (TextView) findViewById(R.id.sercalad_content);
		texvBack.setOnClickListener(this);
	}

	/**
	 * Views change only on status "1" with a "data" object; failures are only logged.
	 */
	private void getCurData() {
		// Volley delivers the response on the main thread, so the text views can be set inside the
		// listener.
		StringRequest stringRequest = new StringRequest(
				GetImpleUrl.getCalActiveDInfoString(mContext, strAid),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// optJSONObject returns null for a missing or non-object data field
							// instead of throwing, which the check below relies on.
							JSONObject dataObject = resJsonObject.optJSONObject("data");
							if ("1".equals(resJsonObject.optString("status"))
									&& dataObject != null) {
								// optString gives "" for a missing key, so a missing title or
								// content shows as empty text.
								texvTitle.setText(dataObject.optString("title"));
								texvContent.setText(dataObject.optString("content"));
							}
						} catch (JSONException e) {
							// A body that is not JSON is only logged, and the views keep their
							// layout text.
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error is only logged; the user gets no message.
						Log.e(TAG, error.toString());
					}
				});
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sercalad_back:
			finish();
			break;
		default:
			break;
		}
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
