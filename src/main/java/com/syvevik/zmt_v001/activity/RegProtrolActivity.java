/*
 * Shows the registration agreement text read from the shared SettingData instance, with a back
 * button that just finishes the screen; the analytics agent is told of each resume and pause.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.SettingData;
import com.umeng.analytics.MobclickAgent;

public class RegProtrolActivity extends Activity {

	private Button backButton;

	private Context mContext;
	
	private TextView contentTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_protrol);
		
		mContext = this;

		backButton = (Button) findViewById(R.id.regprotrol_back);
		contentTextView = (TextView) findViewById(R.id.regprotrol_content);
		
		// The text is read once at creation, so later changes to SettingData show only when the
		// screen is opened again.
		contentTextView.setText(SettingData.getSingleInsSettingData(mContext).getOrder_text());
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

}
