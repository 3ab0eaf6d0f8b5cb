/*
 * Runs the app's main screen: five tab fragments, a left sliding drawer with account, balance and
 * shortcut entries, and a bottom dialog of service shortcuts. onCreate first sends a first-time
 * user to a one-off guide screen, then builds the tabs and the drawer and wires the click
 * handlers. setWidgetListener stamps today's date, starts a saved-credential login when one is
 * stored, and requests the reward and cost rule table, both on one Volley queue. Responses are
 * written into the shared BaseData and UserData singletons, and initCurData repaints the drawer
 * from BaseData on every resume and after a successful login. Most drawer entries check for an
 * empty OAuth token and open LoginActivity instead.
 */
package com.syvevik.zmt_v001;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.activity.BaseFragment;
import com.syvevik.zmt_v001.activity.DueActivity;
import com.syvevik.zmt_v001.activity.EduFragment;
import com.syvevik.zmt_v001.activity.HomeFragment;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.activity.MenuMyCollectActivity;
import com.syvevik.zmt_v001.activity.MenuMyMsgActivity;
import com.syvevik.zmt_v001.activity.MenuMyPostActivity;
import com.syvevik.zmt_v001.activity.MoneyActivity;
import com.syvevik.zmt_v001.activity.RelaShipFragment;
import com.syvevik.zmt_v001.activity.ServiceAddRecordActivity;
import com.syvevik.zmt_v001.activity.ServiceCalActivity;
import com.syvevik.zmt_v001.activity.ServiceExpertCusActivity;
import com.syvevik.zmt_v001.activity.ServiceExpertResultActivity;
import com.syvevik.zmt_v001.activity.ServiceFragment;
import com.syvevik.zmt_v001.activity.ServiceHisActivity;
import com.syvevik.zmt_v001.activity.ServicePopFragment;
import com.syvevik.zmt_v001.activity.SettingActivity;
import com.syvevik.zmt_v001.activity.UserInfoActivity;
import com.syvevik.zmt_v001.adapter.FragmentTabAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.igexin.sdk.PushManager;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainDrawerActivity extends FragmentActivity implements
		View.OnClickListener {

	private String TAG = this.getClass().getSimpleName();

	SlidingMenu mainMenu;
	private TextView texvMyAsk, texvMyCalendar, texvMyTZ, texvMyMsg,
			texvSetting, texvUserTextView, texvMoney, texvAddMoney;
	private TextView texvMyCollect, texvMySuggest, texvMyAppReview;
	private Button butnPop;
	private CircleWithBorderImageView imgView;
	private RadioGroup mRadioGroup;
	/**
	 * Tab pages in radio-button order; the adapter is given index 0, so the first entry is the
	 * page shown at start.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	int ScreenWidth;
	private Context mContext;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always count as a first press.
	 */
	private long lastBackTime = 0;
	private long currentBackTime = 0;
	private RequestQueue requestQueue;
	int oldIndex = 0;
	boolean isToLog = false;
	/**
	 * Date key for the once-a-day start reward, set in setWidgetListener before autoLogin can send
	 * a request that reads it.
	 */
	private String curDate;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On the first launch the guide flag is set, DueActivity is opened and this activity
		// finishes; the return skips all setup below, so none of the fields are assigned on that
		// run.
		if (!BaseData.getSingleInsBaseData(this).isShowYinDaoPage()) {
			BaseData.getSingleInsBaseData(this).setShowYinDaoPage(true);
			startActivity(new Intent(this, DueActivity.class));
			finish();
			return;
		}
		// 设置窗口风格无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 1.引入布局
		setContentView(R.layout.activity_main_drawer);
		fragments.add(new HomeFragment());
		fragments.add(new ServiceFragment());
		fragments.add(new ServicePopFragment());
		fragments.add(new EduFragment());
		fragments.add(new RelaShipFragment());

		mRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		PushManager.getInstance().initialize(this.getApplicationContext());
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_content, mRadioGroup, 0);
		tabAdapter
				.setOnRgsExtraCheckChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
							int checkedId, int index) {
					}
				});

		// The width is read before initWidget because the drawer's behind width is derived from
		// it.
		WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wmManager.getDefaultDisplay().getWidth();
		initWidget();
		setWidgetListener();

	}

	/**
	 * 切换侧边菜单
	 * 
	 * @param view
	 */
	public void toggleMenu(View view) {
		mainMenu.toggle();
	}

	/**
	 * 初始化
	 */
	private void initWidget() {
		// mContext is assigned here and not in onCreate, so initCurData, autoLogin and onClick
		// depend on initWidget having run first.
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		butnPop = (Button) findViewById(R.id.tab_rb_pop2);
		mainMenu = new SlidingMenu(this); // 初始化slidingMenu对象
		mainMenu.setMode(SlidingMenu.LEFT);
		mainMenu.setShadowDrawable(R.drawable.shadow);
		mainMenu.setFadeDegree(0.35f);
		mainMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// The open drawer covers 80% of the screen; on a 1080-pixel-wide display that is
		// (int)(1080 * 0.8) = 864 pixels.
		mainMenu.setBehindWidth((int) (ScreenWidth * 0.8));
		mainMenu.setMenu(R.layout.layout_main_menu);

		// The drawer's views are looked up only after setMenu has inflated layout_main_menu.
		texvUserTextView = (TextView) findViewById(R.id.texv_menu_username);
		texvMoney = (TextView) findViewById(R.id.texv_menu_muinfo);
		texvAddMoney = (TextView) findViewById(R.id.main_addmoney);
		texvMyCalendar = (TextView) findViewById(R.id.texv_menu_mycalender);
		texvMyAsk = (TextView) findViewById(R.id.texv_menu_myask);
		texvMyTZ = (TextView) findViewById(R.id.texv_menu_mytz);
		texvMyMsg = (TextView) findViewById(R.id.texv_menu_mymsg);
		texvSetting = (TextView) findViewById(R.id.texv_menu_setting);

		texvMyCollect = (TextView) findViewById(R.id.texv_menu_my_collect);

		texvMySuggest = (TextView) findViewById(R.id.texv_menu_my_suggest);
		texvMyAppReview = (TextView) findViewById(R.id.texv_menu_review);
		imgView = (CircleWithBorderImageView) this
				.findViewById(R.id.menu_head);
	}

	/**
	 * 添加监听
	 */
	private void setWidgetListener() {
		butnPop.setOnClickListener(this);
		texvUserTextView.setOnClickListener(this);
		texvMoney.setOnClickListener(this);
		texvMyCalendar.setOnClickListener(this);
		texvMyAsk.setOnClickListener(this);
		texvMyTZ.setOnClickListener(this);
		texvMyCollect.setOnClickListener(this);
		texvMyMsg.setOnClickListener(this);
		texvSetting.setOnClickListener(this);

		texvMySuggest.setOnClickListener(this);
		texvMyAppReview.setOnClickListener(this);
		imgView.setOnClickListener(this);
		
		// android.text.format.Time counts months from zero and nothing is padded, so the key reads
		// year-month-day with the month one lower than the calendar month.
		Time cTime = new Time();
		cTime.setToNow();
		curDate = cTime.year + "-"+cTime.month+"-"+cTime.monthDay;

		//判断是否自动登录过了
		if(BaseData.getSingleInsBaseData(mContext).getLoginType() != -1){
			autoLogin();
		}
		
		// The rule request goes out after the login request; both run on the same queue and their
		// responses can arrive in either order.
		prepareInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repainting on every resume lets the drawer show a name, balance or avatar changed by a
		// screen opened from here, such as login or user info.
		initCurData();
		MobclickAgent.onResume(mContext);
	}

	
	/**
	 * Logs in again in the background with the credentials BaseData saved earlier. On a response
	 * with status "1" it may play the daily reward animation, stores the new OAuth token and its
	 * expiry, hands the user data to UserData and repaints the drawer. Any other status leaves the
	 * stored state unchanged.
	 */
	private void autoLogin() {
		//判断是否有登录需求,需要自动登录
		if(BaseData.getSingleInsBaseData(mContext).getLoginType() != -1){
			StringRequest loginRequest = new StringRequest(Request.Method.POST,
					GetImpleUrl.getLoginURl(),
					new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							try {
								JSONObject tmpJsonObject = new JSONObject(response);
								if ("1".equals(tmpJsonObject.optString("status"))) {
									//判断是否需要赠送瓜皮
									if( BaseData.getSingleInsBaseData(mContext).getTodayFirstStart(curDate) ){
										ToastMsg.showAddMoneyAnim(mContext, 
												BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[2]),
												texvAddMoney, false);
									}
									// The token must be stored before initCurData runs, because
									// the drawer decides logged-in or logged-out by whether this
									// token is empty.
									BaseData.getSingleInsBaseData(mContext).
										setStrCurOauth(tmpJsonObject.optJSONObject("data").optString("oauth_token"), tmpJsonObject.optJSONObject("data").optString("expires"));
									UserData.getInstanceUserData(mContext).queryLoginResult(tmpJsonObject.optJSONObject("data"), false);
									initCurData();
								} 
							} catch (JSONException e) {
								Log.e(TAG, e.toString());
							}
						}
					}, new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed request is only logged; the drawer keeps showing the state
							// from the last stored token.
							Log.e(TAG, error.toString());
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("client_id", "your_client_id");
					map.put("client_secret", EncryptionUtils
							.gethomeCidSecret(mContext.getApplicationContext()));
					map.put("devicetype", "andr");
					// Type 0 sends the saved phone number and password, while types 1 and 2 send
					// the saved open id in the "mobile" field. Any other non -1 value sends
					// neither a type nor an identity.
					if( BaseData.getSingleInsBaseData(mContext).getLoginType() == 0){
						map.put("type", ZmtConfig.LOGIN_TYPE[0]);
						map.put("mobile", BaseData.getSingleInsBaseData(mContext).getStrUserName());
						map.put("pwd", BaseData.getSingleInsBaseData(mContext).getStrUserPwd());
					}else if( BaseData.getSingleInsBaseData(mContext).getLoginType() == 1){
						map.put("type", ZmtConfig.LOGIN_TYPE[1]);
						map.put("mobile", BaseData.getSingleInsBaseData(mContext).getStrLoginOpenId());
					}else if( BaseData.getSingleInsBaseData(mContext).getLoginType() == 2){
						map.put("type", ZmtConfig.LOGIN_TYPE[2]);
						map.put("mobile", BaseData.getSingleInsBaseData(mContext).getStrLoginOpenId());
					}
					
					map.put("cid", BaseData.getSingleInsBaseData(mContext)
							.getCliendIdString());
					map.put("height", BaseData.getSingleInsBaseData(mContext)
							.getUserHeight());
					map.put("weight", BaseData.getSingleInsBaseData(mContext)
							.getUserWeight());
					map.put("birth_date", BaseData
							.getSingleInsBaseData(MainDrawerActivity.this)
							.getPredaysString());
					// 只记录参数名,不记录密码等敏感值
					Log.i(TAG, "params=" + map.keySet().toString());
					return map;
				}
			};
			requestQueue.add(loginRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_rb_pop2:
			showDialog();
			
			break;
		case R.id.menu_head:
			// The avatar and the user name behave the same way: with no token they open
			// LoginActivity, otherwise UserInfoActivity, and both paths set the pre-login flag.
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
				this.preToLogin(true);
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}else{
				this.preToLogin(true);
				Intent uinfoIntent = new Intent(this, UserInfoActivity.class);
				startActivity(uinfoIntent);
			}
			break;
		case R.id.texv_menu_username:
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
				this.preToLogin(true);
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			}else{
				this.preToLogin(true);
				Intent uinfoIntent = new Intent(this, UserInfoActivity.class);
				startActivity(uinfoIntent);
			}
			break;

		case R.id.texv_menu_muinfo:
			// The balance screen needs a token; without one only a toast for message code 100005
			// is shown and no login screen is opened.
			if(!"".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
				Intent moneyIntent = new Intent(this, MoneyActivity.class);
				startActivity(moneyIntent);
			}else{
				ToastMsg.showToast(mContext, "100005", "");
			}
			break;
		// The calendar, feedback and settings entries open without any login check.
		case R.id.texv_menu_mycalender: {
			Intent calIntent = new Intent(mContext,
					ServiceCalActivity.class);
			startActivity(calIntent);
			break;
		}
		case R.id.texv_menu_myask:
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
				this.preToLogin(true);
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			}else{
				Intent myaskIntent = new Intent(this, ServiceExpertCusActivity.class);
				startActivity(myaskIntent);
			}
			break;
		case R.id.texv_menu_mytz:
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
				this.preToLogin(true);
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			}else{
				Intent mPostIntent = new Intent(this, MenuMyPostActivity.class);
				startActivity(mPostIntent);
			}
			break;
		/* 收藏 */
		case R.id.texv_menu_my_collect:
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
				this.preToLogin(true);
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			}else{
				Intent collectIntent = new Intent(this, MenuMyCollectActivity.class);
				startActivity(collectIntent);
			}
			break;
		case R.id.texv_menu_mymsg:
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
				this.preToLogin(true);
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			}else{
				Intent msgIntent = new Intent(this,
						MenuMyMsgActivity.class);
				startActivity(msgIntent);
			}
			break;

		/* 意见反馈 */
		case R.id.texv_menu_my_suggest: {
			Intent mySuggestIntent = new Intent(this,
					SettingSuggestActivity.class);
			startActivity(mySuggestIntent);
			break;
		}
		case R.id.texv_menu_setting: {
			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Draws the drawer header from BaseData. With an empty token it shows the logged-out label and
	 * a balance of 0. Otherwise an empty nickname falls back to the logged-out label and an empty
	 * balance to 0.
	 */
	private void initCurData() {
		if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
			texvUserTextView.setText("未登录");
			texvMoney.setText("0");
		}else{
			//显示昵称
			if (!TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext)
					.getUserNickName())) {
				texvUserTextView.setText(BaseData.getSingleInsBaseData(mContext)
						.getUserNickName());
			} else {
				texvUserTextView.setText("未登录");
			}
			//显示瓜米大
			if (!TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext)
					.getUserZmd()))
				texvMoney.setText(BaseData.getSingleInsBaseData(mContext)
						.getUserZmd());
			else{
				texvMoney.setText("0");
			}
			//显示头像
			if (!"".equals(BaseData.getSingleInsBaseData(mContext)
					.getUserHeadUrl())) {
				ShowCurHead
				.getInstanceHead(mContext)
				.setModifyHead(
						imgView,
						BaseData.getSingleInsBaseData(mContext)
								.getUserHeadUrl());
			}	
		}
	}

	/**
	 * 是否要准备登录
	 * 
	 * @param isLog
	 */
	public void preToLogin(boolean isLog) {
		isToLog = isLog;
	}

	/**
	 * 弹出对话框
	 */
	private void showDialog() {
		// The dialog is shown before its window content is set, because AlertDialog installs its
		// own layout when it is shown and would replace a layout set earlier.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		dialog.show();
		window.setContentView(R.layout.layout_service_menu);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);

		Button butnAddRecord = (Button) window
				.findViewById(R.id.service_menu_addrecord);
		Button butnShowHis = (Button) window
				.findViewById(R.id.service_menu_showhis);
		Button butnOnline = (Button) window
				.findViewById(R.id.service_menu_online);
		Button butnClose = (Button) window
				.findViewById(R.id.service_menu_close);

		butnAddRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no token, the login screen opens on top and the dialog stays open for when
				// the user returns. With a token, the target screen opens and the dialog is
				// cancelled.
				if (isAlreadyLogin()) {
					Intent addRecordIntent = new Intent(MainDrawerActivity.this,
							ServiceAddRecordActivity.class);
					startActivity(addRecordIntent);
					dialog.cancel();
				} else {
					Intent loginIntent = new Intent(MainDrawerActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
		
		butnShowHis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isAlreadyLogin()) {
					Intent hisIntent = new Intent(MainDrawerActivity.this,
							ServiceHisActivity.class);
					startActivity(hisIntent);
					dialog.cancel();
				} else {
					Intent loginIntent = new Intent(MainDrawerActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
		
		butnOnline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isAlreadyLogin()) {
					Intent onlineIntent = new Intent(MainDrawerActivity.this,
							ServiceExpertResultActivity.class);
					startActivity(onlineIntent);
					dialog.cancel();
				} else {
					Intent loginIntent = new Intent(MainDrawerActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
		
		butnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 准备信息,如只赠送规则
	 */
	List<Map<String, String>> ruleList;
	/**
	 * Fetches the reward and cost rule table with a GET request and passes the "data" object of a
	 * status "1" response to queryResultData. A failure leaves the rule values already stored in
	 * BaseData in place.
	 */
	private void prepareInfo() {
		StringRequest ruleRequest = new StringRequest(
				GetImpleUrl.getZmtBuyRule(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(response != null){
							try {
								JSONObject resJsonObject = new JSONObject(response);
								if ("1".equals(resJsonObject.optString("status"))) {
									queryResultData(
											resJsonObject.optJSONObject("data"));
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
		requestQueue.add(ruleRequest);
	}
	
	/**
	 * Flattens the "add" rules, then the "minus" rules, into ruleList and stores each rule's
	 * amount under ZmtConfig.ZMT_RULE at the same index. For example, three add rules and two
	 * minus rules fill keys 0 to 4, with the minus amounts at 3 and 4.
	 */
	private void queryResultData(JSONObject res) {
		Log.i(TAG, res.toString());
		ruleList = new ArrayList<Map<String, String>>();
		JSONArray addJsonArray;
		if (!TextUtils.isEmpty(res.toString())) {
			addJsonArray = res.optJSONObject("add").optJSONArray("res");
			if(addJsonArray != null){  //有赠送规则
				//遍历赠送规则
				for (int i = 0; i < addJsonArray.length(); i++) {
					JSONObject tmpJsonObject = addJsonArray.optJSONObject(i);
					Map<String, String> tmpMap = new HashMap<String, String>();
					tmpMap.put("name", tmpJsonObject.optString("change_reason"));
					tmpMap.put("num", tmpJsonObject.optString("wis_money"));
					ruleList.add(tmpMap);
				}
			}else{  //没有赠送规则
				// Without an add array nothing is stored; without a minus array the add rules
				// already collected are not stored either, so values are saved only when both
				// arrays are present.
				return;
			}
			
			
			JSONArray minusJsonArray = res.optJSONObject("minus").optJSONArray("res");
			if(minusJsonArray != null){  //有消耗规则
				//遍历消耗规则
				for (int i = 0; i < minusJsonArray.length(); i++) {
					JSONObject tmpJsonObject = minusJsonArray.optJSONObject(i);
					Map<String, String> tmpMap = new HashMap<String, String>();
					tmpMap.put("name", tmpJsonObject.optString("change_reason"));
					tmpMap.put("num", tmpJsonObject.optString("wis_money"));
					ruleList.add(tmpMap);
				}
			}else{  //没有消耗规则
				return;
			}
			Log.i(TAG, "ruleList.size="+ruleList.size());
			if(ruleList == null || ruleList.size() == 0)return;
			int ruleLen = ruleList.size();
			// The mapping depends only on position, so the server's rule order decides which key
			// each amount is stored under.
			for(int i=0;i<ruleLen;i++){
				 BaseData.getSingleInsBaseData(mContext)
				 .setZmtRule(ZmtConfig.ZMT_RULE[i],ruleList.get(i).get("num"));
			}

		}
	}
	
	/**
	 * A user counts as logged in exactly when the stored OAuth token is not the empty string.
	 */
	private boolean isAlreadyLogin() {
		if ("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			currentBackTime = System.currentTimeMillis();
			// Two back presses within 2000 ms exit. For example, a press at 10000 ms shows the
			// toast and records 10000; a press at 11500 ms gives a gap of 1500 ms, so the app
			// reports the process end to the analytics SDK and finishes.
			if (currentBackTime - lastBackTime > 2 * 1000) {
				Toast.makeText(MainDrawerActivity.this, "再按一次退出芝麻孕育",
						Toast.LENGTH_SHORT).show();
				lastBackTime = currentBackTime;
			} else {
				MobclickAgent.onKillProcess(mContext);
				this.finish();
			}
			// The back key is always marked as consumed, so the default back handling never runs;
			// other keys go to the superclass.
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics SDK records this
		// screen's session.
		MobclickAgent.onPause(mContext);
	}
}
