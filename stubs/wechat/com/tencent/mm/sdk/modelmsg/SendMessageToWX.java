/*
 * Stand-in for the WeChat SDK's SendMessageToWX: the share request and its answer; not the real
 * library.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 分享消息到微信（替身）
 */
public class SendMessageToWX {

	/** Shares message; scene 0 is a chat (session), 1 the moments (timeline). */
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}
