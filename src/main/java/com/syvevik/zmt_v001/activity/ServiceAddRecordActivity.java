/*
 * Hosts the record-entry forms as fragments that are swapped by a radio group, and uploads the
 * entry when commit is pressed. Each tab change clears the shared ServiceManagerData state, sets
 * curIndex and sets the record type. On commit, the form's input is checked through
 * ServiceManagerData. Accepted input is posted with Volley: index 3 goes to the TaiJiao endpoint
 * and every other index goes to the general record endpoint. The title shows today plus a day
 * offset that the arrow buttons change, and that date is also handed to ServiceManagerData. A
 * successful upload can play an add-money animation on the first commit of the day.
 */
package com.syvevik.zmt_v001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.FragmentTabAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ServiceManagerData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ServiceAddRecordActivity
 * @Description 所有体征记录的添加页面：
 *       1、透过radiogroup切换fragement 2、每成功添加一条记录，如果是当天首次提交，做加钱动画
 */
public class ServiceAddRecordActivity extends FragmentActivity implements
		View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private RadioGroup mGroup;
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private Context mContext;
	private RequestQueue requestQueue;
	int currTab = 0;
	private TextView texvAddMoney;
	private TextView titleTextView;
	private Button hisButton, commitButton, leftButn, rightButn;
	private String strCurDate;
	int bodyId;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_weight);

		fragments.add(new ServicePopFragment());
		fragments.add(new SerManHappyFragment());
		fragments.add(new SerManEatFragment());
		fragments.add(new SerManSportFragment());
		fragments.add(new SerManBodyFragment());

		mGroup = (RadioGroup) findViewById(R.id.service_add_rgroup);
		texvAddMoney = (TextView) findViewById(R.id.servicewei_addmoney);

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this,
				fragments, R.id.service_add_content, mGroup, 1);
		tabAdapter
				.setOnRgsExtraCheckChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {
						// Changing tab drops whatever the previous form put into
						// ServiceManagerData, so input from one form cannot go out with another
						// form's upload.
						ServiceManagerData.getInsSerManData(mContext)
								.clearCurData();
						switch (checkedId) {
						// Back finishes the activity; curIndex keeps its last value, so the record
						// type below is still set from that value.
						case R.id.service_add_back:
							finish();

							break;
						case R.id.service_add_happy:
							// The happy tab maps to 3, which onClick sends to the TaiJiao upload
							// instead of the general record upload.
							curIndex = 3;
							break;
						case R.id.service_add_eat:
							curIndex = 1;
							break;
						case R.id.service_add_sport:
							curIndex = 2;
							break;
						case R.id.service_add_body:
							curIndex = 4;
							break;
						default:
							break;
						}
						// Each form's record is sent with its own type (1 饮食, 2 运动, 3 情绪, 4 体症).
						ServiceManagerData.getInsSerManData(mContext).setCurAddRecordType(
								new String[] { "", "饮食", "运动", "情绪", "体症" }[curIndex]);
					}
				});
		// initWidget assigns mContext and requestQueue, which setWidgetListener, onClick and both
		// upload methods read.
		initWidget();
		setWidgetListener();
	}

	private void initWidget() {
		mContext = this;
		// One Volley queue for this activity; both upload methods add their requests to it.
		requestQueue = Volley.newRequestQueue(mContext);
		titleTextView = (TextView) findViewById(R.id.seraddr_title);
		hisButton = (Button) findViewById(R.id.seraddr_his);
		commitButton = (Button) findViewById(R.id.seraddr_commit);
		leftButn = (Button) findViewById(R.id.seraddr_left);
		rightButn = (Button) findViewById(R.id.seraddr_right);
		Log.i(TAG, "体症id=" + bodyId);
	}

	/**
	 * Starts at 3, the happy tab's value, so a commit made before any tab change takes the TaiJiao
	 * path.
	 */
	private int curIndex = 3;// 1吃，2动，3，心，4身
	/**
	 * Day offset from strCurDate that the arrow buttons change; 0 is today and -1 is yesterday.
	 */
	private int queryDate = 0;

	/**
	 * @MethodName setWidgetListener
	 * @Function 设置当前日期和各个控件的点击事件
	 */
	private void setWidgetListener() {
		// Builds today as yyyyMMdd; Time.month counts from zero, hence the + 1, and month and day
		// are zero-padded, so month 3 and day 5 append "0305" after the year.
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int date = t.monthDay;

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year);
		if (month < 10) {
			sbBuffer.append("0" + month);
		} else {
			sbBuffer.append("" + month);
		}
		if (date < 10) {
			sbBuffer.append("0" + date);
		} else {
			sbBuffer.append("" + date);
		}
		strCurDate = sbBuffer.toString();
		Log.i(TAG, "init strCurDate=" + strCurDate);
		// Offset 0 puts today in the title and in ServiceManagerData before any arrow is pressed.
		showToalDate(0);
		hisButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		leftButn.setOnClickListener(this);
		rightButn.setOnClickListener(this);
	}

	boolean isTodayFirstCommit = false;

	/**
	 * @MethodName uploadAddRecordData
	 * @Function 上传体征记录（除了太教外的）
	 */
	private void uploadAddRecordData() {
		Log.i(TAG, "GetImpleUrl.uploadServiceRecord()="
				+ GetImpleUrl.uploadServiceRecord());
		// Volley calls getParams when it builds the POST body, so the form fields are whatever
		// ServiceManagerData holds when the request is sent.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.uploadServiceRecord(), new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i(TAG, "添加记录，返回值=" + arg0);
						try {
							JSONObject resJsonObject = new JSONObject(arg0);
							// Only a status of "1" counts as success; any other value, including a
							// missing status, which optString returns as "", shows the server's
							// status and info instead.
							if ("1".equals(resJsonObject.optString("status"))) {
								// Success clears the record data held in ServiceManagerData before
								// the toast and any animation.
								ServiceManagerData.getInsSerManData(mContext)
										.clearCurData();
								// 提示添加成功
								ToastMsg.showToastContent(mContext, "记录添加成功");
								// The reward amount is the rule at ZMT_RULE[11] and is shown on
								// texvAddMoney.
								if (isTodayFirstCommit) {
									ToastMsg.showAddMoneyAnim(
											mContext,
											BaseData.getSingleInsBaseData(
													mContext).getZmtRule(
													ZmtConfig.ZMT_RULE[11]),
											texvAddMoney, false);
								}
							} else {
								ToastMsg.showToast(mContext,
										resJsonObject.optString("status"),
										resJsonObject.optString("info"));
							}
						} catch (JSONException e) {
							// A response that isn't JSON is only logged, and the user sees no
							// toast.
							Log.e(TAG, e.toString());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return ServiceManagerData.getInsSerManData(mContext)
						.getSerManAddRecordParams();
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * @MethodName uploadAddRecordTjData
	 * @Function 上传太教记录
	 */
	private void uploadAddRecordTjData() {
		Log.i(TAG, "GetImpleUrl.uploadServiceRecord()="
				+ GetImpleUrl.saveServiceTaiJiaoData());
		// Follows the same flow as uploadAddRecordData but posts to the TaiJiao endpoint with
		// getTaiJiaoMaps as the fields; on success it shows the toast and the animation without
		// calling clearCurData.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.saveServiceTaiJiaoData(), new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i(TAG, "添加记录，返回值=" + arg0);
						try {
							JSONObject resJsonObject = new JSONObject(arg0);
							if ("1".equals(resJsonObject.optString("status"))) {
								ToastMsg.showToastContent(mContext, "记录添加成功");
								if (isTodayFirstCommit) {
									ToastMsg.showAddMoneyAnim(
											mContext,
											BaseData.getSingleInsBaseData(
													mContext).getZmtRule(
													ZmtConfig.ZMT_RULE[11]),
											texvAddMoney, false);
								}
							} else {
								ToastMsg.showToast(mContext,
										resJsonObject.optString("status"),
										resJsonObject.optString("info"));
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return ServiceManagerData.getInsSerManData(mContext)
						.getTaiJiaoMaps();
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Unsent input is dropped when the history screen opens; onPause would clear it as well.
		case R.id.seraddr_his:
			// 清空缓存数据
			ServiceManagerData.getInsSerManData(mContext).clearCurData();

			Intent hisIntent = new Intent(this, ServiceHisActivity.class);
			startActivity(hisIntent);
			break;
		case R.id.seraddr_commit: {
			// isTodayFirstCommit is read once the input is accepted, before the upload, keyed by
			// strCurDate and curIndex. The response listeners use it to decide whether to play the
			// add-money animation. It checks today, not the date shown after arrow presses.
			if (curIndex == 3) {
				// 太教
				String strResult3 = ServiceManagerData.getInsSerManData(
						mContext).setTaiJiaoMaps();
				// setTaiJiaoMaps returns "1" for accepted input; any other return is text shown as
				// the error toast, and nothing is uploaded.
				if ("1".equals(strResult3)) {
					isTodayFirstCommit = BaseData.getSingleInsBaseData(mContext)
							.getTdFirCommitRecord(strCurDate, curIndex);
					uploadAddRecordTjData();
				} else {
					// 如果是空输入，提示错误
					ToastMsg.showToastContent(mContext, strResult3);
				}
			} else {
				// The same "1" or message contract applies here, with curIndex passed to tell
				// ServiceManagerData which form is committing.
				String strResult = ServiceManagerData.getInsSerManData(mContext)
						.setSerManAddRecordData(curIndex);
				if ("1".equals(strResult)) {
					isTodayFirstCommit = BaseData.getSingleInsBaseData(mContext)
							.getTdFirCommitRecord(strCurDate, curIndex);
					uploadAddRecordData();
				} else {
					// 如果是空输入，提示错误
					ToastMsg.showToastContent(mContext, strResult);
				}
			}
		}
			break;
		case R.id.seraddr_left:
			Log.i(TAG, "date left");
			// Each arrow press moves the shown date one day from today; strCurDate itself never
			// changes, only queryDate does.
			queryDate--;
			showToalDate(queryDate);
			break;
		case R.id.seraddr_right:
			queryDate++;
			showToalDate(queryDate);
			Log.i(TAG, "date right");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen for any reason drops unsent input held in ServiceManagerData.
		MobclickAgent.onPause(mContext);
		// 清空缓存数据
		ServiceManagerData.getInsSerManData(mContext).clearCurData();
	}

	/**
	 * @MethodName showToalDate
	 * @Function 显示当前选中的时间
	 */
	private void showToalDate(int querydate) {
		try {
			// Parses today's string back into a Calendar so that add carries across month and year
			// ends, e.g. offset -1 from the first of a month gives the last day of the month
			// before, and the result is formatted again as yyyyMMdd.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date dt = sdf.parse(strCurDate);
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTime(dt);
			rightNow.add(Calendar.DAY_OF_YEAR, querydate);
			String reStr = sdf.format(rightNow.getTime());

			setCurDate(reStr);
			Log.i(TAG, "showToalDate=" + reStr);
		} catch (ParseException e) {
			// strCurDate is always built as yyyyMMdd, so this is not expected to fail; if it does,
			// the title keeps its previous date.
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 
	 * @MethodName setCurDate
	 * @Function 设置标题栏时间，格式：2014-12-31
	 * @Param String strCurD
	 */
	public void setCurDate(String strCurD) {
		// Needs at least eight characters in yyyyMMdd form, as sdf.format gives, or substring
		// throws; the title and setTjDateString get the same yyyy-MM-dd text, so the two always
		// match.
		String[] curString = new String[] { strCurD.substring(0, 4),
				strCurD.substring(4, 6), strCurD.substring(6, 8) };
		titleTextView.setText(new StringBuilder().append(curString[0])
				.append("-").append(curString[1]).append("-")
				.append(curString[2]).toString());
		ServiceManagerData.getInsSerManData(mContext).setTjDateString(
				new StringBuilder().append(curString[0]).append("-")
						.append(curString[1]).append("-")
						.append(curString[2]).toString());
	}

}
