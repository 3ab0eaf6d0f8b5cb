/*
 * Shows the user's own posts as a list, fetched again each time the screen resumes. getCurData
 * requests them and passes the "res" array of a status "1" reply to queryResult. queryResult maps
 * each post into a CollectObj and shows the list through MenuMyCollectAdapter.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.MenuMyCollectAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.vo.CollectObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuMyPostActivity extends Activity implements View.OnClickListener {
	private String										TAG								= getClass().getSimpleName();
	private Context										mContext;
	private TextView									texvBack;
	private RequestQueue								requestQueue;
	private ListView									mmpostListView;
	private MenuMyCollectAdapter	menuMyPostAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_my_post);
		setInitWidget();
		setWidgetListener();
	}

	private void setInitWidget() {
		mContext = MenuMyPostActivity.this;
		requestQueue = Volley.newRequestQueue(mContext);
		texvBack = (TextView) findViewById(R.id.mmpost_back);
		mmpostListView = (ListView) findViewById(R.id.mmpost_lisv);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching on every resume keeps the list current after returning from another screen.
		getCurData();
		MobclickAgent.onResume(mContext);
	}

	/**
	 * 获取服务端数据
	 */
	private void getCurData() {
		// Requests with the fixed arguments 1 and 10; network errors are ignored, so a failed load
		// leaves the list unchanged.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getMenuMyPost(mContext, 1, 10),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject postJsonObject = new JSONObject(response);
							if ("1".equals(postJsonObject.optString("status"))) {
								// A reply with status "1" but no "res" array changes nothing.
								if (postJsonObject.optJSONObject("data").optJSONArray("res") != null) {
									queryResult(postJsonObject.optJSONObject("data").optJSONArray(
											"res"));
								}
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		requestQueue.add(stringRequest);
	}

	/**
	 * 处理Json请求的结果
	 */
	private void queryResult(JSONArray mcJsonArray) {
		int mcLen = mcJsonArray.length();
		// 服务器返回空JSON串
		if (mcLen == 0) {
			return;
		}
		List<CollectObj> coList = new ArrayList<CollectObj>();
		for (int i = 0; i < mcLen; i++) {
			CollectObj cObj = new CollectObj();
			// Post fields reuse the collection object: "tid" goes in aid and "dateline" in
			// addtime; mid is never set here.
			cObj.setAid(mcJsonArray.optJSONObject(i).optString("tid"));
			cObj.setAddtime(mcJsonArray.optJSONObject(i).optString("dateline"));
			cObj.setSubject(mcJsonArray.optJSONObject(i).optString("subject"));
			coList.add(cObj);
		}
		// A new adapter per reply replaces the whole list; no item click is set, so rows only
		// display.
		menuMyPostAdapter = new MenuMyCollectAdapter(MenuMyPostActivity.this, coList);
		mmpostListView.setAdapter(menuMyPostAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mmpost_back:
				// Back just closes the screen.
				this.finish();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);
	}
}
