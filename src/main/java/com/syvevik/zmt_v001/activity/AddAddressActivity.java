/*
 * Edits the receiving address and takes part in a round trip through the area pick. Without
 * isvalue, getCurAddress fills the form from the server. With isvalue, the picked names and codes
 * come from the intent extras and the typed fields from BaseData. Tapping the area row stashes the
 * typed fields in BaseData, starts ProvinceActivity and closes this screen; the pick then opens a
 * fresh instance of this screen. The six place fields are shared by showArea, queryAddress and
 * saveAddress, and getParams reads them when the save request is sent.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.ProvinceActivity;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The receiving address. Started plainly it loads the stored address (user.php Address); started
 * by AreaActivity or QuActivity ("isvalue" with the strProv/strArea/strQu names and codes) it shows
 * the picked place and restores the fields typed before the pick. Saving posts ModAddress with
 * realname, mobile, zipcode, address, the codes province, city, area and the names str_province,
 * str_city, str_area (the keys Address answers with).
 */
public class AddAddressActivity extends Activity implements View.OnClickListener {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private RequestQueue requestQueue;

	private TextView texvBack, texvSave, texvArea;
	private RelativeLayout rlayChoiseArea;
	private EditText editName, editDetails, editZipCode, editPhone;

	/**
	 * These start empty, so a form saved before any pick or load sends empty place values.
	 */
	private String strProvName = "", strAreaName = "", strQuName = "";
	private String strProvCode = "", strAreaCode = "", strQuCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		// initWidget must run first, because setWidgetListener uses the views and mContext and may
		// start a request at once.
		initWidget();
		setWidgetListener();
	}

	private void initWidget() {
		mContext = this;
		// A single queue serves both the load and the save request.
		requestQueue = Volley.newRequestQueue(mContext);
		texvBack = (TextView) findViewById(R.id.back_addaddr);
		texvSave = (TextView) findViewById(R.id.save_addaddr);
		editName = (EditText) findViewById(R.id.addaddr_peoplename);
		rlayChoiseArea = (RelativeLayout) findViewById(R.id.addaddr_choise_area);
		texvArea = (TextView) findViewById(R.id.addaddr_choise_areade);
		editDetails = (EditText) findViewById(R.id.addaddr_addr_details);
		editZipCode = (EditText) findViewById(R.id.addaddr_addr_code);
		editPhone = (EditText) findViewById(R.id.addaddr_phone);
	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
		texvSave.setOnClickListener(this);
		rlayChoiseArea.setOnClickListener(this);

		Intent intent = getIntent();
		// A missing extra means false, which is the plain start that loads the stored address.
		if (intent.getBooleanExtra("isvalue", false)) {
			strProvName = intent.getStringExtra("strProvName");
			strAreaName = intent.getStringExtra("strAreaName");
			strQuName = intent.getStringExtra("strQuName");
			strProvCode = intent.getStringExtra("strProvCode");
			strAreaCode = intent.getStringExtra("strAreaCode");
			strQuCode = intent.getStringExtra("strQuCode");
			showArea();
			// These are the fields stashed by the area-row tap before the pick started.
			Map<String, String> typed = BaseData.getSingleInsBaseData(mContext).getAddAddressInfo();
			editName.setText(typed.get("addtmp_name"));
			editDetails.setText(typed.get("addtmp_details"));
			editZipCode.setText(typed.get("addtmp_zipcode"));
			editPhone.setText(typed.get("addtmp_phone"));
		} else {
			getCurAddress();
		}
	}

	private void showArea() {
		// trim drops the outer separators when names are missing; for example, "P", "A" and ""
		// give "P A " and show "P A".
		texvArea.setText((strProvName + " " + strAreaName + " " + strQuName).trim());
	}

	/**
	 * Fills the form from the stored address; status other than "1" or no "data" leaves it empty.
	 */
	private void getCurAddress() {
		// The two-argument StringRequest is a GET. Volley delivers its answer on the main thread,
		// so queryAddress can set the views directly.
		StringRequest addrRequest = new StringRequest(
				GetImpleUrl.getReceiveAddress(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							JSONObject data = resJsonObject.optJSONObject("data");
							// A status other than "1", or no data object, leaves the form as it
							// is; optJSONObject returns null instead of throwing.
							if ("1".equals(resJsonObject.optString("status")) && data != null) {
								queryAddress(data);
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
				});
		requestQueue.add(addrRequest);
	}

	private void queryAddress(JSONObject data) {
		editName.setText(data.optString("realname"));
		editDetails.setText(data.optString("address"));
		editZipCode.setText(data.optString("zipcode"));
		editPhone.setText(data.optString("mobile"));
		// The str_* keys hold the place names and the plain keys hold their codes, the same
		// pairing saveAddress posts.
		strProvName = data.optString("str_province");
		strAreaName = data.optString("str_city");
		strQuName = data.optString("str_area");
		strProvCode = data.optString("province");
		strAreaCode = data.optString("city");
		strQuCode = data.optString("area");
		showArea();
		// The address string is stored in BaseData only when a province name came back.
		if (!TextUtils.isEmpty(strProvName)) {
			BaseData.getSingleInsBaseData(mContext).setUserAddresss(
					strProvName + " " + strAreaName + strQuName);
		}
	}

	/**
	 * Posts the form; on status "1" the address is stored for the exchange check and the screen
	 * closes.
	 */
	private void saveAddress() {
		// The fields are read once at tap time and made final so getParams can send them later.
		final String strName = editName.getText().toString().trim();
		final String strDetails = editDetails.getText().toString().trim();
		final String strZipCode = editZipCode.getText().toString().trim();
		final String strPhone = editPhone.getText().toString().trim();
		StringRequest saveRequest = new StringRequest(
				com.android.volley.Request.Method.POST,
				GetImpleUrl.setReceiveAddress(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							if ("1".equals(resJsonObject.optString("status"))) {
								BaseData.getSingleInsBaseData(mContext).setUserAddresss(
										strProvName + " " + strAreaName + strQuName);
								// Clears the stash so the next area pick does not bring back old
								// typed fields.
								BaseData.getSingleInsBaseData(mContext).setAddAddressInfo("", "", "", "");
								ToastMsg.showToastContent(mContext, "收货地址已保存");
								// Closing only on status "1" keeps the form open for a retry after
								// a rejected save.
								finish();
							} else {
								ToastMsg.showToast(mContext, resJsonObject.optString("status"),
										resJsonObject.optString("info"));
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure the form stays filled and only a toast is shown.
						ToastMsg.showToastContent(mContext, "网络异常，请稍后再试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", EncryptionUtils
						.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				map.put("realname", strName);
				map.put("mobile", strPhone);
				map.put("zipcode", strZipCode);
				map.put("address", strDetails);
				// Codes and names come in pairs from the same pick or load, so each code matches
				// its name.
				map.put("province", strProvCode);
				map.put("city", strAreaCode);
				map.put("area", strQuCode);
				map.put("str_province", strProvName);
				map.put("str_city", strAreaName);
				map.put("str_area", strQuName);
				return map;
			}
		};
		requestQueue.add(saveRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_addaddr:
			finish();
			break;
		case R.id.save_addaddr:
			saveAddress();
			break;
		case R.id.addaddr_choise_area:
			// The pick ends in a new AddAddressActivity, so the typed fields wait in BaseData.
			BaseData.getSingleInsBaseData(mContext).setAddAddressInfo(
					editName.getText().toString(), editDetails.getText().toString(),
					editZipCode.getText().toString(), editPhone.getText().toString());
			startActivity(new Intent(this, ProvinceActivity.class));
			// Closing here means that, once the pick opens the new form, only one form screen is
			// on the back stack.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause.
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
