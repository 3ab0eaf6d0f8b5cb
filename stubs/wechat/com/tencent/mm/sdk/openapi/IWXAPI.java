/*
 * Stand-in for the WeChat SDK's IWXAPI: the handle used to register with WeChat, send it
 * requests and read its answers; not the real library. WXAPIFactory hands out StandInWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信接口（替身）
 */
public interface IWXAPI {

	/** Registers the app id with WeChat; requests are accepted only afterwards. */
	boolean registerApp(String appId);

	/** Hands req to WeChat; false when not registered. */
	boolean sendReq(BaseReq req);

	/** Reads WeChat's answer from the intent that started WXEntryActivity and hands it to handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
