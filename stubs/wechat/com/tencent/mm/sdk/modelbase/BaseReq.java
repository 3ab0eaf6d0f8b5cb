/*
 * Stand-in for the WeChat SDK's BaseReq: the base of requests sent through IWXAPI.sendReq;
 * not the real library.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 发往微信的请求（替身）
 */
public abstract class BaseReq {

	/** Identifies the request; chosen by the caller. */
	public String transaction;
}
