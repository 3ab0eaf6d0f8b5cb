/*
 * Stand-in for the WeChat SDK's WXAppExtendObject: app data carried by a message; not the real
 * library.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 应用扩展消息内容（替身）
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
