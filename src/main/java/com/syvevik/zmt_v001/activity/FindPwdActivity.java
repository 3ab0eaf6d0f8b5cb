/*
 * Lets a user reset a password by phone. One button POSTs the phone number to request a
 * verification code. The submit button first checks the form locally and then POSTs the phone,
 * code and new password. Both requests share one Volley queue and send the same client fields plus
 * their own, and Volley reads the form through getParams only when it builds each body. A reply
 * whose status is "1" shows a fixed success toast, while any other status is handed, together with
 * the server's info text, to ToastMsg.showToast.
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private EditText phoneEdit, checkCodeEdit, pwdEdit, repwdEdit;
	private Button getCCodeButton, findPwdButton;
	private TextView backTextView;
	/**
	 * Created in initWidget; both POST requests go through it.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		// initWidget must come first, because setWidgetListener attaches to the buttons it finds.
		initWidget();
		setWidgetListener();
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

	private void initWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		backTextView = (TextView) findViewById(R.id.findpwd_back);
		phoneEdit = (EditText) findViewById(R.id.findpwd_phonenum_edit);
		checkCodeEdit = (EditText) findViewById(R.id.findpwd_check_input);
		pwdEdit = (EditText) findViewById(R.id.findpwd_pwd_edit);
		repwdEdit = (EditText) findViewById(R.id.findpwd_repwd_edit);
		getCCodeButton = (Button) findViewById(R.id.findpwd_getcheck_code);
		findPwdButton = (Button) findViewById(R.id.findpwd_button);
	}

	private void setWidgetListener() {
		getCCodeButton.setOnClickListener(this);
		findPwdButton.setOnClickListener(this);
		backTextView.setOnClickListener(this);
	}

	/**
	 * The phone number is sent exactly as typed, with none of the empty checks that guard the
	 * submit path.
	 */
	private void sendCodeQuery() {
		StringRequest sendCodeRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				GetImpleUrl.getFindPwdCode(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// Writing "1".equals(...) keeps the test null-safe, and optString
							// already returns "" when the key is absent.
							if ("1".equals(resJsonObject.optString("status"))) {
								ToastMsg.showToastContent(FindPwdActivity.this,
										"验证发送成功，请查收");
							} else {
								ToastMsg.showToast(FindPwdActivity.this,
										resJsonObject.optString("status"),
										resJsonObject.optString("info"));
							}
						} catch (JSONException e) {
							// An unparsable reply is only logged, so the user sees no toast.
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paMap = new HashMap<String, String>();
				paMap.put("client_id", "YOUR_CLIENT_ID");
				paMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext
						.getApplicationContext()));
				paMap.put("devicetype", "andr");
				paMap.put("mobile", phoneEdit.getText().toString());
				return paMap;
			}
		};
		requestQueue.add(sendCodeRequest);
	}

	private void findPwdQuery() {
		StringRequest findPwdRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				GetImpleUrl.getFindPwdCode(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject resJsonObject = new JSONObject(response);
							if ("1".equals(resJsonObject.optString("status"))) {
								ToastMsg.showToastContent(FindPwdActivity.this,
										"密码修改成功");
							} else {
								ToastMsg.showToast(FindPwdActivity.this,
										resJsonObject.optString("status"),
										resJsonObject.optString("info"));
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
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paMap = new HashMap<String, String>();
				paMap.put("client_id", "YOUR_CLIENT_ID");
				// Holds the same client fields as the code request, plus the code and new password
				// below.
				paMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext
						.getApplicationContext()));
				paMap.put("devicetype", "andr");
				paMap.put("mobile", phoneEdit.getText().toString());
				// Only pwd is sent; repwdEdit serves just the local match check in onClick.
				paMap.put("active_code", checkCodeEdit.getText().toString());
				paMap.put("pwd", pwdEdit.getText().toString());
				return paMap;
			}
		};
		requestQueue.add(findPwdRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd_back:
			finish();
			break;
		case R.id.findpwd_getcheck_code:
			sendCodeQuery();
			break;
		case R.id.findpwd_button:
			// The checks run in order: phone, code, confirmation, password, then match. The first
			// failing check shows its toast and returns without a request. For example, a filled
			// phone with an empty code shows the code prompt. Passwords "abc" and "abd" pass the
			// empty checks but fail the match.
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastMsg.showToastContent(mContext, "请输入手机号");
				return;
			}
			if (TextUtils.isEmpty(checkCodeEdit.getText().toString())) {
				ToastMsg.showToastContent(mContext, "请输入验证码");
				return;
			}
			if (TextUtils.isEmpty(repwdEdit.getText().toString())) {
				ToastMsg.showToastContent(mContext, "请输入确认密码");
				return;
			}
			if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
				ToastMsg.showToastContent(mContext, "请输入密码");
				return;
			}
			if (!repwdEdit.getText().toString()
					.equals(pwdEdit.getText().toString())) {
				ToastMsg.showToastContent(mContext, "两次密码输入不一致,请重新输入");
				return;
			}
			// Reached only when every check passed. It then falls into default, which only breaks.
			findPwdQuery();
		default:
			break;
		}
	}

}
