/*
 * Handles WeChat's callback after a login request or an article share. onCreate hands the incoming
 * intent to the shared WeChat API, with this activity as the handler, and finishes at once. onResp
 * then reads the wx-login flag kept in BaseData to tell the two cases apart. A failed response
 * only shows a toast. A successful login is passed to QQLogin as a "wx" login, and a successful
 * share posts a reward request whose answer is shown as a toast.
 */
package com.syvevik.zmt_v001.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.WxData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.tencentapi.QQLogin;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信返回结果：微信登录(setWxLoginReq(true))或分享文章后由微信启动
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private String TAG = getClass().getSimpleName();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Responses reach onResp through this handler, and finish follows at once, so the activity
		// never shows a screen of its own.
		WxData.getInstanceWxData(this).getIWXAPI().handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// This flag alone tells a login answer from a share answer, so it also picks the failure
		// text.
		boolean isLogin = BaseData.getSingleInsBaseData(mContext).isWxLoginReq();
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			ToastMsg.showToastContent(mContext, isLogin ? "微信登录失败" : "分享失败");
		} else if (isLogin) {
			// 微信登录：同QQ登录，类型为wx，code作为openid
			QQLogin.getInstanceQQLogin(mContext).qqLogin(new JSONObject(
					Collections.singletonMap("openid", ((SendAuth.Resp) resp).code)).toString(), "wx");
		} else {
			shareToAddZmd();
		}
	}

	/**
	 * 分享成功，增加妈妈币
	 */
	private void shareToAddZmd() {
		StringRequest stringRequest = new StringRequest(Method.POST, GetImpleUrl.shareToAddZmdString(), new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject resJsonObject = new JSONObject(response);
					// Only status "1" counts as success. The toast shows the value of the rule
					// named ZMT_RULE[4] as the amount gained.
					if ("1".equals(resJsonObject.optString("status"))) {
						ToastMsg.showToastContent(mContext, "+" + BaseData.getSingleInsBaseData(mContext)
								.getZmtRule(ZmtConfig.ZMT_RULE[4]) + "斤");
					} else {
						// Any other status goes to showToast together with the server's info text.
						// JSON that cannot be parsed is only logged.
						ToastMsg.showToast(mContext, resJsonObject.optString("status"), resJsonObject.optString("info"));
					}
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "onErrorResponse error=" + error.toString());
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				// The current oauth token from BaseData tells the server which user earns the
				// reward.
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				return map;
			}
		};
		// Each share builds a new request queue for its single request.
		Volley.newRequestQueue(mContext).add(stringRequest);
	}
}
