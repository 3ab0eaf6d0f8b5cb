/*
 * Stand-in for the WeChat SDK's WXTextObject: a text message body; not the real library.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 文本消息内容（替身）
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
