/*
 * Shows the user's nickname, the value from getUserZmd, an avatar, and a grid of goods that opens
 * a detail screen on tap. onCreate finds the views, wires the click listeners, sets the avatar and
 * requests the receive address. The parsed address is stored back into BaseData. Each onResume
 * refreshes the name and value labels from BaseData and requests goods page 1 with page size 10.
 * All requests use one queue created in initWidget.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.adapter.MoneyAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.vo.GoodObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyActivity extends Activity implements View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private RequestQueue requestQueue;

	// 返回
	private TextView texvBack;
	// 姓名
	private TextView texvName;
	// 总数
	private TextView texvMoney;
	// 头像
	private CircleWithBorderImageView imgvHeadImageView;
	// gv
	private GridView grivShop;
	private MoneyAdapter moneyAdapter;
	// 规则
	private Button tipsButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		initWidget();
		setWidgetListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng分页统计
		MobclickAgent.onPause(this);
	}

	private void initWidget() {
		mContext = this;
		// initWidget must run before setWidgetListener, which uses these views and this queue.
		requestQueue = Volley.newRequestQueue(mContext);
		texvBack = (TextView) findViewById(R.id.money_back);
		texvName = (TextView) findViewById(R.id.money_name);
		texvMoney = (TextView) findViewById(R.id.money_count);
		imgvHeadImageView = (CircleWithBorderImageView) findViewById(R.id.money_head);

		grivShop = (GridView) findViewById(R.id.money_griv);

		tipsButton = (Button) findViewById(R.id.money_tips);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
		tipsButton.setOnClickListener(this);

		// The avatar and the address are set once per creation, not on each resume.
		ShowCurHead.getInstanceHead(mContext).setModifyHead(imgvHeadImageView,
				BaseData.getSingleInsBaseData(mContext).getUserHeadUrl());

		getCurPlaceInfo();
	}

	private void getCurViewData() {
		Log.i(TAG, "goodList=" + GetImpleUrl.getGoodList(mContext, 1, 10));
		StringRequest stringRequest = new StringRequest(
				GetImpleUrl.getGoodList(mContext, 1, 10),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "goodList=" + response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// Only status "1" fills the grid. Other statuses are ignored, and
							// network errors are only logged.
							if ("1".equals(resJsonObject.optString("status"))) {
								queryResult(resJsonObject.optJSONObject("data")
										.optJSONArray("res"));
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
		requestQueue.add(stringRequest);
	}

	private void queryResult(JSONArray goodsJsonArray) {
		List<GoodObj> goodList = new ArrayList<GoodObj>();
		int count = goodsJsonArray.length();
		// With zero goods, nothing is replaced: the grid keeps any adapter and click listener from
		// an earlier load.
		if (count != 0) {
			for (int i = 0; i < goodsJsonArray.length(); i++) {
				GoodObj goodObj = new GoodObj();
				JSONObject goodJson = goodsJsonArray.optJSONObject(i);
				goodObj.setAid(goodJson.optString("aid"));
				goodObj.setTitle(goodJson.optString("title"));
				goodObj.setLitpic(goodJson.optString("litpic"));
				goodObj.setWeight(goodJson.optString("weight"));
				goodObj.setBody(goodJson.optString("body"));
				goodObj.setPrice(goodJson.optString("price"));
				goodObj.setTrueprice(goodJson.optString("trueprice"));
				goodObj.setBrand(goodJson.optString("brand"));
				goodObj.setUnits(goodJson.optString("units"));
				goodObj.setInfotype(goodJson.optString("infotype"));
				goodObj.setUptime(goodJson.optString("uptime"));
				goodObj.setZmd_price(goodJson.optString("zmd_price"));
				goodObj.setDown_time(goodJson.optString("down_time"));
				goodObj.setStock_num(goodJson.optString("stock_num"));
				goodObj.setGood_status(goodJson.optString("good_status"));
				goodList.add(goodObj);
			}

			moneyAdapter = new MoneyAdapter(mContext, goodList);
			grivShop.setAdapter(moneyAdapter);
			// The listener reads the moneyAdapter field when clicked, so it always uses the most
			// recently installed adapter.
			grivShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent gdIntent = new Intent(MoneyActivity.this,
							GoodDetailsActivity.class);
					gdIntent.putExtra("gid", moneyAdapter
							.getItem(position).getAid());
					gdIntent.putExtra("name", moneyAdapter
							.getItem(position).getTitle());
					// The "zmd" extra carries the item's price field, not its zmd_price field.
					gdIntent.putExtra("zmd", moneyAdapter
							.getItem(position).getPrice());
					gdIntent.putExtra("headurl", moneyAdapter
							.getItem(position).getLitpic());
					startActivity(gdIntent);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only non-empty values overwrite the labels, so an empty stored value leaves the current
		// text in place.
		if (!TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext)
				.getUserNickName())) {
			texvName.setText(BaseData.getSingleInsBaseData(mContext)
					.getUserNickName());
		}
		if (!TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext)
				.getUserZmd())) {
			texvMoney.setText(BaseData.getSingleInsBaseData(mContext)
					.getUserZmd());
		}
		// Goods are reloaded on every resume, so the grid adapter is rebuilt each time a non-empty
		// list arrives.
		getCurViewData();
		// umeng分页统计
		MobclickAgent.onResume(mContext);
	}

	private void getCurPlaceInfo() {
		StringRequest cPlaceInfoRequest = new StringRequest(
				GetImpleUrl.getReceiveAddress(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						queryPlaceInf(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, error.toString());
					}
				});
		requestQueue.add(cPlaceInfoRequest);
	}

	private void queryPlaceInf(String pInfo) {
		Log.i(TAG, pInfo);
		// A status other than "1", or a missing data object, leaves the stored address unchanged.
		// Parse errors are only logged.
		if (pInfo != null) {
			try {
				JSONObject pJsonObject = new JSONObject(pInfo);
				if ("1".equals(pJsonObject.optString("status"))) {
					JSONObject jObject = pJsonObject.optJSONObject("data");
					if (jObject != null) {
						// Joins province and city with a space but city and area with none. For
						// example, "X", "Y" and "Z" are stored as "X YZ".
						BaseData.getSingleInsBaseData(mContext)
								.setUserAddresss(
										jObject.optString("str_province")
												+ " "
												+ jObject.optString("str_city")
												+ jObject.optString("str_area"));
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "err=" + e.toString());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_back:
			finish();
			break;
		case R.id.money_tips:
			// Opens the rule screen on top of this one. This screen stays in the back stack and
			// reloads goods when the user returns.
			Intent ruleIntent = new Intent(this, MenuZmtRuleActivity.class);
			startActivity(ruleIntent);
			break;

		default:
			break;
		}
	}
}
