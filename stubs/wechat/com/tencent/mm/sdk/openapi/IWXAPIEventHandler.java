/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: receives WeChat's answers through
 * IWXAPI.handleIntent; not the real library.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信回调（替身）
 */
public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
