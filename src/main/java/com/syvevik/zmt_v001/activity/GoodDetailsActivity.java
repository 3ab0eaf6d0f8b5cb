/*
 * Shows one exchangeable good and lets the user trade their zmd balance for it. The good's id,
 * name, image URL and zmd value arrive as intent extras. The image loads through a Volley
 * ImageLoader backed by a BitmapCache. Each onResume refetches the user info, which refreshes the
 * balance label, and the good's details, which fill title, description, stock, time left and
 * price. The buy button checks address and balance on the client before POSTing the exchange with
 * the stored OAuth token. The shared tipstatus field picks what the single dialog layout says and
 * what its OK button does.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailsActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Button butnZmdDuiHuan;
	private TextView texvBack, texvName, texvMoney, texvLast, texvLastTime,
			texvGoodPro, texvMyZMT;
	private ImageView imgvGood;
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	private Context mContext;
	public String name;
	private String gid, headurlString;
	public String money;
	/**
	 * 1 means exchanged, 2 means no address, and 3 means the exchange cannot be made. It is set
	 * before each showDialog call and read again when OK is tapped.
	 */
	int tipstatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_details);

		initWidget();
		setWidgetListener();
	}

	private void initWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		// The image loader shares the activity's request queue, so stopping the queue in onDestroy
		// also halts image loads.
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());

		gid = getIntent().getStringExtra("gid");
		name = getIntent().getStringExtra("name");
		headurlString = getIntent().getStringExtra("headurl");
		// The "zmd" extra is kept in money, while the price label is filled later from the details
		// reply.
		money = getIntent().getStringExtra("zmd");

		texvBack = (TextView) findViewById(R.id.goodd_back);
		imgvGood = (ImageView) findViewById(R.id.goodd_img);
		texvName = (TextView) findViewById(R.id.goodd_name);
		texvMoney = (TextView) findViewById(R.id.goodd_cost);
		texvGoodPro = (TextView) findViewById(R.id.goodd_pro);
		texvLast = (TextView) findViewById(R.id.goodd_last);
		texvLastTime = (TextView) findViewById(R.id.goodd_last_time);
		texvMyZMT = (TextView) findViewById(R.id.goodd_bottom_zmdprice);
		butnZmdDuiHuan = (Button) findViewById(R.id.goodd_bottom_buy);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
		butnZmdDuiHuan.setOnClickListener(this);
		ImageLoader.ImageListener imglistener = ImageLoader.getImageListener(
				imgvGood, 0, R.drawable.home_default);
		// An empty URL skips the request, and 0, 0 asks for the image at full size.
		if (!"".equals(headurlString)) {
			imageLoader.get(headurlString, imglistener, 0, 0);
		}
		// The cached balance from BaseData is shown at once, and getUserInf replaces it when its
		// reply arrives.
		texvMyZMT.setText(BaseData.getSingleInsBaseData(mContext)
				.getUserZmd());
	}


	/**
	 * Fetches the good by gid and fills the labels only when the status is "1"; errors are
	 * ignored.
	 */
	private void getCurViewData() {
		Log.i(TAG, "getUrl =" + GetImpleUrl.getGoodDetails(mContext, gid));
		StringRequest stringRequest = new StringRequest(
				GetImpleUrl.getGoodDetails(mContext, gid),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							if ("1".equals(resJsonObject.optString("status"))) {
								queryResult(resJsonObject.optJSONObject("data"));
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

	/**
	 * optString yields "" for missing keys, so absent fields show as blank labels. For example,
	 * stock_num "5" with units "box" gives "还剩 5box". Setting texvMoney here is what enables the
	 * buy check in onClick.
	 */
	private void queryResult(JSONObject dataJsonObject) {
		Log.i(TAG, "dataJson=" + dataJsonObject);
		texvName.setText(dataJsonObject.optString("title"));
		texvGoodPro.setText(dataJsonObject.optString("product_detailS"));
		texvLast.setText("还剩 " + dataJsonObject.optString("stock_num")
				+ dataJsonObject.optString("units"));
		texvLastTime.setText("还剩 " + dataJsonObject.optString("down_time"));
		texvMoney.setText(dataJsonObject.optString("zmd_price"));
	}

	private void duihuanzmd() {
		Log.i(TAG, "getUrl =" + GetImpleUrl.getChangGood());
		StringRequest stringRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				GetImpleUrl.getChangGood(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// On status "1", the balance refresh is queued before the dialog
							// opens. The dialog therefore appears before the new balance does.
							if ("1".equals(resJsonObject.optString("status"))) {
								tipstatus = 1;
								getUserInf();
								showDialog();
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
							// A reply that does not parse as JSON shows the tipstatus 3 dialog. A
							// parsed reply with another status shows nothing.
							tipstatus = 3;
							showDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", EncryptionUtils
						.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				map.put("oauth_token", BaseData.getSingleInsBaseData(
						mContext).getStrCurOauth());
				// The good's id is sent under the key "aid".
				map.put("aid", gid);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Refreshes the user record from the "data" object of the reply, then rereads the balance
	 * label from BaseData. An empty response is skipped.
	 */
	private void getUserInf() {
		StringRequest uRequest = new StringRequest(GetImpleUrl
				.getUserInfo(mContext),
				new com.android.volley.Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							try {
								JSONObject resJsonObject = new JSONObject(response);
								UserData.getInstanceUserData(mContext)
										.queryRefreshUserD(
												resJsonObject
														.optJSONObject("data"));
								texvMyZMT
										.setText(BaseData
												.getSingleInsBaseData(mContext)
												.getUserZmd());
							} catch (JSONException e) {
								Log.e(TAG, e.toString());
							}
						}
					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		requestQueue.add(uRequest);

	}

	private void showDialog() {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Window window = dialog.getWindow();
		// The custom layout is set after show(), once the dialog window has been created, so it
		// replaces the default content.
		dialog.show();
		window.setContentView(R.layout.goodd_alertdialog);
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		ImageView imgvTips = (ImageView) window
				.findViewById(R.id.goodd_tips_img);
		TextView texvTips = (TextView) window
				.findViewById(R.id.goodd_tips_tips);
		Button butnCancel = (Button) window.findViewById(R.id.goodd_tips_cancel);

		Button butnOK = (Button) window.findViewById(R.id.goodd_tips_ok);
		// Each status sets an icon, a message and whether Cancel shows. Any other value leaves the
		// layout as inflated.
		if (tipstatus == 2) {
			imgvTips.setImageResource(R.drawable.xingzuo_icon_5);
			butnCancel.setVisibility(View.VISIBLE);
			texvTips.setText("请先去填写您的收货地址");

		} else if (tipstatus == 1) {
			imgvTips.setImageResource(R.drawable.xingzuo_icon_7);
			butnCancel.setVisibility(View.GONE);
			texvTips.setText("兑换成功");
		} else if (tipstatus == 3) {
			imgvTips.setImageResource(R.drawable.xingzuo_icon_6);
			texvTips.setText("无法兑换\n您目前的芝麻豆不够哦");
			butnCancel.setVisibility(View.GONE);
		}

		butnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		butnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every case reaches the cancel below. Status 1 also finishes the activity, and
				// status 2 opens AddAddressActivity while this activity stays open.
				switch (tipstatus) {
				case 1:
					dialog.cancel();
					finish();
					break;
				case 2:
					Intent addAddrIntent = new Intent(GoodDetailsActivity.this,AddAddressActivity.class);
					startActivity(addAddrIntent);
					break;
				case 3:
					dialog.cancel();
					break;

				default:
					break;
				}
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both fetches run on every resume, including the return from AddAddressActivity.
		getUserInf();
		getCurViewData();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goodd_back:
			finish();
			break;
		// The address check comes first, and only an empty string counts as missing. Then, once the
		// details have filled the price, the balance is compared with it, both parsed from their
		// labels; before that a tap does nothing. Balance "100" against
		// price "120" gives tipstatus 3, while "120" against "120" goes ahead with the exchange.
		case R.id.goodd_bottom_buy:
			if ("".equals(BaseData.getSingleInsBaseData(mContext)
					.getUserAddresss())) {
				tipstatus = 2;
				showDialog();
			} else if (texvMoney.length() > 0) {
				if (Integer.valueOf(texvMyZMT.getText().toString()) < Integer
						.valueOf(texvMoney.getText().toString())) {
					tipstatus = 3;
					showDialog();
				} else {
					duihuanzmd();
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers so no further queued requests run after the activity is
		// gone.
		requestQueue.stop();
	}

}
