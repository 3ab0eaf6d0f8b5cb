/*
 * A history screen with four tabs whose fragments FragmentTabAdapter swaps into
 * service_his_content as the RadioGroup changes. The adapter's extra listener keeps the title text
 * in step with the checked tab.
 */
package com.syvevik.zmt_v001.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.FragmentTabAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceHisActivity extends FragmentActivity implements
		View.OnClickListener {
	
	//Context
	private Context mContext;
	
	//Widget
	private RadioGroup mGroup;
	/**
	 * The fragments are added in the same order as the tabs handled in the listener, and the
	 * adapter starts at index 0, matching the first title set in initWidget.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private Button backButn;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_his);
		initWidget();
		setWidgetListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mContext is set in initWidget during onCreate, so it is non-null by the time onResume
		// runs.
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
	
	private void initWidget(){
		mContext = this;
		backButn = (Button) findViewById(R.id.serhis_back);
		titleTextView = (TextView) findViewById(R.id.serhis_title);
		
		fragments.add(new ServiceHisHappyFragment());
		fragments.add(new ServiceHisEatFragment());
		fragments.add(new ServiceHisSportFragment());
		fragments.add(new ServiceHisBodyFragment());
		mGroup = (RadioGroup) findViewById(R.id.service_his_rgroup);
		// 实例化自定义类,传入各个参数
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.service_his_content, mGroup, 0);
		// Initial title for the first tab, set before any change event fires.
		titleTextView.setText("胎教");
		// 添加RadioGroup选项监听事件
		tabAdapter
				.setOnRgsExtraCheckChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {
						// Each RadioButton id maps to its tab title; an unknown id falls back to
						// the first tab's title.
						switch (checkedId) {
						case R.id.service_his_happy:
							titleTextView.setText("胎教");
							break;
						case R.id.service_his_eat:
							titleTextView.setText("饮食 ");
							break;
						case R.id.service_his_sport:
							titleTextView.setText("运动 ");
							break;
						case R.id.service_his_body:
							titleTextView.setText("体症");
							break;
						default:
							titleTextView.setText("胎教");
							break;
						}
					}

				});
	}

	private void setWidgetListener(){
		backButn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button only finishes the activity.
		case R.id.serhis_back:
			finish();
			break;

		default:
			break;
		}
	}

}
