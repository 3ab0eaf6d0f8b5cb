/*
 * Shows one expert's profile. The id from the "aid" extra is used on each resume to fetch the
 * expert's details with Volley, and a status "1" reply fills the name, job, online state or time
 * text, star rating, unit, specialty, introduction and round head picture. The name, job and
 * picture URL are kept in fields so the ask button can pass them, with the id, to
 * ServiceExpAddQuesActivity. Any other status is shown as a toast, and the back view closes the
 * screen.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceExpInfoActivity extends Activity implements View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private RequestQueue requestQueue;
	
	
	private TextView texvTName, texvTPro, texvTStatus;
	private RatingBar ratingBar;
	
	private TextView texvJiGou, texvShangChang, texvJianJie;
	private Button butnAsk;
	
	private TextView texvBack;
	
	/**
	 * The id comes from the "aid" extra; the name, job, time text and picture URL are copied from
	 * the latest successful reply, so until one arrives they are null and the ask button forwards
	 * nulls.
	 */
	private String strtid, straTname, straTPro, straTTime, straTUrl;
	
	private CircleWithBorderImageView seqTHead;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_exp_info);
		initWidget();
		setWidgetListener();
	}
	
	private void initWidget(){
		mContext = this;
		// The id is read here, in onCreate, before onResume first calls getExpertInfo, which
		// builds its URL from it.
		strtid = getIntent().getExtras().getString("aid");
		
		texvTName = (TextView) findViewById(R.id.serexpinfo_tname);
		texvTPro = (TextView) findViewById(R.id.serexpinfo_tjob);
		texvTStatus = (TextView) findViewById(R.id.serexpinfo_tstatus);
		ratingBar = (RatingBar) findViewById(R.id.serexpinfo_tstar);
		
		texvJiGou = (TextView) findViewById(R.id.sti_jigou);
		texvShangChang = (TextView) findViewById(R.id.sti_shanchang);
		texvJianJie = (TextView) findViewById(R.id.sti_jianjie);
		
		butnAsk = (Button) findViewById(R.id.sti_add_ques);
		texvBack = (TextView) findViewById(R.id.sti_add_back);
		seqTHead = (CircleWithBorderImageView) findViewById(R.id.serexpinfo_photo);
	}
	
	private void setWidgetListener(){
		// The queue is created in onCreate, so it exists before the first onResume adds a request
		// to it.
		requestQueue = Volley.newRequestQueue(mContext);
		butnAsk.setOnClickListener(this);
		texvBack.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refetches on every resume, so coming back from the question screen shows current data.
		getExpertInfo();
	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getExpertInfo(){
		// The URL is built from the application context and the expert id; Volley delivers the
		// reply on the main thread, which lets setExpertInfo set the views directly.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getExpertInfo(mContext.getApplicationContext(), strtid), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG , "getExpertInfo arg0=" + response);
				setExpertInfo(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		requestQueue.add(stringRequest);
	}
	
	private void setExpertInfo(String strSEQ){
		Log.i(TAG , "strSEQ=" + strSEQ);
		try {
			JSONObject seqJsonObject = new JSONObject(strSEQ);
			// Only a status of "1" counts as success; for example {"status":"0","info":"..."} goes
			// to the toast branch.
			if("1".equals(seqJsonObject.optString("status"))){
				JSONObject dataJsonObject = seqJsonObject.optJSONObject("data");
				straTname = dataJsonObject.optString("title");
				straTPro = dataJsonObject.optString("work");
				straTUrl = dataJsonObject.optString("facepic");
				texvTName.setText(straTname);
				texvTPro.setText(straTPro);
				// An expert_online value of "500" shows the fixed online label; any other value,
				// or none, shows str_time instead, which optString turns into "" when it is
				// absent.
				if("500".equals(dataJsonObject.optString("expert_online"))){
					texvTStatus.setText("在线");
				}else {
					straTTime = dataJsonObject.optString("str_time");
					texvTStatus.setText(straTTime);
				}
				// The star value is read as a whole number, as the day overview reads its numbers:
				// "4" gives a bar of 4 stars with all 4 filled, "4.5" gives 4, a missing or empty
				// one 0 (the bar then keeps its number of stars, all empty).
				int score = dataJsonObject.optInt("star");
				ratingBar.setNumStars(score);
				ratingBar.setRating(score);
				texvJiGou.setText(dataJsonObject.optString("unit"));
				texvShangChang.setText(dataJsonObject.optString("cando"));
				texvJianJie.setText(dataJsonObject.optString("info"));
				// optString gives "" for a missing facepic, so the head view keeps its layout
				// image unless a URL is sent.
				if(!straTUrl.equals("")){
					ShowCurHead.getInstanceHead(mContext).setModifyHead(seqTHead, straTUrl);
				}
			}else {
				ToastMsg.showToast(mContext, seqJsonObject.optString("status"), seqJsonObject.optString("info"));
			}
		} catch (JSONException e) {
			Log.e(TAG , e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.sti_add_back:
			finish();
			break;
			
		case R.id.sti_add_ques:
			// Opens the question form with isRep true, passing the id under "tid" although this
			// screen received it as "aid".
			Intent addQIntent = new Intent(this, ServiceExpAddQuesActivity.class);
			addQIntent.putExtra("tid", strtid);
			addQIntent.putExtra("qtname", straTname);
			addQIntent.putExtra("qtpro", straTPro);
			addQIntent.putExtra("qturl", straTUrl);
			addQIntent.putExtra("isRep", true);
			startActivity(addQIntent);
			break;

		default:
			break;
		}
	}

}
