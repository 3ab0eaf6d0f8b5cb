/*
 * Lets the user change their nickname, prefilled from the "cnickname" extra. Commit first sends a
 * check request with the text. Only a status of "1" starts a second request that submits the same
 * name with an empty face, and that screen closes only if the second reply is also "1". Both
 * requests share one Volley queue and the same client and OAuth parameters, read from BaseData and
 * EncryptionUtils when the request body is built.
 */
package com.syvevik.zmt_v001;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNickNameActivity extends Activity {

	String TAG = "EditNickNameActivity";
	
	Button backButn;
	Button commitButn;
	Context mContext;
	EditText nickNamEditText;
	String oldNickName;
	/**
	 * Created once in onCreate and shared by both requests.
	 */
	RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nick_name);
		mContext = this;
		oldNickName = getIntent().getExtras().getString("cnickname");
		
		nickNamEditText = (EditText) findViewById(R.id.upnick_name);
		backButn = (Button) findViewById(R.id.editnick_back);
		nickNamEditText.setText(oldNickName);
		requestQueue = Volley.newRequestQueue(mContext);
		backButn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		commitButn = (Button) findViewById(R.id.editnick_commit);
		commitButn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkNickName();//检验昵称
			}
		});
	}
	
	/**
	 * Called only from a successful name check, so the name is never submitted unchecked.
	 */
	private void addUserInfo(){
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getAddInfoString(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "add "+"添加用户信息="+ response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Any other status, or a reply that is not JSON, leaves the screen
							// open with no message; parse errors are only logged.
							if("1".equals(jsonObject.optString("status"))){
								finish();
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
				}) {
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				
				map.put("client_id","YOUR_CLIENT_ID");
				map.put("client_secret", 
						EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype","andr");
				
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				map.put("uname", nickNamEditText.getText().toString());
				// The face field is always sent empty here.
				map.put("face", "");
				Log.i(TAG, "add "+"uname="+ map.get("uname"));
				return map;
			}
		};
		
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Checks the name with the server before addUserInfo submits it.
	 */
	private void checkNickName(){
		Log.i(TAG, "昵称接口="+ GetImpleUrl.getCheckNickName());
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getCheckNickName(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "regUserInfo=" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							// "1" means the name is free; any other status shows a toast saying
							// the nickname is already taken.
							if ("1".equals(jsonObject.optString("status"))) {
								addUserInfo();
							}else {
								
								ToastMsg.showToastContent(mContext, "此昵称已被占用，请换一个吧");
							}
							
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures are only logged, so the user sees no feedback and can
						// press commit again.
						Log.e(TAG, error.toString());
					}
				}) {
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				
				map.put("client_id","YOUR_CLIENT_ID");
				map.put("client_secret", 
						EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype","andr");

				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				map.put("uname", nickNamEditText.getText().toString());
				Log.i(TAG, "昵称"+" uname="+ map.get("uname")+",nickNamEditText.getText().toString()="+nickNamEditText.getText().toString());	
				return map;
			}
		};
		
		requestQueue.add(stringRequest);
	}
	
	@Override
	protected void onResume() {
			super.onResume();
			// Pairs with MobclickAgent.onPause below to time the session.
			MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
}
