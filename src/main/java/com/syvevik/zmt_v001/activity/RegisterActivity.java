/*
 * Registration screen: the user types a phone number, asks the server to send a verification code,
 * then enters that code and a password twice and submits. On creation it also fetches app settings
 * and copies them into the shared SettingData singleton. All three HTTP calls go through one
 * Volley queue, and their callbacks run on the main thread. The phone number request and the
 * registration request share phoneNumString: the first writes it and the second reads it. A
 * successful registration stores the token in BaseData and the user in UserData, opens
 * RegUserInfoActivity and closes this screen.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.syvevik.zmt_v001.data.SettingData;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.RegErrorUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private RequestQueue requestQueue;
	/**
	 * texvAddMoney is only used as the anchor view for the reward animation shown after a
	 * successful registration.
	 */
	private TextView	backTextView,texvAddMoney;
	private EditText	phoneEdit,checkCodeEdit,pwdEdit,repwdEdit;
	private Button		getCCodeButton,regButton;
	private TextView	texvProl;//用户协议
	
	/**
	 * Written by getCheckCodeReq even when validation then rejects the number, and read later by
	 * regNewMembers and by both requests' getParams.
	 */
	private String phoneNumString;// 手机号
	private String TAG = getClass().getSimpleName();
	
	/**
	 * Becomes true only when the registration response has status "1"; nothing in this class reads
	 * it back.
	 */
	public boolean isNext=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initWidget must run first, because setWidgetListener attaches listeners to the views and
		// prepareInfo uses the request queue that initWidget creates.
		initWidget();
		setWidgetListener();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		mContext = this;
		// One queue serves the settings, verification code and registration requests for this
		// activity.
		requestQueue = Volley.newRequestQueue(mContext);
		
		backTextView 	= (TextView) findViewById(R.id.reg_back);
		texvAddMoney	= (TextView) findViewById(R.id.register_addmoney);
		phoneEdit 		= (EditText) findViewById(R.id.reg_phonenum_edit);
		checkCodeEdit   = (EditText) findViewById(R.id.reg_check_input);
		pwdEdit			= (EditText) findViewById(R.id.reg_pwd_edit);
		repwdEdit		= (EditText) findViewById(R.id.reg_repwd_edit);
		getCCodeButton	= (Button) 	 findViewById(R.id.reg_getcheck_code);
		regButton		= (Button)   findViewById(R.id.reg_ok_button);
		texvProl		= (TextView) findViewById(R.id.register_protrol);
		// Html.fromHtml renders the <u> tag, so the agreement title appears underlined and reads
		// as tappable.
		texvProl.setText(Html.fromHtml("注册即同意" + "<u>《示例应用用户使用协议》</u>"));
	}

	/**
	 * 控件事件监听
	 */
	private void setWidgetListener() {
		getCCodeButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		texvProl.setOnClickListener(this);
		// The settings request starts here, so it is sent once each time the activity is created
		// and needs no user action.
		prepareInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_getcheck_code:// 获取注册验证码
			getCheckCodeReq();
			break;

		case R.id.reg_back:// 返回
			finish();
			break;
		case R.id.register_protrol://用户协议
			Intent regproIntent = new Intent(RegisterActivity.this, RegProtrolActivity.class);
			startActivity(regproIntent);
			break;
		case R.id.reg_ok_button:// 注册
			regNewMembers();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCheckCodeReq() {
		// Saved before validation, so a later registration may use this value even if it was
		// rejected here.
		phoneNumString = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumString)) {
			showMessage("请输入手机号");
		} else {
			// Only the length is checked after trimming: "1380013800" (10 characters) is rejected,
			// while any 11-character entry is sent.
			if(phoneNumString.length()!=11){
				showMessage("请输入正确的手机号");
			}else{
				StringRequest stringRequest = new StringRequest(
						Request.Method.POST, GetImpleUrl.getRegCheckCodeURl(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) { // 解析数据
								try {
									JSONObject resJsonObject = new JSONObject(response);
									String statusString = resJsonObject.optString("status");
									// Only status "1" counts as sent. Other statuses show a
									// generic retry message, a malformed body is only logged, and
									// network errors are only logged, so the user sees nothing for
									// those two cases.
									if (statusString.equals("1")) {
										showMessage("验证码已发送成功，请注意查收！");
									} else {
										showMessage("发送异常，请稍候重试");
									}
								} catch (JSONException e) {
									Log.e(TAG, e.toString());
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(TAG,"onErrorResponse =" + error.toString());
							}
						}) {
					// Volley calls getParams when it builds the POST body, so "mobile" is read
					// from phoneNumString at send time, not when the request is queued.
					protected Map<String, String> getParams()throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("client_id", "YOUR_CLIENT_ID");
						// The secret is derived from the application context rather than the
						// activity.
						map.put("client_secret",EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));

						map.put("cid", BaseData.getSingleInsBaseData(mContext).getCliendIdString());
						map.put("devicetype", "andr");// 客户端类型
						map.put("mobile", phoneNumString);	
						return map;
					};
				};
				requestQueue.add(stringRequest);
			}
		}
	}

	/**
	 * 注册新用户
	 */
	private void regNewMembers() {
		// Registration does not reread the phone box; it uses the number saved by the last
		// verification-code request, or the box's number when no code was asked for on this screen.
		if (phoneNumString == null) {
			phoneNumString = phoneEdit.getText().toString().trim();
		}
		final String codeString = checkCodeEdit.getText().toString().trim();
		final String pwdString 	= pwdEdit.getText().toString().trim();
		String repwdString 		= repwdEdit.getText().toString().trim();
		// Checks run in this order and only the first failure is shown. For example, an empty code
		// and a mismatched password only report the missing code.
		if (TextUtils.isEmpty(codeString)) {
			showMessage("请输入验证码");
		} else if (TextUtils.isEmpty(pwdString)) {
			showMessage("请输入密码");
		} else if (TextUtils.isEmpty(repwdString)) {
			showMessage("请输入确认密码");
		} else if (!pwdString.equals(repwdString)) {
			showMessage("两次密码输入不一致，请重新输入");
		} else {
			StringRequest regRequest  = new StringRequest(Request.Method.POST,GetImpleUrl.getRegNewURl(),new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i(TAG, "onResponse");
					try {
						JSONObject tmpJsonObject = new JSONObject(response);
						String statusString = tmpJsonObject.optString("status");
						if(statusString.equals("1")){
							isNext = true;
							//保存登录授权码，并把信息保存到用户信息类中
					        String oath = tmpJsonObject.optJSONObject("data").optString("oauth_token");
					        String expires = tmpJsonObject.optJSONObject("data").optString("expires");
					        // The token and its expiry go into BaseData before UserData parses the
					        // same "data" object, so both singletons are filled before the next
					        // screen opens.
					        BaseData.getSingleInsBaseData(mContext).setStrCurOauth(oath, expires);
					        UserData.getInstanceUserData(mContext).queryLoginResult(tmpJsonObject.optJSONObject("data"), true);
	
							ToastMsg.showToastContent(mContext, "注册成功");
							// The amount shown is looked up in BaseData's rule table at
							// ZmtConfig.ZMT_RULE[0] and animated over texvAddMoney.
							ToastMsg.showAddMoneyAnim(mContext,BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[0]),texvAddMoney,false);
							
							Intent reginfoIntent = new Intent(RegisterActivity.this, RegUserInfoActivity.class);
							// Only the user name from the response is passed on to the profile
							// screen.
							reginfoIntent.putExtra("uname", tmpJsonObject.optJSONObject("data").optString("uname"));
							startActivity(reginfoIntent);
							// Finishing after starting the next screen means Back does not return
							// to the registration form.
							finish();
						}else{
							// Any status other than "1" is turned into text by RegErrorUtils and
							// shown as a long toast.
							Toast.makeText(mContext,RegErrorUtils.regErrorCase(tmpJsonObject.optString("status")),Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG,"onErrorResponse =" + error.toString());
				}
			}) {
				protected Map<String, String> getParams()throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("client_id", "YOUR_CLIENT_ID");
					map.put("client_secret",EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
						
					map.put("devicetype", "andr");// 客户端类型
					map.put("mobile", phoneNumString);// 手机号码
					map.put("active_code", codeString);// 激活码
					map.put("pwd", pwdString);// 密码
					
					return map;
				};
			};
			
			requestQueue.add(regRequest);//提交
		}
	}
	
	private void prepareInfo() {
		// No method argument means Volley sends a GET to the settings URL.
		StringRequest settRequest = new StringRequest(GetImpleUrl.getSettingUrlString(mContext),new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(response!=null){
					try {
						JSONObject resJsonObject = new JSONObject(response);
						// Responses whose status is not "1" are dropped silently, and request
						// errors are ignored, so SettingData keeps whatever it held before.
						if("1".equals(resJsonObject.optString("status"))){
							queryResultData(resJsonObject.optJSONObject("data"));
						}
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		requestQueue.add(settRequest);
	}

	/**
	 * optString returns an empty string for a missing key, so each setter receives "" rather than
	 * null when the server omits a field.
	 */
	private void queryResultData(JSONObject res) {
		// 关于我们
		SettingData.getSingleInsSettingData(mContext).setAboutus(res.optString("about_us"));
		// 安卓版本名称
		SettingData.getSingleInsSettingData(mContext).setVersion_num(res.optString("version_num"));
		// 安卓下载链接
		SettingData.getSingleInsSettingData(mContext).setAndroid_update_url(res.optString("android_update_url"));
		SettingData.getSingleInsSettingData(mContext).setExpert_explain(res.optString("expert_explain")); 
		//订单说明
		SettingData.getSingleInsSettingData(mContext).setOrder_text(res.optString("order_text"));
	}
	/**
	 * Shows a short toast.
	 */
	private void showMessage(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The onResume and onPause analytics calls must stay paired so the Umeng SDK can time how
		// long this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
