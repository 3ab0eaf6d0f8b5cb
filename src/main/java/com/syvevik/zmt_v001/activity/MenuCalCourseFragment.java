/*
 * Builds the course calendar once the course-type request answers, then keeps the month grid and
 * the day's course list in step. The type data is stored in SlidingMenuData, and a grid for the
 * current month goes into the ViewFlipper. Today's courses are then requested. The arrows and
 * flings go through enterNextMonth and enterPrevMonth, which shift jumpMonth and swap in a fresh
 * GridView and adapter. The list's date is kept in listYear, listMonth and listDay so that a
 * course tap can work out its past and in-progress flags.
 */
package com.syvevik.zmt_v001.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.CalendarWhereAdapter;
import com.syvevik.zmt_v001.adapter.MyEventAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.SlidingMenuData;
import com.syvevik.zmt_v001.vo.MyEventObj;
import com.syvevik.zmt_v001.widget.NoScorllListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course calendar page (tab 0 of ServiceCalActivity). The month grid marks the days of CourseType
 * (knowledge, music, sport); months change through the arrows or a horizontal fling, and tapping a
 * day loads that day's courses (DayCourse). Tapping a course opens MenuCalExpActivity.
 */
public class MenuCalCourseFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private String TAG = getClass().getSimpleName();
	private RequestQueue requestQueue;
	private ImageView prevMonthImg, nextMonthImg;
	private GestureDetector gestureDetector;
	private ViewFlipper flipper;
	private TextView currentMonth;
	private GridView gridView;
	/**
	 * Stays null until the course-type response arrives, so the month-change methods return early
	 * and the arrows and flings do nothing before then.
	 */
	private CalendarWhereAdapter calV;
	private ScrollView scrollView;
	// 今天
	private int year_c, month_c, day_c;
	// 相对本月的跳转月数
	private int jumpMonth = 0;
	private View mView;
	private NoScorllListView lvMyEvent;
	private MyEventAdapter myEventAdapter;
	// 课程列表所属的日期
	private int listYear, listMonth, listDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.menu_cal_cousefragment, container, false);
		initWidget();
		setListener();
		return mView;
	}

	/*
	 * 初始化控件
	 */
	private void initWidget() {
		requestQueue = Volley.newRequestQueue(mContext);
		Calendar cal = Calendar.getInstance();
		year_c = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1.
		month_c = cal.get(Calendar.MONTH) + 1;
		day_c = cal.get(Calendar.DAY_OF_MONTH);

		currentMonth = (TextView) mView.findViewById(R.id.currentMonth);
		prevMonthImg = (ImageView) mView.findViewById(R.id.prevMonth);
		nextMonthImg = (ImageView) mView.findViewById(R.id.nextMonth);
		lvMyEvent = (NoScorllListView) mView.findViewById(R.id.lisv_my_event);
		scrollView = (ScrollView) mView.findViewById(R.id.scrollview_calcourse);
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		gestureDetector = new GestureDetector(mContext, new MyGestureListener());
		flipper = (ViewFlipper) mView.findViewById(R.id.flipper);
		// Starting empty lets the month-change methods treat index 0 as the grid on screen.
		flipper.removeAllViews();
		lvMyEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyEventObj eObj = myEventAdapter.getItem(position);
				Intent expIntent = new Intent(getActivity(), MenuCalExpActivity.class);
				expIntent.putExtra("aid", eObj.getAid());
				// isLast tells whether the list's date is before today; isIng tells whether this
				// course is running now.
				expIntent.putExtra("isLast", isLastDay(listYear, listMonth, listDay));
				expIntent.putExtra("isIng", isIngCourse(listYear, listMonth, listDay, eObj.getStr_time()));
				startActivity(expIntent);
			}
		});
	}

	private void setListener() {
		prevMonthImg.setOnClickListener(this);
		nextMonthImg.setOnClickListener(this);
		// The calendar request starts here, so it runs each time the view is created.
		getCalCourseData();
	}

	/*
	 * 获取课表日历的数据
	 */
	private void getCalCourseData() {
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getCourseType(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "CourseType=" + response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// Any other status leaves calV null, so the calendar stays empty and
							// month changes stay disabled.
							if ("1".equals(resJsonObject.optString("status"))) {
								JSONObject data = resJsonObject.optJSONObject("data");
								// 没有课程时也显示日历
								queryCalResult(data == null ? new JSONObject() : data);
							}
						} catch (JSONException e) {
							// Malformed JSON is only logged; the calendar is not built.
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

	private void queryCalResult(JSONObject jObject) {
		// The response can land after the fragment has been detached, and getResources() below
		// needs an attached fragment.
		if (!isAdded()) {
			return;
		}
		SlidingMenuData.getInsCalCourseData(mContext).setCurCourseList(jObject);
		// The flipper is emptied so the new grid is its only child, at index 0.
		flipper.removeAllViews();
		calV = new CalendarWhereAdapter(mContext, getResources(), jumpMonth, 0, year_c, month_c,
				day_c, false);
		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView, 0);
		addTextToTopTextView(currentMonth);
		// Today's courses are loaded together with the first grid, so the list starts on today.
		getDayList(year_c, month_c, day_c);
	}

	/*
	 * 获取某天的课程
	 */
	private void getDayList(final int year, final int month, final int day) {
		// Builds a yyyy-MM-dd date: year 2015, month 6, day 3 gives "2015-06-03".
		StringBuffer sbDate = new StringBuffer();
		sbDate.append(year);
		sbDate.append(month < 10 ? "-0" + month : "-" + month);
		sbDate.append(day < 10 ? "-0" + day : "-" + day);
		String url = GetImpleUrl.getCalDayCourse(mContext, 1, 10, sbDate.toString());
		Log.i(TAG, "dayCourse=" + url);
		StringRequest dayRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject dayJson = new JSONObject(response);
					if ("1".equals(dayJson.optString("status"))) {
						JSONObject data = dayJson.optJSONObject("data");
						// A missing "data" object passes null, which queryResult turns into an
						// empty list.
						queryResult(data == null ? null : data.optJSONArray("res"), year, month, day);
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
		requestQueue.add(dayRequest);
	}

	/*
	 * 显示某天的课程列表（无课程时清空）
	 */
	private void queryResult(JSONArray mcJsonArray, int year, int month, int day) {
		// A null array (no "res" or no "data") leaves voList empty, so the previous day's courses
		// are cleared from the screen.
		List<MyEventObj> voList = new ArrayList<MyEventObj>();
		if (mcJsonArray != null) {
			for (int i = 0; i < mcJsonArray.length(); i++) {
				JSONObject item = mcJsonArray.optJSONObject(i);
				MyEventObj cObj = new MyEventObj();
				cObj.setAid(item.optString("aid"));
				cObj.setClasstype(item.optString("classtype"));
				cObj.setTitle(item.optString("title"));
				cObj.setStr_time(item.optString("str_time"));
				voList.add(cObj);
			}
		}
		// The date is recorded together with the new adapter, so the course-tap listener reads the
		// date of the list it belongs to.
		listYear = year;
		listMonth = month;
		listDay = day;
		// A new adapter each time replaces the whole list rather than appending to it.
		myEventAdapter = new MyEventAdapter(mContext, voList);
		lvMyEvent.setAdapter(myEventAdapter);
	}

	/**
	 * Whether the day is before today.
	 */
	private boolean isLastDay(int year, int month, int day) {
		// Packs each date into one number. 2015-06-03 becomes 20150603, which is smaller than
		// 20150610 for a today of 2015-06-10, so the result is true. This works because month and
		// day each fit in two decimal digits; today itself gives false.
		return year * 10000 + month * 100 + day < year_c * 10000 + month_c * 100 + day_c;
	}

	/**
	 * Whether the course is today and now lies in its time span, e.g. "09:00-10:30".
	 */
	private boolean isIngCourse(int year, int month, int day, String strTime) {
		// Reads the clock now rather than using year_c, month_c and day_c, so both the date test
		// and the time test use the current moment.
		Calendar now = Calendar.getInstance();
		if (strTime == null || year != now.get(Calendar.YEAR)
				|| month != now.get(Calendar.MONTH) + 1 || day != now.get(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		// Matches a first h:mm or hh:mm, a run of non-digits, then a second time. "09:00-10:30"
		// gives a start of 540 and an end of 630 minutes. A string without two such times yields
		// false.
		Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})\\D+(\\d{1,2}):(\\d{2})").matcher(strTime);
		if (!m.find()) {
			return false;
		}
		int start = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
		int end = Integer.parseInt(m.group(3)) * 60 + Integer.parseInt(m.group(4));
		int cur = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// The end is exclusive: at 10:29 (629) the course counts as running, and at 10:30 (630) it
		// does not.
		return cur >= start && cur < end;
	}

	/**
	 * 跳转到下一月
	 */
	private void enterNextMonth() {
		if (calV == null) {
			return;
		}
		// The new grid replaces gridView before the adapter is set on it; the old grid is still
		// the flipper's child at index 0.
		addGridView();
		jumpMonth++;
		calV = new CalendarWhereAdapter(mContext, getResources(), jumpMonth, 0, year_c, month_c,
				day_c, false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		// The flipper briefly holds two grids. showNext moves to the new one at index 1, and
		// removing index 0 leaves the new grid as the only child at index 0 again, as the next
		// month change expects.
		flipper.addView(gridView, 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	/**
	 * 跳转到上一月
	 */
	private void enterPrevMonth() {
		if (calV == null) {
			return;
		}
		addGridView();
		jumpMonth--;
		calV = new CalendarWhereAdapter(mContext, getResources(), jumpMonth, 0, year_c, month_c,
				day_c, false);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		flipper.addView(gridView, 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
		// With two children and the old grid shown at index 0, showPrevious wraps round to the
		// last child, which is the new grid at index 1, before index 0 is removed.
		flipper.showPrevious();
		flipper.removeViewAt(0);
	}

	/**
	 * 显示年月，如"2015年6月"
	 */
	private void addTextToTopTextView(TextView view) {
		view.setText(calV.getShowYear() + "年" + calV.getShowMonth() + "月");
	}

	/**
	 * 每一次翻月添加一个gridview
	 */
	private void addGridView() {
		// A new GridView is made for every month change, each with its own touch and click
		// listeners.
		gridView = new GridView(mContext);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The detector sees every touch so that it can spot flings. Because the listener's
				// callbacks return false, the grid's own item-click handling still runs.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只有本月的日子加载课程（起止位置含7格星期标题）
				if (calV.getStartPositon() <= position + 7 && position <= calV.getEndPosition() - 7) {
					// The day number is the text before the first "." of the clicked cell's date
					// string.
					int day = Integer.valueOf(calV.getDateByClickItem(position).split("\\.")[0]);
					getDayList(Integer.valueOf(calV.getShowYear()),
							Integer.valueOf(calV.getShowMonth()), day);
					// The tapped cell is marked and the grid redrawn; the list itself changes only
					// when the day request answers.
					calV.setSeclection(position);
					calV.notifyDataSetChanged();
				}
			}
		});
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevMonth:
			enterPrevMonth();
			break;
		case R.id.nextMonth:
			enterNextMonth();
			break;
		default:
			break;
		}
	}

	/**
	 * 手势监听：水平滑动超过120像素翻月，从右向左为下一月
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// GestureDetector can report a fling without its first event, which is then null.
			if (e1 == null) {
				return false;
			}
			// The distance is measured from the first touch. Going from x 400 to x 250 is 150
			// pixels leftward, so the next month opens.
			if (e1.getX() - e2.getX() > 120) {
				enterNextMonth();
			} else if (e1.getX() - e2.getX() < -120) {
				enterPrevMonth();
			}
			// Returning false leaves the gesture unconsumed.
			return false;
		}
	}
}
