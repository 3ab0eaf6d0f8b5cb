/*
 * Collects a text review and a whole-star rating for the conversation named by the "qid" and "aid"
 * extras, and posts them as a form to the service. onCreate reads the extras and binds the views.
 * The rating listener keeps score in step with the bar, and onClick calls commitReview only once
 * both the text and a nonzero score are present. On status "1" the screen plays the reward
 * animation, shows a toast and finishes; any other status is shown through ToastMsg. The request
 * queue is made for this screen and stopped in onDestroy.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 服务评论评分
 * 
 *
 */
public class ServiceConvRevActivity extends Activity implements View.OnClickListener{
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private TextView texvBack,texvAddMoney;
	private Button commitButton;
	private EditText editInput;
	private RatingBar ratingBar;
	private RequestQueue requestQueue;
	private String strQid = "",strAid = "";
	/**
	 * Whole-star rating picked by the user; 0 means no rating yet, and onClick then refuses to
	 * submit.
	 */
	int score = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_review);
		setInitWidget();
		setWidgetListener();
	}

	private void setInitWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		// getExtras() is used without a check, so the starting intent must carry extras or this
		// line throws.
		strQid = getIntent().getExtras().getString("qid");
		strAid = getIntent().getExtras().getString("aid");
		texvBack = (TextView)findViewById(R.id.service_review_back);
		commitButton = (Button)findViewById(R.id.service_review_sure);
		editInput =(EditText) findViewById(R.id.service_review_input);
		ratingBar = (RatingBar)findViewById(R.id.service_review_score);
		texvAddMoney = (TextView)findViewById(R.id.service_review_addmoney);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(new RatingBarChangeListener());
	}
	
	class RatingBarChangeListener implements
			android.widget.RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Drops the fraction, e.g. a rating of 3.5 becomes 3, and writes it back so the bar
			// never keeps a half star; a callback caused by this call sees a whole value and
			// stores the same score again.
			score = (int) rating;
			ratingBar.setRating(score);
		}
	}

	/**
	 * Posts the review form. The server's JSON status decides between success and an error toast;
	 * network errors are only logged and the screen stays open so the user can try again.
	 */
	private void commitReview() {
		Log.i(TAG,""+GetImpleUrl.getServiceExpConvRevString());
		StringRequest revRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getServiceExpConvRevString(),
				new Response.Listener<String>(){

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonTmp = new JSONObject(response);
							if("1".equals(jsonTmp.optString("status"))){
								// Animates the reward amount from the rule looked up with
								// ZmtConfig.ZMT_RULE[12] on texvAddMoney, just before finish
								// closes the screen.
								ToastMsg.showAddMoneyAnim(mContext, BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[12]), texvAddMoney, false);
								ToastMsg.showToastContent(mContext, "评价成功");
								finish();
							}
							else{
								// Hands the server's status and info text to ToastMsg so the user
								// sees why the review was refused.
								ToastMsg.showToast(mContext, jsonTmp.optString("status"), jsonTmp.optString("info"));
							}
						} catch (JSONException e) {
							// A reply that is not JSON is only logged; the user gets no message.
							Log.e(TAG,""+e.toString());
						}
					}}, new Response.ErrorListener(){
		
						@Override
						public void onErrorResponse(VolleyError arg0) {
							Log.e(TAG,"onErrorResponse arg0="+arg0.toString());
						}
				
					}){	
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String,String> mObj = new HashMap<String,String>();
							mObj.put("client_id", "example_client_id");
							mObj.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
							mObj.put("devicetype", "andr");
							mObj.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
							mObj.put("qid", strQid);
							mObj.put("info", editInput.getText().toString());
							mObj.put("star", ""+score);
							mObj.put("aid", strAid);
							// client secret and oauth token are kept out of the log
							Log.i(TAG,"qid="+strQid+",aid="+strAid+",star="+score);
							return mObj;
						}
		};	
		requestQueue.add(revRequest);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.service_review_back:
			finish();
			break;
		case R.id.service_review_sure:
			// The text is checked before the score, so empty text is reported first even when no
			// rating is set.
			if(TextUtils.isEmpty(editInput.getText().toString())){
				ToastMsg.showToastContent(mContext, "请输入评价。。。");
			}
			else{
				if(score == 0)
					ToastMsg.showToastContent(mContext, "请选择评分。。。");
				else
					commitReview();
			}
			break;
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue this screen made is stopped with it.
		requestQueue.stop();
	}
}
