/*
 * Holds one shared handle to the Tencent SDK, plus the last login response and its openid.
 * getInstanceTencentData must be called with a Context before regToTencent, which builds the
 * Tencent instance from that stored Context. getTencentAPI returns null until then.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.util.Log;

import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentData {

	private Tencent apiTencent;
	public String tecentRespData;
	public String tencentOpenid;

	private static Context mContext;
	static TencentData tencentData;
	private String TAG = this.getClass().getSimpleName();

	public final static TencentData getInstanceTencentData(Context context) {
		if (null == tencentData) {

			synchronized (UserData.class) {
				if (null == tencentData) {
					mContext = context;
					tencentData = new TencentData();
				}
			}
		}
		return tencentData;
	}

	public void regToTencent() {
		apiTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", mContext);
	}

	public Tencent getTencentAPI() {
		return apiTencent;
	}

	public String getTencentResultData() {

		Log.e(TAG, "getTencentResultData=" + tecentRespData);
		return tecentRespData;
	}

	/**
	 * The raw string is stored even when it isn't valid JSON; in that case the exception is logged
	 * and tencentOpenid keeps its earlier value.
	 */
	public void setTencentResultData(String tencentResCode) {

		Log.e(TAG, "tecentRespData=" + tencentResCode);
		try {
			tencentOpenid = new JSONObject(tencentResCode).optString("openid");
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		this.tecentRespData = tencentResCode;
	}

	public String getTencentOpenId() {
		return tencentOpenid;
	}

}
