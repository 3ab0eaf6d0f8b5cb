/*
 * Stand-in for the WeChat SDK's SendAuth: the sign-in request and its answer; not the real library.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信授权登录（替身）
 */
public class SendAuth {

	/** Asks WeChat to sign the user in with the given scope; state comes back unchanged. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	/** The sign-in answer: the code standing for the user's WeChat account, and the request's state. */
	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
