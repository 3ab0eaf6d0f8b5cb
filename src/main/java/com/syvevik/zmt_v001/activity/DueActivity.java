/*
 * Lets the user pick a due date on three wheel pickers, shows that date with a star-sign panel for
 * its month and day, and on confirm accepts only a date from today up to the day before today plus
 * 280 days. initWidget sets curTime to now, and initData fills the year, month and day lists and
 * works out strCurDate (today) and strMaxDate through showToalDate. setWidgetListener then binds
 * the lists to the wheels, places them on today and attaches change listeners. Each wheel change
 * stores its value in the matching *_curValue field and calls refreshCurDate. A valid pick is
 * saved in BaseData, then either posted to the server (when started with "isloginf" true) or
 * followed by ServiceWeightAddActivity.
 */
package com.syvevik.zmt_v001.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.utils.YearMonthGetDays;
import com.syvevik.zmt_v001.widget.ArrayWheelAdapter;
import com.syvevik.zmt_v001.widget.OnWheelChangedListener;
import com.syvevik.zmt_v001.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DueActivity extends Activity implements View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private RequestQueue requestQueue;
	private TextView backTextView;
	private TextView texvCurDate;
	private Button dueButton;
	private WheelView year_wheelView, month_wheelView, day_wheelView;
	private ImageView imgvStar;
	private TextView texvStarTitle, texvStarContent;
	
	/**
	 * Wheel labels as strings; a wheel's current item index is the index into its list, so list
	 * order must match wheel order.
	 */
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList = new ArrayList<String>();
	private List<String> dayList = new ArrayList<String>();
	/**
	 * Unpadded labels such as "3"; onClick adds the leading zero when it builds a yyyy-MM-dd
	 * string.
	 */
	private String year_curValue;
	private String month_curValue;
	private String day_curValue;
	private Time curTime;
	/**
	 * All three hold yyyy-MM-dd strings: today, today plus 280 days, and the user's pick, compared
	 * in DateCompare.
	 */
	private String strCurDate, strMaxDate, strSeleDate;

	/**
	 * Set from the "isloginf" extra; decides whether the back button shows and whether confirm
	 * posts to the server or opens the next screen.
	 */
	private boolean isLoginFrom = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_due);
		initWidget();
		setWidgetListener();
	}
	
	private void initWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		isLoginFrom = getIntent().getBooleanExtra("isloginf", false);
		backTextView = (TextView) findViewById(R.id.due_back);
		texvCurDate = (TextView) findViewById(R.id.due_value);
		dueButton = (Button) findViewById(R.id.due_button);
		year_wheelView = (WheelView) findViewById(R.id.due_wheel_year);
		month_wheelView = (WheelView) findViewById(R.id.due_wheel_month);
		day_wheelView = (WheelView) findViewById(R.id.due_wheel_day);
		imgvStar = (ImageView) findViewById(R.id.due_asto);
		texvStarTitle = (TextView) findViewById(R.id.due_title);
		texvStarContent = (TextView) findViewById(R.id.due_content);
		// curTime must be set before initData runs, since initData reads the current year, month
		// and day from it.
		curTime = new Time();
		curTime.setToNow();
		initData();
	}
	
	/**
	 * Relies on initWidget having filled the lists, because the adapters and setCurrentItem index
	 * into them.
	 */
	private void setWidgetListener() {
		if (isLoginFrom) {
			backTextView.setVisibility(View.VISIBLE);
		} else {
			backTextView.setVisibility(View.GONE);
		}
		backTextView.setOnClickListener(this);
		dueButton.setOnClickListener(this);
		year_wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, yearList));
		month_wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, monthList));
		day_wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, dayList));
		Log.i(TAG, "当前年份="+curTime.year+",month="+curTime.month+",day="+curTime.monthDay);
		// The year list starts at 2000, so index = year - 2000; it only lines up for years 2000 to
		// 2099. Time.month is 0-based, which matches monthList index 0 holding "1"; monthDay is
		// 1-based, dayList index 0 holds "1".
		year_wheelView.setCurrentItem(curTime.year-2000, 1);
		month_wheelView.setCurrentItem(curTime.month, 1);
		day_wheelView.setCurrentItem(curTime.monthDay - 1, 1);
		year_wheelView.setCyclic(true);
		month_wheelView.setCyclic(true);
		day_wheelView.setCyclic(true);
		// Reads the starting values from the wheel positions before any listener is attached, so
		// refreshCurDate below has non-null strings to parse.
		year_curValue = yearList.get(year_wheelView.getCurrentItem());
		month_curValue = monthList.get(month_wheelView.getCurrentItem());
		day_curValue = dayList.get(day_wheelView.getCurrentItem());
		refreshCurDate();
		year_wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				year_curValue = yearList.get(newValue);
				refreshCurDate();
			}
		});
		month_wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				month_curValue = monthList.get(newValue);
				refreshCurDate();
			}
		});
		day_wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				day_curValue = dayList.get(newValue);
				refreshCurDate();
			}
		});
	}
	
	/**
	 * Shows the picked date, rebuilds dayList with one entry per day ("1" to N) for the picked
	 * year and month, and maps month and day to a star-sign index. That index is used for
	 * ZmtConfig's image, title and text arrays, so those three arrays must share one order.
	 */
	private void refreshCurDate() {
		texvCurDate.setText(year_curValue + "年" + month_curValue + "月" + day_curValue + "日");
		int curMonthDays = YearMonthGetDays.getDaysByYearMonth(Integer.valueOf(year_curValue), Integer.valueOf(month_curValue));
		if ( dayList != null) { dayList.clear(); }
		// A new list replaces the field; the day listener reads the field, so it indexes the
		// rebuilt list, not the one bound earlier.
		dayList = new ArrayList<String>();
		for (int i = 0; i < curMonthDays; i++) { dayList.add(String.valueOf(i + 1)); }
		day_wheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, dayList));
		String curAs = YearMonthGetDays.getAstro(Integer.valueOf(month_curValue),Integer.valueOf(day_curValue));
		int cusAsPos = YearMonthGetDays.AstroGetPng(curAs);
		imgvStar.setImageResource(ZmtConfig.ASTRO_IMAGES[cusAsPos]);
		texvStarTitle.setText(ZmtConfig.ASTRO_TITLE[cusAsPos]);
		texvStarContent.setText(ZmtConfig.ASTRO_PROS[cusAsPos]);
	}

	private void initData() {
		int i;
		// 100 years, "2000" to "2099", and 12 months, "1" to "12".
		for (i = 0; i < 100; i++) { yearList.add(String.valueOf(i + 2000)); }
		for (i = 0; i < 12; i++) { monthList.add(String.valueOf(i + 1)); }
		// Time.month is 0-based; getDaysByYearMonth takes a 1-based month.
		int curMonthDays = YearMonthGetDays.getDaysByYearMonth(curTime.year, curTime.month + 1);
		if ( dayList != null) { dayList.clear(); }
		dayList = new ArrayList<String>();
		for (i = 0; i < curMonthDays; i++) { dayList.add(String.valueOf(i + 1)); }
		int year = curTime.year;
		int month = curTime.month+1;
		int date = curTime.monthDay;
		// Zero-pads month and day into yyyy-MM-dd so the string parses with SimpleDateFormat; for
		// example month 3 becomes "-03" while day 15 stays "-15".
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year);
		if (month<10) sbBuffer.append("-0"+month);
		else sbBuffer.append("-"+month);
		if (date<10) sbBuffer.append("-0"+date);
		else sbBuffer.append("-"+date);
		strCurDate = sbBuffer.toString();
		Log.i(TAG, "init strCurDate="+strCurDate);
		// Order matters: the call with 0 reformats strCurDate, and the call with 280 reads
		// strCurDate to compute strMaxDate.
		showToalDate(0);
		showToalDate(280);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts the birth_date already saved to BaseData by onClick, so that save must come first.
	 * Only status "1" gives feedback: a toast and finish. Other statuses and network errors leave
	 * the screen as it is.
	 */
	private void updateUserInfo() {
		StringRequest upRequest = new StringRequest(Request.Method.POST, GetImpleUrl.modifyUserInfo(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "due update" + response);
						if (null != response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								if ("1".equals(jsonObject.optString("status"))) {
									ToastMsg.showToastContent(mContext, "修改成功");
									finish();
								} 
							} catch (JSONException e) {
								Log.e(TAG, e.toString());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				map.put("type", ZmtConfig.LOGIN_TYPE[0]);
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				map.put("birth_date", BaseData.getSingleInsBaseData(DueActivity.this).getPredaysString());
				return map;
			}
		};
		requestQueue.add(upRequest);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void showToalDate(int querydate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dt = sdf.parse(strCurDate);
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTime(dt);
			rightNow.add(Calendar.DAY_OF_YEAR,querydate);
			String reStr = sdf.format(rightNow.getTime());
			setCurDate(reStr, querydate);
			Log.i(TAG, "showToalD="+reStr);
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * The query value picks the target field: 0 sets strCurDate, 280 sets strMaxDate, and any
	 * other value sets strSeleDate. The input must be at least 10 characters in yyyy-MM-dd form,
	 * or substring throws.
	 */
	public void setCurDate(String strCurDa, int query) {
		String[] curString = new String[] { strCurDa.substring(0, 4), strCurDa.substring(5, 7), strCurDa.substring(8, 10) };
		if (query == 0) strCurDate = curString[0] + "-" + curString[1] + "-" + curString[2];
		else if (query == 280) strMaxDate = curString[0] + "-" + curString[1] + "-" + curString[2];
		else strSeleDate = curString[0] + "-" + curString[1] + "-" + curString[2];
	}
	
	/**
	 * DateCompare returns this field, so when parsing fails it returns whatever the previous call
	 * left in it.
	 */
	private boolean isCorrect = false;
	
	@SuppressLint("SimpleDateFormat")
	private boolean DateCompare(String s1, String s2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date d1;
		try {
			d1 = sdf.parse(s1);
			java.util.Date d2 = sdf.parse(s2);
			// True for a date s1 from today (strCurDate) up to the day before s2, the latest due
			// date; a past date, s2 itself and any later date give false.
			if (!d1.before(sdf.parse(strCurDate)) && d1.before(d2))
				isCorrect = true;
			else
				isCorrect = false;
		} catch (ParseException e) {
			Log.e(TAG, "date e=" + e.toString());
		}
		return isCorrect;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.due_back:
			finish();
			break;
		case R.id.due_button:
			// Builds strSeleDate with zero padding; for example year "2030", month "3", day "9"
			// give "2030-03-09".
			int curMon = Integer.valueOf(month_curValue);
			int curDay = Integer.valueOf(day_curValue);
			StringBuffer sbDateBuffer = new StringBuffer();
			sbDateBuffer.append(year_curValue);
			if (curMon<10) sbDateBuffer.append("-0"+month_curValue);
			else sbDateBuffer.append("-"+month_curValue);
			if (curDay<10) sbDateBuffer.append("-0"+day_curValue);
			else sbDateBuffer.append("-"+day_curValue);
			strSeleDate = sbDateBuffer.toString();
			// strMaxDate was set in initData; a pick outside the range only shows a toast.
			if (DateCompare(strSeleDate, strMaxDate)) {
				BaseData.getSingleInsBaseData(DueActivity.this).setPredaysString(sbDateBuffer.toString());
				Log.e(TAG, "sbDateBuffer.toString()=" + sbDateBuffer.toString());
				if (isLoginFrom) {
					updateUserInfo();
				} else {
					Intent weightIntent = new Intent(DueActivity.this, ServiceWeightAddActivity.class);
					startActivity(weightIntent);
					finish();
				}
			} else {
				ToastMsg.showToastContent(mContext, "请选择一个合理的预产期");
			}
			break;
		default:
			break;
		}
	}

}
