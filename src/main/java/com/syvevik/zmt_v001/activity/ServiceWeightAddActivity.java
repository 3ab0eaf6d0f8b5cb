/*
 * Lets the user pick a height on a WheelView and a weight on a TuneWheel, shows both values as
 * text and rescales a figure image to match. Initial values come from BaseData, and when no height
 * is stored the layout's default texts are used. Pressing OK writes the shown texts back to
 * BaseData. It then either posts them to the server, when the screen was opened with the isuinfo
 * extra, or opens MainDrawerActivity. pHeight and pWeight hold the latest picks, so each wheel can
 * rescale the figure using the other's value.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.MainDrawerActivity;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.widget.ArrayWheelAdapter;
import com.syvevik.zmt_v001.widget.OnWheelChangedListener;
import com.syvevik.zmt_v001.widget.TuneWheel;
import com.syvevik.zmt_v001.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身高体重设置
 */
public class ServiceWeightAddActivity extends Activity implements OnWheelChangedListener, View.OnClickListener {

	private TextView testAnim;
	private ImageView imgWomen;
	private TextView mWeightValues;
	private TextView mHeightValues;
	private Button mHeightSure;
	private TextView mHeightBack;
	private TuneWheel tuneWheel;
	private Context mContext;
	private WheelView mWheelView;
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Index i holds height i + 10, so a wheel index equals the height minus 10.
	 */
	private List<String> heightwheelList = new ArrayList<String>();
	private List<String> weightwheelList = new ArrayList<String>();
	/**
	 * Read from the isuinfo extra, default false. It shows the back button and makes OK send the
	 * update instead of moving to the main screen.
	 */
	private boolean isUInfoCome = false;// 是否为修改用户信息跳转过来
	// 网络请求变量
	private RequestQueue requestQueue;
	// 接受传递参数
	private String pHeight;// 得到身高
	private String pWeight;// 得到体重

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_weight_add);
		initWidget();
		setWidgetListener();
	}

	/**
	 * The unscaled figure bitmap; showWomen scales from it each time rather than from the last
	 * scaled copy.
	 */
	Bitmap btm1;

	private void initWidget() {
		mContext = this;
		isUInfoCome = getIntent().getBooleanExtra("isuinfo", false);
		requestQueue = Volley.newRequestQueue(mContext);
		mWheelView = (WheelView) findViewById(R.id.whev_service_height_add_ruler);
		tuneWheel = (TuneWheel) findViewById(R.id.whev_service_weight_add_rulerc);
		mHeightValues = (TextView) findViewById(R.id.texv_weight_weight_value);
		mWeightValues = (TextView) findViewById(R.id.texv_weight_height_value);
		mHeightSure = (Button) findViewById(R.id.texv_service_weight_add_ok);
		mHeightBack = (TextView) findViewById(R.id.butn_service_weight_add_back);
		imgWomen = (ImageView) findViewById(R.id.serwadd_women);
		testAnim = (TextView) findViewById(R.id.test_anim);
		pHeight = BaseData.getSingleInsBaseData(mContext).getUserHeight();
		pWeight = BaseData.getSingleInsBaseData(mContext).getUserWeight();

		Log.i(TAG, "pHeight=" + pHeight + ",pweight=" + pWeight);
		initDatas();
		mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, heightwheelList));
		mWheelView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);
		btm1 = BitmapFactory.decodeResource(getResources(), R.drawable.zhuce_icon_woman);
		imgWomen.setImageDrawable(new BitmapDrawable(btm1));
		if ("".equals(BaseData.getSingleInsBaseData(mContext).getUserHeight())) {
			// Index 150 holds height 160 in heightwheelList.
			mWheelView.setCurrentItem(150, true);
			mWheelView.setVisibleItems(4);
			// Nothing stored yet: the parses below and the wheels start from the shown 160 and 50.0.
			pHeight = mHeightValues.getText().toString();
			pWeight = mWeightValues.getText().toString();
		} else {
			// 当前已经包含数据
			mHeightValues.setText(BaseData.getSingleInsBaseData(mContext).getUserHeight());
			mWeightValues.setText(BaseData.getSingleInsBaseData(mContext).getUserWeight());
			int curHeight = Integer.valueOf(BaseData.getSingleInsBaseData(mContext).getUserHeight());
			// For example, a stored 165 selects index 155. The stored height has to be an integer
			// string for Integer.valueOf to accept it.
			mWheelView.setCurrentItem(curHeight - 10, true);
			mWheelView.setVisibleItems(4);
		}
		// Weight is rounded with Math.rint, which rounds halves to even: 52.5 gives 52 and 53.5
		// gives 54.
		showWomen((int) Math.rint(Double.valueOf(pWeight)), Integer.valueOf(pHeight));// 显示美女
	}

	int newHeight;
	double newWeight;

	/**
	 * 调整图片大小达到自适应并且缩放
	 * 
	 * @param wid
	 * @param hei
	 */
	private void showWomen(int wid, int hei) {
		// Width grows by 2 per weight unit and height by 5 per height unit over fixed bases; e.g.
		// 50 and 160 give a 500 by 1500 bitmap, scaled without filtering.
		Bitmap btm2 = Bitmap.createScaledBitmap(btm1, wid * 2 + 400, hei * 5 + 700, false);
		imgWomen.setImageDrawable(new BitmapDrawable(btm2));
	}

	/**
	 * 初始化数据源
	 */
	private void initDatas() {
		for (int i = 0; i < 240; i++) {// 10~249
			heightwheelList.add((i + 10) + "");
		}
		for (int i = 0; i < 200; i++) {// 10~209
			weightwheelList.add(i + 10 + "");
		}
	}

	private void setWidgetListener() {
		if (isUInfoCome) {
			mHeightBack.setVisibility(View.VISIBLE);
		} else {
			mHeightBack.setVisibility(View.GONE);
		}
		mWheelView.addChangingListener(this);// 添加切换事件
		mHeightSure.setOnClickListener(this);
		mHeightBack.setOnClickListener(this);
		testAnim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// The wheel value is halved, so a value of 105 shows 52.5. pWeight keeps that text
				// so the height wheel can rescale with it.
				newWeight = tuneWheel.getValue() / 2.0F;
				mWeightValues.setText(newWeight + "");
				pWeight = (tuneWheel.getValue() / 2.0F) + "";
				// The width here comes from the raw wheel value, 105 in that example, and the
				// height from the last height pick.
				showWomen((int) tuneWheel.getValue(), (int) Math.rint(Double.valueOf(pHeight)));
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is a wheel index; e.g. 150 reads 160 from the list. The weight is rounded the
		// same way as at start-up.
		newHeight = Integer.valueOf(heightwheelList.get(newValue));
		mHeightValues.setText(newHeight + "");
		pHeight = heightwheelList.get(newValue);
		showWomen((int) Math.rint(Double.valueOf(pWeight)), newHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butn_service_weight_add_back:
			this.finish();
			break;
		case R.id.texv_service_weight_add_ok:
			Log.i(TAG, mHeightValues.getText() + ",weightValues=" + mWeightValues.getText());
			// The shown texts are stored before the branch, so both paths keep the new values
			// locally, and updateUserInfo reads them back from BaseData.
			BaseData.getSingleInsBaseData(this).setUserHeight(mHeightValues.getText().toString());
			BaseData.getSingleInsBaseData(this).setUserWeight(mWeightValues.getText().toString());
			// 检测是否是第一次注册如果是第一次注册就跳转，如果是修改跳进来在请求接口
			if (isUInfoCome) {
				// 修改我的信息
				updateUserInfo();
			} else {
				Intent serweightIntent = new Intent(this, MainDrawerActivity.class);
				startActivity(serweightIntent);
				// finish removes this screen, so back from the main screen does not return here.
				finish();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 修改用户信息
	 */
	private void updateUserInfo() {
		// Sent as a form POST built by getParams. The screen closes only on status 1; other
		// statuses, unparsable bodies and network errors keep it open with no message.
		StringRequest upRequest = new StringRequest(Request.Method.POST, GetImpleUrl.modifyUserInfo(), new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				Log.i(TAG, "arg0=" + arg0);
				if (arg0 != null) {
					try {
						JSONObject jsonObject = new JSONObject(arg0);
						if ("1".equals(jsonObject.optString("status"))) {
							ToastMsg.showToastContent(mContext, "修改成功");
							ServiceWeightAddActivity.this.finish();
						}
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");// 用户手机类型andr_or_ios
				map.put("type", ZmtConfig.LOGIN_TYPE[0]);
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				// Height and weight are read from BaseData at send time, so they are the values
				// just stored in onClick.
				map.put("height", BaseData.getSingleInsBaseData(mContext).getUserHeight());
				map.put("weight", BaseData.getSingleInsBaseData(mContext).getUserWeight());
				Log.i(TAG, "result=height:" + map.get("height") + ",weight:" + map.get("weight"));
				return map;
			}
		};
		requestQueue.add(upRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
