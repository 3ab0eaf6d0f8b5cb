/*
 * Shows one course's details, loaded by the "aid" extra, and lets a logged-in user book that
 * course. onCreate reads the isLast and isIng flags and the views, then getCurData requests the
 * details. The reply goes to queryResult, which fills the views, stores the expert's aid before
 * calling refreshViewReview, and rebuilds the student grid. onResume also calls getCurData, so a
 * fresh start sends two detail requests and builds the grid twice. The order button passes through
 * the checks in onClick before orderCourse posts the booking; a successful booking re-fetches the
 * details.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.adapter.CalStuAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.vo.StuObj;
import com.syvevik.zmt_v001.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuCalExpActivity extends Activity implements View.OnClickListener {
	private String												TAG						= getClass().getSimpleName();
	private Context												mContext;
	private TextView											texvBack, texvContent,
			texvClass, texvClassTime, texvWork, texvName, texvHuaKe;
	private TextView											texvAddMoney;
	private Button												orderButton;
	private CircleWithBorderImageView					imagHead;
	private RatingBar												ratingStar;
	private RequestQueue									requestQueue;
	private MyGridView									grivStu;
	/**
	 * strAid is the course id from the launching intent, used by both the detail and the order
	 * request; expAid is refreshed from each details reply and feeds the review request.
	 */
	private String												strAid, expAid;
	private CalStuAdapter									stuAdapter;
	/**
	 * Rebuilt from scratch on each details reply that carries a "student" array.
	 */
	private List<StuObj>										stuList;
	// 是否是今天以前的课程
	boolean														isLast					= false;
	// 是否是正在进行中
	boolean														isIng						= false;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_cal_exp);
		// Both flags come only from the launching intent and default to false when absent, in
		// which case onClick lets the order reach orderCourse.
		isLast = getIntent().getBooleanExtra("isLast", false);
		isIng = getIntent().getBooleanExtra("isIng", false);
		initWidget();
		setWidget();
	}

	/**
	 * 初始化对象
	 */
	private void initWidget() {
		mContext = MenuCalExpActivity.this;
		// One queue per screen; onDestroy stops it together with the student adapter's queue.
		requestQueue = Volley.newRequestQueue(mContext);
		strAid = getIntent().getStringExtra("aid");
		texvBack = (TextView) findViewById(R.id.menucalexp_back);
		texvContent = (TextView) findViewById(R.id.mcexp_content);
		texvClass = (TextView) findViewById(R.id.mcexp_class);
		texvClassTime = (TextView) findViewById(R.id.mcexp_classtime);
		texvWork = (TextView) findViewById(R.id.mcexp_work);
		texvName = (TextView) findViewById(R.id.mcexp_name);
		ratingStar = (RatingBar) findViewById(R.id.mcexp_star);
		imagHead = (CircleWithBorderImageView) findViewById(R.id.mcexp_head);
		orderButton = (Button) findViewById(R.id.mcalexp_order);
		grivStu = (MyGridView) findViewById(R.id.menucalexp_stu);
		texvHuaKe = (TextView) findViewById(R.id.mcexp_huake);
		texvAddMoney = (TextView) findViewById(R.id.mcalexp_addmoney);
	}

	/**
	 * 设置监听器
	 */
	private void setWidget() {
		texvBack.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		// 获取最新数据（随后获取专家评论）
		getCurData();
	}

	/**
	 * 获取最新数据
	 */
	private void getCurData() {
		// GET of the details for strAid; a reply without status "1" or without a "data" object
		// leaves the screen as it was, and network errors are only logged.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getCourseDetails(mContext, strAid),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// 1为请求成功状态码
							if ("1".equals(resJsonObject.optString("status"))) {
								if (resJsonObject.optJSONObject("data") != null) {
									queryResult(resJsonObject.optJSONObject("data"));
								}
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

	/**
	 * 处理Json数据
	 * 
	 * @param jsonObject
	 */
	private void queryResult(JSONObject jsonObject) {
		texvContent.setText(jsonObject.optString("content"));
		texvClass.setText(jsonObject.optString("class"));
		// Date and time are shown on two lines, date first.
		texvClassTime.setText(jsonObject.optString("str_date") + "\n"
				+ jsonObject.optString("str_time"));
		texvWork.setText(jsonObject.optJSONObject("expert").optString("work"));
		texvName.setText(jsonObject.optJSONObject("expert").optString("title"));
		// "star" is read as a number, e.g. "4" sets four stars and "4.5" four and a half; a missing
		// or empty one sets none.
		ratingStar.setRating((float) jsonObject.optJSONObject("expert").optDouble("star", 0));
		// optString gives "" for a missing "huake", so the fixed text is then shown with no count
		// between its words.
		texvHuaKe.setText("划课" + jsonObject.optString("huake") + "次");
		// An empty or missing "facepic" skips the image load, so the head view keeps whatever it
		// last showed.
		if (!"".equals(jsonObject.optJSONObject("expert").optString("facepic"))) {
			ShowCurHead.getInstanceHead(mContext).setModifyHead(imagHead,
					jsonObject.optJSONObject("expert").optString("facepic"));
		}
		// Must be set before refreshViewReview, which builds its request URL from expAid.
		expAid = jsonObject.optJSONObject("expert").optString("aid");
		// 获取该专家的评论
		refreshViewReview();
		// Without a "student" array the grid keeps its earlier adapter; an empty array gives an
		// adapter over an empty list.
		if (jsonObject.optJSONArray("student") != null) {
			JSONArray stuArray = jsonObject.optJSONArray("student");
			stuList = new ArrayList<StuObj>();
			for (int i = 0; i < stuArray.length(); i++) {
				StuObj stuObj = new StuObj();
				// Missing student fields become "" through optString rather than failing the loop.
				stuObj.setId(stuArray.optJSONObject(i).optString("id"));
				stuObj.setMid(stuArray.optJSONObject(i).optString("mid"));
				stuObj.setFace_pic(stuArray.optJSONObject(i).optString("face_pic"));
				stuList.add(stuObj);
			}
			// The adapter replaced stops its request queue.
			if (stuAdapter != null) {
				stuAdapter.requestQueue.stop();
			}
			// A fresh adapter per reply, so the grid always matches the latest server list.
			stuAdapter = new CalStuAdapter(mContext, stuList);
			grivStu.setAdapter(stuAdapter);
		}
	}

	/**
	 * 预约课程
	 * 
	 * @param courseAid
	 */
	private void orderCourse(final String courseAid) {
		// POST of a booking for courseAid; Volley sends the map returned by getParams as the form
		// body.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getCourseOrder(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonTmp = new JSONObject(response);
							// 1为插入成功
							if ("1".equals(jsonTmp.optString("status"))) {
								// Re-fetching after a booking makes the screen, including the
								// student grid, show the course's state after the booking.
								getCurData();
								Toast.makeText(mContext, "预约成功", Toast.LENGTH_SHORT).show();
								// The amount shown comes from the rule stored in BaseData under
								// ZMT_RULE[13], animated in texvAddMoney.
								ToastMsg.showAddMoneyAnim(mContext, BaseData.getSingleInsBaseData(mContext)
										.getZmtRule(ZmtConfig.ZMT_RULE[13]), texvAddMoney, false);
							} else {
								// Any other status goes with the server's "info" text to
								// ToastMsg.showToast.
								ToastMsg.showToast(mContext, jsonTmp.optString("status"),
										jsonTmp.optString("info"));
							}
						} catch (JSONException e) {
							Log.e(TAG, "" + e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Built when Volley sends the request, so the token read from BaseData is the one
				// current at send time, not at the tap.
				Map<String, String> mObj = new HashMap<String, String>();
				mObj.put("client_id", "YOUR_CLIENT_ID");
				mObj.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext
						.getApplicationContext()));
				mObj.put("devicetype", "andr");
				mObj.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				mObj.put("aid", courseAid);
				return mObj;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 获取评论
	 */
	private void refreshViewReview() {
		// Reviews are selected by the fixed "0" argument and the expert aid set in queryResult;
		// the reply is logged and parsed for its status.
		String homereviewUrl = GetImpleUrl.getHomeDetailsReview(mContext, "0", expAid);
		StringRequest stringRequest = new StringRequest(homereviewUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "评论===" + response);
						try {
							JSONObject commentJsonObject = new JSONObject(response);
							if (commentJsonObject.optString("status").equals("1")) {
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e(TAG, "onErrorResponse arg0=" + arg0);
					}
				});
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including right after onCreate's own call, so
		// details and students refresh after a login or a booking made elsewhere.
		getCurData();
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the screen's own queue; the student adapter's queue is stopped separately below.
		requestQueue.stop();
		// The students' adapter's request queue ends with the screen.
		if (stuAdapter != null) {
			stuAdapter.requestQueue.stop();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menucalexp_back:
				this.finish();
				break;
			// 预约
			case R.id.mcalexp_order:
				// An empty token means no login: the user is sent to LoginActivity and the tap is
				// not retried, so booking takes another tap after returning.
				if ("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
					Intent toIntent = new Intent(MenuCalExpActivity.this, LoginActivity.class);
					startActivity(toIntent);
					return;
				}
				// 判断时间是否是以前
				if (isLast) {
					ToastMsg.showToastContent(MenuCalExpActivity.this, "不能预约今天以前的课程");
					return;
				}
				if (isIng) {
					ToastMsg.showToastContent(MenuCalExpActivity.this, "不能预约正在进行中的课程");
					return;
				}
				orderCourse(strAid);
				break;
		}
	}
}
