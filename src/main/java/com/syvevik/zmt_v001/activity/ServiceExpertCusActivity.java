/*
 * Lists the user's questions to experts in three tabs: waiting, in progress and done. The tabs'
 * codes 1 to 3 are sent as the status of a Volley request and are also kept in curStatues.
 * Checking a tab, or resuming the screen, fetches that status. A status "1" reply with data is
 * stored in the shared ConversationData, its count1 to count3 fields relabel the tabs, and a new
 * adapter is set on the list. Tapping a row opens ServiceConversationActivity, with rating details
 * added when the done tab is active.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.SerExpQuesAdapter;
import com.syvevik.zmt_v001.data.ConversationData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceExpertCusActivity extends Activity implements View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	
	//初始化
	private RequestQueue requestQueue;
	private Context mContext;
	
	//控件
	private ListView lisvWaiting;
	private Button butnBack;
	private RadioButton rBWating, rBIng, rbDone;
	private RadioGroup rGroup;
	
	// 1 待解决, 2 进行中, 3 已完成
	int curStatues = 1;
	
	private SerExpQuesAdapter seQuesAdapter;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_cuslation);
		initWidget();
		setWidgetListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The screen goes back to the waiting tab on every resume; if another tab was checked,
		// this fires the change listener, which also sets curStatues to 1 and requests status 1.
		rBWating.setChecked(true);
		// Requests status 1 even when the waiting tab was already checked and the listener
		// therefore stayed silent.
		downQuesList("1");
		MobclickAgent.onResume(this);
	}


	private void initWidget(){
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		butnBack = (Button) findViewById(R.id.expcus_back);
		lisvWaiting = (ListView) findViewById(R.id.lisv_service_expert_waiting);
		rGroup = (RadioGroup) findViewById(R.id.rg_service_expcus);
		rBWating = (RadioButton) findViewById(R.id.rb_service_expert_waiting);
		rBIng = (RadioButton) findViewById(R.id.rb_service_expert_ing);
		rbDone = (RadioButton) findViewById(R.id.rb_service_expert_done);
	}
	
	private void setWidgetListener(){
		butnBack.setOnClickListener(this);
		
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// In each case the code stored in curStatues equals the status string sent: the
				// done button gives 3 and "3".
				switch (checkedId) {
				case R.id.rb_service_expert_waiting:
					Log.i(TAG, "waiting");
					curStatues = 1;
					downQuesList("1");
					break;
					
				case R.id.rb_service_expert_ing:
					Log.i(TAG, "ing");
					curStatues = 2;
					downQuesList("2");
					break;
					
				case R.id.rb_service_expert_done:
					curStatues = 3;
					downQuesList("3");
					Log.i(TAG, "done");
					break;

				default:
					break;
				}
			}
		});
		
		lisvWaiting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent convIntent = new Intent(ServiceExpertCusActivity.this, ServiceConversationActivity.class);
				// Each row's extras come from the adapter item at the tapped position; the adapter
				// is only created after a successful reply, so the rows it shows always have one
				// behind them.
				convIntent.putExtra("qid", seQuesAdapter.getItem(position).getId());
				convIntent.putExtra("qtname", seQuesAdapter.getItem(position).getExpert_name());
				convIntent.putExtra("qtpro", seQuesAdapter.getItem(position).getExpert_work());
				convIntent.putExtra("qturl", seQuesAdapter.getItem(position).getFacepic());
				// Waiting and in-progress rows open the conversation with isRep true; done rows
				// instead pass the expert id and appraise_time with isRep false.
				if (curStatues != 3) {
					convIntent.putExtra("isRep", true);
				}else {
					convIntent.putExtra("aid", seQuesAdapter.getItem(position).getExpert_id());
					convIntent.putExtra("appraise_time", seQuesAdapter.getItem(position).getAppraise_time());
					convIntent.putExtra("isRep", false);
				}
				startActivity(convIntent);
			}
		});
	
	}
	
	private void downQuesList(final String status){
		Log.i(TAG, "service ques url="+GetImpleUrl.getQuesList(mContext, status, "0", "0", "1", false, "1"));
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getQuesList(mContext, status, "0", "0", "1", false, "1"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG, "service downQuesList = "+response);
				try {
					JSONObject qJsonObject = new JSONObject(response);
					if("1".equals(qJsonObject.optString("status"))){
						// A success with no data object leaves the list and tab labels as they
						// were.
						if(qJsonObject.optJSONObject("data") == null){
						}else {
							// The page is stored in the shared ConversationData before the adapter
							// is built from the context alone, and each reply replaces the list's
							// adapter with a new one.
							ConversationData.getInsConvsData(mContext).setCurExpAnsedQList(qJsonObject.optJSONObject("data"));
							showTabTitle(qJsonObject.optJSONObject("data"));
							seQuesAdapter = new SerExpQuesAdapter(mContext);
							lisvWaiting.setAdapter(seQuesAdapter);
						}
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
	
	private void showTabTitle(final JSONObject tabJsonObject) {
		// A missing, empty or "0" count is shown as (0), and any other text is shown as it stands:
		// a count1 of "5" gives 待解决(5).
		if ("0".equals(tabJsonObject.optString("count1")) || TextUtils.isEmpty(tabJsonObject.optString("count1"))) {
			rBWating.setText("待解决"+"(0)");
		}else {
			rBWating.setText("待解决"+"("+tabJsonObject.optString("count1")+")");
		}
		if ("0".equals(tabJsonObject.optString("count2")) || TextUtils.isEmpty(tabJsonObject.optString("count2"))) {
			rBIng.setText("进行中"+"(0)");
		}else {
			rBIng.setText("进行中"+"("+tabJsonObject.optString("count2")+")");
		}
		if ("0".equals(tabJsonObject.optString("count3")) || TextUtils.isEmpty(tabJsonObject.optString("count3"))) {
			rbDone.setText("已完成"+"(0)");
		}else {
			rbDone.setText("已完成"+"("+tabJsonObject.optString("count3")+")");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.expcus_back:
			finish();
			break;

		default:
			break;
		}
	}

}
