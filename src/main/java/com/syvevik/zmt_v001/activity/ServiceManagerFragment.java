/*
 * Shows one day of pregnancy status fetched from a server, lets the user step back and forth
 * through days, and lists related articles for the day shown. Every status request goes through
 * downCurBabyInfo, whose response fills the views in setDownCurBabyInfo and then triggers
 * downCurArticalList, which rebuilds the list adapter in showSerManList. Loads for day offset 0
 * happen when the view is built and on each resume, and they record pregnant_days into curPreDays
 * and tCurPreDaysString. The arrow buttons then move curPreDays between 0 and that bound. A
 * separate text reports a stored percentage from TestData, and tapping its block opens the
 * prediction screen.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.SerManArticalAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ServiceManagerData;
import com.syvevik.zmt_v001.data.TestData;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.widget.NoScorllListView;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceManagerFragment extends BaseFragment implements View.OnClickListener {

	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private View mView;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private ImageView imgvTitleDrab;// 服务详情 图片
	private TextView texvMontherInfo;// 准妈妈的属性
	private TextView texvMontherTitle;// 母亲信息标题
	private TextView texvBabyWeight;// 胎儿体重
	private TextView texvBabyHeight;// 胎儿身高
	private TextView texvBabyBirth;// 距离预计分娩时间
	private TextView texvbabyDays;// 胎儿日数
	private TextView texvbabyDaysd;// 胎儿日数描述
	private TextView texvBabyTitle;// 胎儿标题
	private TextView texvBabyTips;// 胎儿发育状况
	private TextView texvYQYC;// 预期预测的说明文字
	private NoScorllListView lisvCurData;

	private ScrollView curScrollView;
	// -----------------------------妈妈状态---------------------------//
	private RelativeLayout relyMontherBlock;
	// -------------------------------end----------------------------//

	// -------------------胎儿状态微数据------------------------------//
	private SerManArticalAdapter serManArticalAdapter;

	// ---------------------------end-----------------------------//

	// -------------------------粉面评估预测---------------------------//
	private RelativeLayout relyFenMianPGYC;

	// ---------------------------end-----------------------------//
	boolean isPGYCValue = false;// 粉面评估是否有数据

	// --------------------左右指针-----------------------//
	Button leftButton;// 左按钮
	Button rightButton;// 右按钮
	/**
	 * Filled from mother_article_id on each successful status response, so it follows the day last
	 * loaded.
	 */
	public String curAid;// 针对美女的文章ID
	// --------------------end-----------------------//
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.service_manager_layout, container, false);
		// initWidget must run before setListener, because setListener attaches handlers to the
		// views it looks up and sends the first request through the queue it creates.
		initWidget();
		setListener();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		// 获取美女信息; today's answer records the bound again (the due date may be new)
		downCurBabyInfo("0", true);
		// The text is chosen here by a nonzero score, unlike setListener, which tests for a
		// non-empty percent string. onResume runs after onCreateView, so this result is the one
		// left showing, and isPGYCValue is what the prediction block passes on.
		if (TestData.getSingleInsTestData(mContext).getNoFJQScore() != 0) {
			// The value is rounded half up to two places, e.g. a stored 73.456 shows as 73.46.
			BigDecimal bd = new BigDecimal(Double.valueOf(TestData.getSingleInsTestData(mContext).getCurPercent())).setScale(2, BigDecimal.ROUND_HALF_UP);
			isPGYCValue = true;
			texvYQYC.setText("您顺产的可能性是" + bd + "%。随时回来更新数据可以预测的更准哦。");
		} else {
			isPGYCValue = false;
			texvYQYC.setText(R.string.serfm_outtips_none);
		}
	}

	// 初始化组件
	private void initWidget() {
		// Each view creation gets its own queue, and the image loader for the header picture
		// shares it with a BitmapCache.
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		imgvTitleDrab = (ImageView) mView.findViewById(R.id.serman_title_img);
		texvMontherInfo = (TextView) mView.findViewById(R.id.sml_monther_info);
		texvMontherTitle = (TextView) mView.findViewById(R.id.sml_mttz_title);
		texvBabyWeight = (TextView) mView.findViewById(R.id.sml_tefy_tetz);
		texvBabyHeight = (TextView) mView.findViewById(R.id.sml_tesg_tesg);
		texvBabyBirth = (TextView) mView.findViewById(R.id.sml_jlycq_tetz);
		texvbabyDays = (TextView) mView.findViewById(R.id.sml_baby_days);
		texvbabyDaysd = (TextView) mView.findViewById(R.id.sml_baby_daysd);
		texvBabyTitle = (TextView) mView.findViewById(R.id.sml_tefy_title);
		texvBabyTips = (TextView) mView.findViewById(R.id.sml_baby_tips);
		texvYQYC = (TextView) mView.findViewById(R.id.serman_yqyc);
		curScrollView = (ScrollView) mView.findViewById(R.id.sermana_scroll);
		curScrollView.fullScroll(ScrollView.FOCUS_UP);// 移动到顶部
		relyMontherBlock = (RelativeLayout) mView.findViewById(R.id.sml_monther_block);
		relyFenMianPGYC = (RelativeLayout) mView.findViewById(R.id.serman_fenmianpgyc);// 粉面评估预测
		lisvCurData = (NoScorllListView) mView.findViewById(R.id.serman_listview);
		// This initial text is replaced by the response's title once the first status load
		// succeeds.
		texvbabyDays.setText("今天是您的第一周第一天");
		texvbabyDaysd.setText("");
		leftButton = (Button) mView.findViewById(R.id.sml_left);
		rightButton = (Button) mView.findViewById(R.id.sml_right);

	}

	// 给组件绑定事件
	private void setListener() {
		relyMontherBlock.setOnClickListener(this);
		relyFenMianPGYC.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// The first load, for today (0), with isInit true; its response stores pregnant_days as
		// the right-button upper bound.
		downCurBabyInfo("0", true);
		if (!TestData.getSingleInsTestData(mContext).getCurPercent().equals("")) {
			BigDecimal bd = new BigDecimal(Double.valueOf(TestData.getSingleInsTestData(mContext).getCurPercent())).setScale(2, BigDecimal.ROUND_HALF_UP);
			isPGYCValue = true;
			texvYQYC.setText("您顺产的可能性是" + bd + " %。随时回来更新数据可以预测的更准哦。");
		} else {
			isPGYCValue = false;
			texvYQYC.setText(R.string.serfm_outtips_none);
		}
	}

	// 获取对应美女状态数据
	private void downCurBabyInfo(String preNums, final boolean isInit) {
		// The URL combines the predays string stored in BaseData with the offset. Volley delivers
		// responses on the main thread, so the listener can update views directly. Errors are
		// dropped, and the views keep their previous content.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getServiceManagerBabyInfo(mContext, BaseData.getSingleInsBaseData(mContext).getPredaysString(), preNums),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						setDownCurBabyInfo(arg0, isInit);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		requestQueue.add(stringRequest);
	}

	/**
	 * Offset of the day currently shown, as a decimal string; the arrow buttons change it and each
	 * load for today resets it.
	 */
	private String curPreDays = "0";
	/**
	 * Upper bound for the right button, taken from the last load for today. Until that response
	 * arrives it is 0, so a right step from 0 is refused, because 1 is not below 0 + 1.
	 */
	private String tCurPreDaysString = "0";

	/**
	 * 设置服务 显示信息
	 */
	private void setDownCurBabyInfo(String curBabyInfo, boolean isInit) {
		// A malformed body only logs. The article list is still requested at the end either way.
		try {
			JSONObject tmpJson = new JSONObject(curBabyInfo);
			if ("1".equals(tmpJson.optString("status"))) {
				// optString gives the data object's JSON text, which is parsed again. A missing
				// data field gives an empty string, which throws JSONException into the catch.
				JSONObject dataJsonObject = new JSONObject(tmpJson.optString("data"));
				curAid = dataJsonObject.optString("mother_article_id");
				texvMontherInfo.setText(dataJsonObject.optString("mother_property"));
				// Numbers missing from data read as 0, so the views show 0g, 0cm and 0天.
				texvBabyWeight.setText(dataJsonObject.optInt("baby_weight") + "g");
				texvBabyHeight.setText(dataJsonObject.optInt("baby_height") + "cm");
				texvBabyBirth.setText((dataJsonObject.optInt("birthday_num")) + "天");
				texvBabyTips.setText(dataJsonObject.optString("baby_grow_up"));
				texvbabyDays.setText(dataJsonObject.optString("title"));
				// Only loads for today record the bound; responses to stepping requests leave
				// both fields unchanged. Read through optInt like the numbers above, so a missing
				// or empty pregnant_days gives 0.
				if (isInit) {
					curPreDays = "" + dataJsonObject.optInt("pregnant_days");
					tCurPreDaysString = curPreDays;
				}
				texvbabyDaysd.setText(dataJsonObject.optString("str_day"));
				texvMontherTitle.setText(dataJsonObject.optString("mother_title"));
				texvBabyTitle.setText(dataJsonObject.optString("baby_title"));

				// Nothing is shown while loading and home_default is shown on error. A max width
				// and height of 0 load the image at full size, and an empty pic leaves the
				// previous header image.
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgvTitleDrab, 0, R.drawable.home_default);
				if (!TextUtils.isEmpty(dataJsonObject.optString("pic"))) {
					imageLoader.get(dataJsonObject.optString("pic"), listener, 0, 0);
				}
			} else {
				Toast.makeText(mContext, tmpJson.optString("info"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		// This runs after every status response, so the list follows curPreDays as it stands at
		// that moment.
		downCurArticalList();
	}

	/*
	 * 绑定当前文章的实例
	 */
	private void downCurArticalList() {
		// Uses curPreDays at the time of the call, so the list matches the day being stepped to.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getSerManList(mContext, BaseData.getSingleInsBaseData(mContext).getPredaysString(), curPreDays, 10),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject dJsonObject = new JSONObject(arg0);
							if ("1".equals(dJsonObject.optString("status"))) {
								// Only a status of 1 with a res array reaches the list; otherwise
								// the current list and adapter stay as they were.
								if (dJsonObject.optJSONObject("data").optJSONArray("res") != null) {
									showSerManList(dJsonObject.optJSONObject("data").optJSONArray("res"));
								}
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		requestQueue.add(stringRequest);
	}

	private void showSerManList(JSONArray jArray) {
		// The results are handed to ServiceManagerData before a new adapter replaces the old one
		// on every load; the old one's request queue is stopped.
		ServiceManagerData.getInsSerManData(mContext).queryResultList(jArray);
		if (serManArticalAdapter != null) {
			serManArticalAdapter.requestQueue.stop();
		}
		serManArticalAdapter = new SerManArticalAdapter(mContext);
		lisvCurData.setAdapter(serManArticalAdapter);
		// 添加点击事件
		lisvCurData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A missing login only adds a toast, and the detail screen opens either way.
				if (("").equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
					// 提示用户登陆后会受到奖励
					ToastMsg.showToastContent(mContext, "登陆后完成任务可获得芝麻豆奖励哦");
				}
				Intent hdIntent = new Intent(ServiceManagerFragment.this.getActivity(), HomeDetailsActivity.class);
				// The id comes from the adapter bound at the time of the tap, which belongs to the
				// latest load.
				hdIntent.putExtra("aid", serManArticalAdapter.getItem(position).getId());
				hdIntent.putExtra("isHome", 3);// home,3服务管理
				startActivity(hdIntent);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the queue of the last adapter; each earlier adapter had its queue stopped when it
		// was replaced.
		if (serManArticalAdapter != null) {
			serManArticalAdapter.requestQueue.stop();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		Intent nextIntent;
		switch (v.getId()) {
		case R.id.sml_left:// 左按钮
			// Only the exact value -1 skips the step and changes the button backgrounds.
			// The article list is requested in every case.
			int tmpNum = Integer.valueOf(curPreDays) - 1;
			// For example, from 3 the offset goes to 2 and that day loads. From 0 the result is
			// -1, so the offset stays 0 and only the backgrounds change.
			if (tmpNum != -1) {
				curPreDays = "" + tmpNum;
				downCurBabyInfo(curPreDays, false);
			} else {
				leftButton.setBackgroundResource(R.drawable.nav_btn_back_press);
				rightButton.setBackgroundResource(R.drawable.nav_btn_next_red_press);
			}
			// Requested at click time with curPreDays as just set, and, when a step was taken,
			// again once the status response arrives.
			downCurArticalList();
			break;
		case R.id.sml_right:// 右按钮
			// Stepping is allowed while the new offset is at most the recorded bound, e.g. with a
			// bound of 120, 120 loads and 121 does not; a refused step leaves curPreDays as it was.
			int tmprNum = Integer.valueOf(curPreDays) + 1;
			int tcurNum = Integer.valueOf(tCurPreDaysString);
			Log.i(TAG, "curPreDays=" + curPreDays + ",tCurPreDaysString=" + tCurPreDaysString);
			if (tmprNum < tcurNum + 1) {// 当前最大数值+1
				curPreDays = "" + tmprNum;
				downCurBabyInfo(curPreDays, false);
				// A step shows the red next background, and reaching the bound shows the plain
				// one.
				rightButton.setBackgroundResource(R.drawable.nav_btn_next_red_press);
			} else {
				rightButton.setBackgroundResource(R.drawable.nav_btn_next_press);
			}
			downCurArticalList();
			break;
		case R.id.serman_fenmianpgyc:// 粉面评估预测
			nextIntent = new Intent(getActivity(), SerFMPGYCActivity.class);
			// Tells the prediction screen whether a percentage was found on the last check.
			nextIntent.putExtra("isPGYCValue", isPGYCValue);
			startActivity(nextIntent);
			break;
		default:
			break;
		}
	}

}
