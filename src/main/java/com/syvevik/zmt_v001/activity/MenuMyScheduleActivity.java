/*
 * Shows the signed-in user's course schedule as a list, where a row can cancel a booked course or
 * open the review screen. Each onResume requests page 1 with page size 10 of the schedule. When
 * the response status is "1", queryResult turns data.res into MyCourseObj items and installs a new
 * MyCourseAdapter. The adapter reuses the activity's request queue and list view: a cancel posts
 * through that queue and, on success, edits the matching row in place when it is on screen.
 * onCreate must run setInitWidget before setWidgetListener, because the listener step uses the
 * back view found there.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.vo.MyCourseObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuMyScheduleActivity extends Activity implements View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private ListView myScheduleListView;
	/**
	 * Created in setInitWidget and shared with every MyCourseAdapter, so cancel requests and
	 * schedule reloads go through one queue.
	 */
	private RequestQueue requestQueue;

	// 返回
	private TextView texvBack;

	private MyCourseAdapter myScheduleAdapter;
	private List<MyCourseObj> myCourseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_my_schedule);
		setInitWidget();
		setWidgetListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng分页统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so queued schedule or cancel requests are not
		// processed after the screen is destroyed.
		requestQueue.stop();
	}

	private void setInitWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		texvBack = (TextView) findViewById(R.id.mmcm_back);
		myScheduleListView = (ListView) findViewById(R.id.mmcm_lisv);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The schedule is fetched again on every resume, so course statuses are refreshed after
		// returning from another screen such as the review screen.
		getCurData();
		// umeng分页统计
		MobclickAgent.onResume(mContext);
	}

	private void getCurData() {
		Log.i(TAG, "我的课表 url=" + GetImpleUrl.getMySchedule(mContext, 1, 10));
		StringRequest stringRequest = new StringRequest(
				GetImpleUrl.getMySchedule(mContext, 1, 10),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject myScheduleJsonObject = new JSONObject(
									response);
							// Only status "1" is parsed. Any other status, and any network error,
							// leaves the current list as it is.
							if ("1".equals(myScheduleJsonObject
									.optString("status"))) {
								queryResult(myScheduleJsonObject.optJSONObject(
										"data").optJSONArray("res"));
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestQueue.add(stringRequest);
	}

	/**
	 * Rebuilds the whole list and sets a new adapter on every call. A null array still sets an
	 * adapter with an empty list, which clears rows from an earlier load.
	 */
	private void queryResult(JSONArray mcJsonArray) {
		myScheduleAdapter = null;
		myCourseList = new ArrayList<MyCourseObj>();
		if (mcJsonArray != null) {
			int mcLen = mcJsonArray.length();
			Log.i(TAG, "mcLen=" + mcLen);
			for (int i = 0; i < mcLen; i++) {
				MyCourseObj mObj = new MyCourseObj();
				// optString yields empty text for a missing key instead of throwing, so a sparse
				// item still produces a row.
				mObj.setId(mcJsonArray.optJSONObject(i).optString("id"));
				mObj.setMid(mcJsonArray.optJSONObject(i).optString("mid"));
				mObj.setDtime(mcJsonArray.optJSONObject(i).optString("dtime"));
				mObj.setAid(mcJsonArray.optJSONObject(i).optString("aid"));
				mObj.setTitle(mcJsonArray.optJSONObject(i).optString("title"));
				mObj.setStr_dtime(mcJsonArray.optJSONObject(i)
						.optString("str_dtime"));
				mObj.setStr_time(mcJsonArray.optJSONObject(i)
						.optString("str_time"));
				mObj.setStatus(mcJsonArray.optJSONObject(i).optString("status"));
				// The server key "class" fills the classroom field, which is later sent to the
				// review screen as "place".
				mObj.setClassroom(mcJsonArray.optJSONObject(i).optString(
						"class"));
				myCourseList.add(mObj);
			}
			myScheduleAdapter = new MyCourseAdapter(mContext, myCourseList);
			myScheduleListView.setAdapter(myScheduleAdapter);
		} else {
			myCourseList.clear();
			myScheduleAdapter = new MyCourseAdapter(mContext, myCourseList);
			myScheduleListView.setAdapter(myScheduleAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mmcm_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Button state follows the item status: "1" can be cancelled, "2" is in progress, "3" opens
	 * the review screen, "0" was cancelled here. Any other status keeps the button's last text.
	 */
	public class MyCourseAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this with the caller's list. The adapter and the activity
		 * therefore share one list, and a status change made in cancelCourse shows on the next
		 * bind.
		 */
		List<MyCourseObj> mcList = new ArrayList<MyCourseObj>();
		private Context mContext;
		/**
		 * This single field is reassigned on every getView call. cancelCourse reads the holder
		 * from the row's tag, not from this field.
		 */
		MyCourseViewHolder viewHolder;
		private String TAG = getClass().getSimpleName();
		/**
		 * Cancel requests go through the screen's queue, which its onDestroy stops.
		 */
		private RequestQueue requestQueue;

		public MyCourseAdapter(Context context, List<MyCourseObj> voList) {
			mContext = context;
			mcList = voList;
			// Reuses the outer activity's queue rather than creating one, so the activity's
			// onDestroy also stops cancel requests.
			requestQueue = MenuMyScheduleActivity.this.requestQueue;
		}

		@Override
		public int getCount() {
			return mcList.size();
		}

		@Override
		public MyCourseObj getItem(int position) {
			return mcList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position; items carry no stable numeric id here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A holder is created once for each newly inflated row and kept as its tag. The
			// lookups below run on every bind, and the holder mainly lets cancelCourse find the
			// button of a visible row.
			if (convertView == null) {
				viewHolder = new MyCourseViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_mycourse, null);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MyCourseViewHolder) convertView.getTag();
			}

			viewHolder.texvMyCourseDate = (TextView) convertView
					.findViewById(R.id.item_myschedule_date);
			viewHolder.texvMyCourseTitle = (TextView) convertView
					.findViewById(R.id.item_myschedule_cname);
			viewHolder.texvMyCourseTime = (TextView) convertView
					.findViewById(R.id.item_myschedule_time);
			viewHolder.butnQueryButton = (Button) convertView
					.findViewById(R.id.item_myschedule_order);

			// Final, so the click listeners below capture this row's course and position.
			final MyCourseObj courseObj = mcList.get(position);

			viewHolder.texvMyCourseDate.setText(courseObj.getStr_dtime());
			viewHolder.texvMyCourseTitle.setText(courseObj.getTitle());
			viewHolder.texvMyCourseTime.setText(courseObj.getStr_time());

			// A recycled row must not keep the click action of its previous item
			viewHolder.butnQueryButton.setOnClickListener(null);

			if ("1".equals(courseObj.getStatus())) {
				viewHolder.butnQueryButton.setText("取消");

				viewHolder.butnQueryButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The position is passed along so a successful cancel can update
								// both the model item and, if still visible, the on-screen row.
								cancelCourse(courseObj.getAid(), position);
							}
						});
			} else if ("0".equals(courseObj.getStatus())) {
				viewHolder.butnQueryButton.setText("已取消");
			} else if ("2".equals(courseObj.getStatus())) {
				viewHolder.butnQueryButton.setText("进行中");
			} else if ("3".equals(courseObj.getStatus())) {
				viewHolder.butnQueryButton.setText("评价");

				viewHolder.butnQueryButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent courseReviewIntent = new Intent(
										mContext, CourseReviewActivity.class);
								courseReviewIntent.putExtra("aid",
										courseObj.getAid());
								// Joins date and time with one space; for example, a str_time of
								// "10:00" gives "<str_dtime> 10:00".
								courseReviewIntent.putExtra("time",
										courseObj.getStr_dtime() + " "
												+ courseObj.getStr_time());
								courseReviewIntent.putExtra("course",
										courseObj.getTitle());
								courseReviewIntent.putExtra("place",
										courseObj.getClassroom());

								mContext.startActivity(courseReviewIntent);
							}
						});
			}

			return convertView;
		}

		/**
		 * Posts a cancel for one course. On success the course is marked cancelled ("0") and the
		 * row, while it is on screen, shows so and can no longer be tapped; the list is not
		 * reloaded here.
		 */
		private void cancelCourse(final String aid, final int pos) {
			StringRequest cancelRequest = new StringRequest(Request.Method.POST,
					GetImpleUrl.getCancelCourseUrl(),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject cancelJsonObject = new JSONObject(
										response);
								if ("1".equals(cancelJsonObject
										.optString("status"))) {
									ToastMsg.showToastContent(mContext, "课程取消成功");
									// Updating the model means a later rebind of this position
									// takes the "0" branch and shows the cancelled text.
									mcList.get(pos).setStatus("0");

									int firstVisiblePos = myScheduleListView
											.getFirstVisiblePosition();
									int lastVisiblePos = myScheduleListView
											.getLastVisiblePosition();

									// Only rows inside the visible range have a child view. For
									// example, with first=4, last=9 and pos=6, the child at index
									// 2 is updated.
									if (pos >= firstVisiblePos
											&& pos <= lastVisiblePos) {

										// ListView children are indexed from the first visible
										// position, not from the adapter position, hence the
										// subtraction.
										MyCourseViewHolder myViewHolder = (MyCourseViewHolder) myScheduleListView
												.getChildAt(
														pos - firstVisiblePos)
												.getTag();
										// Sets the cancelled text and removes the click listener,
										// so the same course cannot be cancelled twice from this
										// row.
										updateListViewItem(myViewHolder, "已取消");
									}
								} else {
									ToastMsg.showToastContent(mContext,
											"课程取消失败，请稍候重试");
								}
							} catch (JSONException e) {
								Log.e(TAG, e.toString());
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					}) {
				// Volley sends these values as the POST form body: client credentials, device
				// type, the current OAuth token from BaseData, and the course's aid.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> mObj = new HashMap<String, String>();
					mObj.put("client_id", "YOUR_CLIENT_ID");
					mObj.put(
							"client_secret",
							EncryptionUtils.gethomeCidSecret(mContext
									.getApplicationContext()));
					mObj.put("devicetype", "andr");
					mObj.put("oauth_token", BaseData
							.getSingleInsBaseData(mContext).getStrCurOauth());
					mObj.put("aid", aid);
					Log.i(TAG, "aid=" + aid);
					return mObj;
				}
			};

			requestQueue.add(cancelRequest);
		}

		/**
		 * Edits an already bound row directly, without notifying the adapter or reloading the
		 * list.
		 */
		private void updateListViewItem(MyCourseViewHolder holder,
				String strContent) {
			holder.butnQueryButton.setText(strContent);
			holder.butnQueryButton.setOnClickListener(null);
		}

		public class MyCourseViewHolder {
			TextView texvMyCourseDate;// 日期
			TextView texvMyCourseTitle;// 课程名称
			TextView texvMyCourseTime;// 课程时间
			Button butnQueryButton;// 操作
		}
	}
}
