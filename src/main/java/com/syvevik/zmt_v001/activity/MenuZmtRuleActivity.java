/*
 * Shows two pages in one frame and fills each from its own request. onCreate inflates both pages
 * and binds each list to a ZmtRuleAdapter over a list the activity keeps. It then starts the rules
 * request and the first exchange page together; the responses change those lists in place and then
 * notify the adapters. The radio group only toggles which page is visible. Scrolling the exchange
 * list to its end asks getDuiHuanData for another page, and curPage, isLoading and isLastPage drop
 * requests while one is pending or after the last page.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.ZmtRuleAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bean rules (user.php MoneyRule: the earn rules, then the spend rules) and the user's
 * exchanges (user.php MyGoodList, ten a page, more when the list reaches its end; each item's
 * title, change_time and zmd_price are shown), as two pages switched by zmtrule_rg.
 */
public class MenuZmtRuleActivity extends Activity implements View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private RequestQueue requestQueue;

	private TextView texvBack;
	private RadioGroup mRadioGroup;
	private View viewRule, viewDuiHuan;
	private ListView lisvRule, lisvDuiHuan;

	/**
	 * Handed to the adapters in initWidget; the code below only clears or appends to these lists
	 * and then notifies, and never replaces them.
	 */
	private List<Map<String, String>> ruleList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> duiHuanList = new ArrayList<Map<String, String>>();
	private ZmtRuleAdapter ruleAdapter, duiHuanAdapter;
	/**
	 * The number of exchange pages added so far; the next request asks for curPage + 1, so the
	 * first request is page 1.
	 */
	private int curPage = 0;
	/**
	 * isLoading is set before a request and cleared in both listeners. isLastPage is never reset,
	 * so once it is set no further exchange pages are requested.
	 */
	private boolean isLoading = false, isLastPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_zmt_rule);
		initWidget();
		setWidgetListener();
		// The first exchange page loads now, even though that page starts hidden.
		getRuleData();
		getDuiHuanData();
	}

	private void initWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		texvBack = (TextView) findViewById(R.id.zmtrule_back);
		mRadioGroup = (RadioGroup) findViewById(R.id.zmtrule_rg);

		FrameLayout content = (FrameLayout) findViewById(R.id.zmtrule_content);
		viewRule = LayoutInflater.from(mContext).inflate(R.layout.fragment_zmt_rule, content, false);
		viewDuiHuan = LayoutInflater.from(mContext).inflate(R.layout.fragment_zmt_dh, content, false);
		content.addView(viewRule);
		content.addView(viewDuiHuan);
		// Both pages sit in the same frame; hiding the exchange page leaves the rules page
		// showing.
		viewDuiHuan.setVisibility(View.GONE);

		lisvRule = (ListView) viewRule.findViewById(R.id.zmtrule_add);
		lisvDuiHuan = (ListView) viewDuiHuan.findViewById(R.id.zmtdh_lisv);
		ruleAdapter = new ZmtRuleAdapter(mContext, ruleList);
		duiHuanAdapter = new ZmtRuleAdapter(mContext, duiHuanList);
		lisvRule.setAdapter(ruleAdapter);
		lisvDuiHuan.setAdapter(duiHuanAdapter);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the rules button, including -1 when the group is cleared,
				// shows the exchange page.
				boolean isRule = checkedId == R.id.zmtrule_rg_rule;
				viewRule.setVisibility(isRule ? View.VISIBLE : View.GONE);
				viewDuiHuan.setVisibility(isRule ? View.GONE : View.VISIBLE);
			}
		});
		lisvDuiHuan.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires on every scroll callback while the last row is visible; the guard in
				// getDuiHuanData keeps this to one request at a time. An empty list has
				// totalItemCount 0 and triggers nothing, so the first page must come from
				// onCreate.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					getDuiHuanData();
				}
			}
		});
	}

	private void getRuleData() {
		StringRequest ruleRequest = new StringRequest(GetImpleUrl.getZmtBuyRule(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							if ("1".equals(resJsonObject.optString("status"))) {
								// A missing "data" object reaches queryRules as null and yields an
								// empty list.
								queryRules(resJsonObject.optJSONObject("data"));
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.toString());
					}
				});
		requestQueue.add(ruleRequest);
	}

	/**
	 * Lists the earn rules under one heading and the spend rules under another.
	 */
	private void queryRules(JSONObject data) {
		// Clearing first keeps a repeated call from duplicating rows.
		ruleList.clear();
		String[] groups = { "add", "minus" };
		String[] titles = { "获取豆", "消耗豆" };
		for (int g = 0; g < groups.length; g++) {
			// A group whose object or "res" array is missing is skipped together with its heading.
			// If only "add" is present, the list is the "获取豆" heading followed by its rules.
			JSONObject group = data == null ? null : data.optJSONObject(groups[g]);
			JSONArray res = group == null ? null : group.optJSONArray("res");
			if (res == null) {
				continue;
			}
			// A heading row has an empty number.
			ruleList.add(ruleRow(titles[g], ""));
			for (int i = 0; i < res.length(); i++) {
				JSONObject rule = res.optJSONObject(i);
				ruleList.add(ruleRow(rule.optString("change_reason"), rule.optString("wis_money")));
			}
		}
		ruleAdapter.notifyDataSetChanged();
	}

	/**
	 * Loads the next page of exchanges unless one is loading or the last page came back short.
	 */
	private void getDuiHuanData() {
		if (isLoading || isLastPage) {
			return;
		}
		isLoading = true;
		StringRequest dhRequest = new StringRequest(
				GetImpleUrl.getUserZmtToGood(mContext, curPage + 1),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						// Cleared before parsing, so malformed JSON still lets the next scroll
						// retry.
						isLoading = false;
						try {
							JSONObject resJsonObject = new JSONObject(response);
							JSONObject data = resJsonObject.optJSONObject("data");
							if ("1".equals(resJsonObject.optString("status")) && data != null) {
								queryDuiHuan(data.optJSONArray("res"));
							} else {
								// A status other than "1", or no "data", ends paging for good.
								isLastPage = true;
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// curPage is unchanged, so the next scroll to the end asks for the same
						// page again.
						isLoading = false;
						Log.e(TAG, error.toString());
					}
				});
		requestQueue.add(dhRequest);
	}

	/**
	 * One row an exchange: the good's title and the exchange time, and the beans it cost.
	 */
	private void queryDuiHuan(JSONArray res) {
		int len = res == null ? 0 : res.length();
		// A full page of 10 rows keeps paging on; 7 rows, or none, mark the last page.
		isLastPage = len < 10;
		if (len == 0) {
			return;
		}
		// Advanced only when rows came back, so an empty page is not counted.
		curPage++;
		for (int i = 0; i < len; i++) {
			JSONObject good = res.optJSONObject(i);
			// The title and the time share the name cell on two lines, and the price is shown as
			// spent: zmd_price "50" becomes "-50".
			duiHuanList.add(ruleRow(good.optString("title") + "\n" + good.optString("change_time"),
					"-" + good.optString("zmd_price")));
		}
		duiHuanAdapter.notifyDataSetChanged();
	}

	/**
	 * Both lists use rows of this shape, keyed "name" and "num".
	 */
	private Map<String, String> ruleRow(String name, String num) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("name", name);
		row.put("num", num);
		return row;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zmtrule_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
