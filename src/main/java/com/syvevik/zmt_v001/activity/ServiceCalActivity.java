/*
 * Hosts two tabs, a course timetable and an activity list, which FragmentTabAdapter swaps inside
 * one container as the radio group changes. On each tab change, the listener toggles the location
 * line and swaps the marker drawables on the two radio buttons. The location line shows the city
 * with the user's classroom, or a simulated-timetable note when no classroom is set. The schedule
 * button checks the stored oauth string before deciding whether to open the login screen or the
 * user's schedule.
 */
package com.syvevik.zmt_v001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.FragmentTabAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ServiceCalActivity
 * @Description 服务模块《课表，日程安排》的父view，包含两个子view《课表，活动》
 */
public class ServiceCalActivity extends FragmentActivity implements
		View.OnClickListener {
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1, mRadioButton2;
	private Button butnMySchedule;
	private TextView texvBack, texvLocation;
	private Context mContext;
	private String TAG = getClass().getSimpleName();
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_cal);
		initWidget();
		setWidgetListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initWidget() {
		mContext = this;
		butnMySchedule = (Button) findViewById(R.id.service_cal_myschedule);
		texvBack = (TextView) findViewById(R.id.service_cal_back);
		texvLocation = (TextView) findViewById(R.id.servicecal_location);
		mRadioButton1 = (RadioButton) findViewById(R.id.servicecal_rg_local);
		mRadioButton2 = (RadioButton) findViewById(R.id.servicecal_rg_where);

		fragments.add(new MenuCalCourseFragment());
		fragments.add(new MenuCalActiveFragment());

		mRadioGroup = (RadioGroup) findViewById(R.id.servicecal_rg);
		// The push SDK is initialized with the application context rather than with this activity.
		PushManager.getInstance().initialize(this.getApplicationContext());

		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.service_cal_fragment, mRadioGroup, 0);
		tabAdapter
				.setOnRgsExtraCheckChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {
						Log.i(TAG, "tab changed ,cur =" + index);
						// Tab 0, the course tab, shows the location line and gives the first
						// button the white point; the other tab hides the line and swaps the two
						// drawables.
						if (index == 0) {
							texvLocation.setVisibility(View.VISIBLE);
							mRadioButton1
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, R.drawable.nav_white_point);
							mRadioButton2
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, R.drawable.nav_titlebg_point);

						} else {
							mRadioButton2
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, R.drawable.nav_white_point);
							mRadioButton1
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, R.drawable.nav_titlebg_point);
							texvLocation.setVisibility(View.GONE);
						}
					}
				});
		// Sets the starting look to match tab 0, since the listener above only restyles the
		// buttons when a tab changes.
		mRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
				R.drawable.nav_white_point);
		mRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
				R.drawable.nav_titlebg_point);

	}

	private void setWidgetListener() {
		butnMySchedule.setOnClickListener(this);
		texvBack.setOnClickListener(this);
		// An empty classroom means none is set, so the line says the timetable is simulated for
		// non-members; otherwise the classroom follows the city after two tabs.
		if (BaseData.getSingleInsBaseData(mContext).getUserClassRoom()
				.equals("")) {
			texvLocation.setText("北京" + "\t\t非会员为模拟课表 ");
		} else {
			texvLocation.setText("北京"
					+ "\t\t"
					+ BaseData.getSingleInsBaseData(mContext)
							.getUserClassRoom());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so that the analytics session covers the
		// time the screen is in front.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_cal_back:
			finish();
			break;
		// Login is judged by the stored oauth string: an empty value opens LoginActivity, and any
		// other value opens MenuMyScheduleActivity.
		case R.id.service_cal_myschedule:
			// 判断是否登录，
			if ("".equals(BaseData.getSingleInsBaseData(mContext)
					.getStrCurOauth())) {
				// 如果未登录，先去登陆
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				// 如果已经登陆，打开我的日程
				Intent myScheduleIntent = new Intent(this,
						MenuMyScheduleActivity.class);
				startActivity(myScheduleIntent);
			}

			break;
		default:
			break;
		}
	}
}
