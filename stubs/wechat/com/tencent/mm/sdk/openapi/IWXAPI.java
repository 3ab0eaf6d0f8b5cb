/*
 * Stand-in for the WeChat SDK's IWXAPI: the handle used to register with WeChat and send it
 * requests; not the real library. WXAPIFactory hands out StandInWXAPI.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信接口（替身）
 */
public interface IWXAPI {

	/** Registers the app id with WeChat; requests are accepted only afterwards. */
	boolean registerApp(String appId);

	/** Hands req to WeChat; false when not registered or req is incomplete. */
	boolean sendReq(BaseReq req);
}
