/*
 * Stand-in for the WeChat SDK's WXAPIFactory: creates the IWXAPI handle (a StandInWXAPI);
 * not the real library.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * 微信接口工厂（替身）
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}
}
