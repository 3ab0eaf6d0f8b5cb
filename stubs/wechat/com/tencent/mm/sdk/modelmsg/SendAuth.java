/*
 * Stand-in for the WeChat SDK's SendAuth: the sign-in request; not the real library.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信授权登录（替身）
 */
public class SendAuth {

	/** Asks WeChat to sign the user in with the given scope; state comes back unchanged. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public boolean checkArgs() {
			return scope != null && scope.length() > 0;
		}
	}
}
