/*
 * Stand-in for the WeChat SDK's API object behind IWXAPI; not the real library, no WeChat app
 * is reached. Once registerApp was called, sendReq plays the WeChat app's part: it keeps the
 * request (StandInWXAPI.getLastReq(), so tests read what WeChat was sent) and answers by starting
 * the app's WXEntryActivity with the answer in its extras, which handleIntent reads back:
 *   a SendAuth.Req gets a SendAuth.Resp with the request's state ("state") and the code of this
 *   machine's WeChat account, the Java system property "wx.code" ("code"); without it, an error
 *   ("errCode" ERR_AUTH_DENIED);
 *   a SendMessageToWX.Req gets a successful SendMessageToWX.Resp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * 微信接口实现（替身）：回答发给微信的请求
 */
public class StandInWXAPI implements IWXAPI {

	private static BaseReq lastReq;

	private final Context context;
	private boolean registered;

	StandInWXAPI(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		registered = true;
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!registered) {
			return false;
		}
		lastReq = req;
		Intent answer = new Intent().setClassName(context.getPackageName(),
				context.getPackageName() + ".wxapi.WXEntryActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (req instanceof SendAuth.Req) {
			String code = System.getProperty("wx.code");
			answer.putExtra("state", ((SendAuth.Req) req).state);
			if (code == null || code.trim().length() == 0) {
				answer.putExtra("errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
			} else {
				answer.putExtra("code", code.trim());
			}
		}
		context.startActivity(answer);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		BaseResp resp = new SendMessageToWX.Resp();
		if (intent.hasExtra("state")) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.state = intent.getStringExtra("state");
			auth.code = intent.getStringExtra("code");
			resp = auth;
		}
		resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}

	public static BaseReq getLastReq() {
		return lastReq;
	}
}
