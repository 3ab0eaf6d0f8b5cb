/*
 * Stand-in for the WeChat SDK's BaseResp: the base of WeChat's answers; not the real library.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 微信返回的结果（替身）
 */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
