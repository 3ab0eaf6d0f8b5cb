/*
 * Lists the user's saved items in two tabs, articles (type "sys") and posts (type "gthread"), from
 * one server query. onResume and each tab tap set isArtical, recolour the tab labels through
 * showPart and call getCurData with the matching type. A reply reaches queryResult only if it
 * belongs to the tab still selected. queryResult rebuilds the list and wires item taps, which open
 * an article or a post screen, again chosen by isArtical.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

public class MenuMyCollectActivity extends Activity implements View.OnClickListener {
	private String										TAG									= getClass().getSimpleName();
	private Context										mContext;
	private TextView									texvBack, texvArtical, texvPost;
	private RequestQueue								requestQueue;
	private ListView									collectListView;
	private MenuMyCollectAdapter	menuMyCollectAdapter;
	/**
	 * True while the article tab is selected; read by the reply filter in getCurData and by the
	 * item click handler in queryResult.
	 */
	private boolean										isArtical						= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_my_collect);
		setInitWidget();
		setWidgetListener();
	}

	private void setInitWidget() {
		mContext = MenuMyCollectActivity.this;
		requestQueue = Volley.newRequestQueue(mContext);
		texvBack = (TextView) findViewById(R.id.mmcollect_back);
		texvPost = (TextView) findViewById(R.id.mmcollect_post);
		texvArtical = (TextView) findViewById(R.id.mmcollect_artical);
		collectListView = (ListView) findViewById(R.id.mmcollect_lisv);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
		texvPost.setOnClickListener(this);
		texvArtical.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen resets to the article tab, whichever tab was shown before.
		isArtical = true;
		showPart(isArtical);
		getCurData("sys");
		MobclickAgent.onResume(mContext);
	}

	/**
	 * 获取服务端数据
	 */
	private void getCurData(final String strType) {
		// The type is passed with the fixed arguments 1 and 10; strType is final so the reply
		// handler can compare it with the tab current when the reply arrives.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getMenuMyCollect(mContext, 1, 10,
				strType), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG, response);
				try {
					JSONObject collectJsonObject = new JSONObject(response);
					// Only status "1" with a "res" array of the tab still shown reaches queryResult.
					// Network errors are ignored.
					if ("1".equals(collectJsonObject.optString("status")) && "sys".equals(strType) == isArtical) {
						if (collectJsonObject.optJSONObject("data").optJSONArray("res") != null) {
							queryResult(collectJsonObject.optJSONObject("data").optJSONArray("res"));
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
		// 服务器返回空JSON串时清空列表，以免留下另一栏的条目
		if (mcLen == 0) {
			collectListView.setAdapter(null);
			return;
		}
		List<CollectObj> coList = new ArrayList<CollectObj>();
		for (int i = 0; i < mcLen; i++) {
			CollectObj cObj = new CollectObj();
			cObj.setAid(mcJsonArray.optJSONObject(i).optString("aid"));
			cObj.setMid(mcJsonArray.optJSONObject(i).optString("mid"));
			cObj.setAddtime(mcJsonArray.optJSONObject(i).optString("addtime"));
			cObj.setSubject(mcJsonArray.optJSONObject(i).optString("subject"));
			coList.add(cObj);
		}
		// Kept in a field because the item click handler looks up the tapped entry through it.
		menuMyCollectAdapter = new MenuMyCollectAdapter(MenuMyCollectActivity.this, coList);
		collectListView.setAdapter(menuMyCollectAdapter);
		collectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent toIntent = null;
				// isArtical is read at tap time; it matches the list shown because replies for the
				// other tab never reach queryResult.
				if (isArtical) {
					// 打开收藏文章
					toIntent = new Intent(MenuMyCollectActivity.this, HomeDetailsActivity.class);
					toIntent.putExtra("aid", menuMyCollectAdapter.getItem(position).getAid());
					// Articles open HomeDetailsActivity with their aid and the fixed value 2 for
					// "isHome".
					toIntent.putExtra("isHome", 2);
				} else {
					// 打开收藏帖子
					toIntent = new Intent(MenuMyCollectActivity.this, PostReviewActivity.class);
					// For posts the id stored in the aid field is passed under the key "tid".
					toIntent.putExtra("tid", menuMyCollectAdapter.getItem(position).getAid());
				}
				startActivity(toIntent);
			}
		});
		menuMyCollectAdapter.notifyDataSetChanged();
	}

	/**
	 * 控制样式
	 * 
	 * @param showArtical
	 */
	private void showPart(boolean showArtical) {
		// The selected tab's label is white and the other gray.
		if (showArtical) {
			texvArtical.setTextColor(getResources().getColor(R.color.common_white));
			texvPost.setTextColor(getResources().getColor(R.color.service_title_gray));
		} else {
			texvArtical.setTextColor(getResources().getColor(R.color.service_title_gray));
			texvPost.setTextColor(getResources().getColor(R.color.common_white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mmcollect_back:
				this.finish();
				break;
			case R.id.mmcollect_artical:
				isArtical = true;
				showPart(isArtical);
				getCurData("sys");
				break;
			case R.id.mmcollect_post:
				isArtical = false;
				showPart(isArtical);
				getCurData("gthread");
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue when the screen ends.
		requestQueue.stop();
	}
}
