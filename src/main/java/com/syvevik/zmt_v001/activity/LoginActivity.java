/*
 * Shows a login screen that signs a user in with phone number and password over a Volley POST, or
 * hands off to WeChat or QQ sign-in. onCreate finds the widgets, wires every clickable one to this
 * activity's onClick, and registers with the Tencent helper, and onClick then dispatches on the
 * view id. A reply whose status is "1" feeds its data object into the shared BaseData and UserData
 * singletons (token, user info, login type) before the screen closes. The request queue made in
 * initWidget is stopped in onDestroy.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.syvevik.zmt_v001.data.TencentData;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.data.WxData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.tencentapi.BaseUIListener;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private RequestQueue requestQueue;
	// 后退按钮
	private TextView backTextView;
	// 账号注册
	private TextView regTextView;
	//登录成功增加积分
	private TextView texvAddMoney;
	// 忘记密码
	private TextView forgetpwdTextView;
	// 微信快速登录
	private TextView wechatTextView;
	// QQ快速登录
	private TextView qqTextView;
	// 手机号码输入框
	private EditText userEditText;
	// 密码输入框
	private EditText pwdEditText;
	// 登录按钮
	private Button logButton;


	/**
	 * Permission scope string handed to the Tencent login call in loginQQ.
	 */
	private String SCOPE = "get_simple_userinfo,add_topic";


	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// initWidget must run before the Tencent registration below, because it is what assigns
		// mContext; called earlier, the registration would receive null.
		initWidget();
		setWidgetListener();
		TencentData.getInstanceTencentData(mContext).regToTencent();
	}

	/*
	 * 初始化控件
	 */
	private void initWidget() {

		// Set first because the request queue and every later callback read mContext.
		mContext = this;
		
		requestQueue = Volley.newRequestQueue(mContext);
		
		backTextView = (TextView) findViewById(R.id.login_back);
		regTextView = (TextView) findViewById(R.id.login_reg);
		texvAddMoney=(TextView)findViewById(R.id.login_addmoney);
		forgetpwdTextView = (TextView) findViewById(R.id.login_forgetpwd_texv);
		wechatTextView = (TextView) findViewById(R.id.login_wechat);
		qqTextView = (TextView) findViewById(R.id.login_qq);
		userEditText = (EditText) findViewById(R.id.login_phonenum_edit);
		pwdEditText = (EditText) findViewById(R.id.login_pwd_edit);
		logButton = (Button) findViewById(R.id.login_log_button);
	}

	/*
	 * 设置监听
	 */
	private void setWidgetListener() {
		backTextView.setOnClickListener(this);
		regTextView.setOnClickListener(this);
		forgetpwdTextView.setOnClickListener(this);
		wechatTextView.setOnClickListener(this);
		qqTextView.setOnClickListener(this);
		logButton.setOnClickListener(this);
	}
	
	/*
	 * 登录操作
	 */
	private void login(){
		// Both inputs are trimmed, so a field holding only spaces counts as empty and is rejected
		// below.
		final String userNameString=userEditText.getText().toString().trim();
		final String pwdString=pwdEditText.getText().toString().trim();
		
		if (TextUtils.isEmpty(userNameString)) {
			showMessage("请输入用户名");
			return;
		}
		
		if (TextUtils.isEmpty(pwdString)) {
			showMessage("请输入密码");
			return;
		}
		
		// Volley delivers the reply to these listeners on the main thread, so the toasts and
		// finish() inside them can touch the UI directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getLoginURl(),
				 new Response.Listener<String>() {
			
					@Override
					public void onResponse(String response) {
						try {
							final JSONObject tmpJsonObject=new JSONObject(response);
							// Only the exact string "1" counts as success; any other value, or a
							// missing status, shows the failure toast.
							if ("1".equals(tmpJsonObject.optString("status"))) {
								
								//登录成功添加积分
								ToastMsg
								.showAddMoneyAnim(mContext,
										BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[2]), texvAddMoney,false);
								//用户登录成功oauth_token放入参数
								BaseData.getSingleInsBaseData(mContext).setStrCurOauth
								(tmpJsonObject.optJSONObject("data").optString("oauth_token"), tmpJsonObject.optJSONObject("data").optString("expires"));
								
								//取出用户信息
								UserData.getInstanceUserData(mContext).queryLoginResult(tmpJsonObject
										.optJSONObject("data"), false);
								
								//登录标记置默认值
								BaseData.getSingleInsBaseData(mContext).setLoginType(0, userNameString, pwdString, "");
								
								showMessage("登录成功");
								
								// The screen closes only after token, user info and login type are
								// all stored.
								finish();
							}
							else {
								showMessage("登录失败");
							}
							
						} catch (JSONException e) {
							// Unparseable replies are only logged, so the user sees no message in
							// that case.
							Log.e(TAG,e.toString());
						}
					

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP errors are likewise only logged, with no toast.
						Log.e(TAG,error.toString());

					}
				}) {
			// Volley calls this when it builds the POST body, so the BaseData values are read at
			// send time, not when the request object is created.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret",EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				map.put("type", ZmtConfig.LOGIN_TYPE[0]);
				map.put("mobile", userNameString);
				map.put("pwd", pwdString);

				Log.e(TAG,"cid="+BaseData.getSingleInsBaseData(mContext).getCliendIdString());
				map.put("cid", BaseData.getSingleInsBaseData(mContext)
						.getCliendIdString());
				map.put("height", BaseData.getSingleInsBaseData(mContext)
						.getUserHeight());
				map.put("weight", BaseData.getSingleInsBaseData(mContext)
						.getUserWeight());
				map.put("birth_date", BaseData.getSingleInsBaseData(LoginActivity.this)
						.getPredaysString());
				
				return map;
			}
		};
		// Sending is asynchronous; login() returns at once and the result arrives in the listeners
		// above.
		requestQueue.add(stringRequest);
	}

	/*
	 * 微信登录
	 */
	public void wechatLogin() {

		// Marks in BaseData that a WeChat login request is pending before the request is sent.
		BaseData.getSingleInsBaseData(mContext).setWxLoginReq(true);
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "carjob_wx_login";
		WxData.getInstanceWxData(this).getIWXAPI().sendReq(req);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_reg:
			final Intent regIntent=new Intent(this, RegisterActivity.class);
			startActivity(regIntent);
			// Registration replaces this screen, while the find-password branch below keeps it on
			// the back stack so Back returns here.
			finish();
			break;
		case R.id.login_forgetpwd_texv:
			//找回密码
			final Intent findpwdIntent=new Intent(this, FindPwdActivity.class);
			startActivity(findpwdIntent);
			break;
		case R.id.login_wechat:
			wechatLogin();
			// The screen closes right after the WeChat request is sent, so the WeChat reply is not
			// handled by this activity.
			finish();
			break;
		case R.id.login_qq:
			loginQQ();
			break;
		case R.id.login_log_button:
			//登录
			login();
			break;

		default:
			break;
		}

	}

	public void loginQQ() {
		// QQ login starts only when there is no valid session; with a valid one the tap does
		// nothing.
		if (!TencentData.getInstanceTencentData(getApplicationContext())
				.getTencentAPI().isSessionValid()) {
			TencentData.getInstanceTencentData(mContext)
			.getTencentAPI()
					.login(this, SCOPE, new BaseUIListener(mContext));
		}
	}
	

	private void showMessage(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Forwarding the result to the Tencent API is what lets the QQ login listener receive the
		// outcome of the login screen it opened.
		TencentData.getInstanceTencentData(mContext).getTencentAPI()
					.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause calls paired in each activity.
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
		requestQueue.stop();
	}
}
