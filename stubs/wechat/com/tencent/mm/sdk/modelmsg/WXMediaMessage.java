/*
 * Stand-in for the WeChat SDK's WXMediaMessage: a message to share, wrapping one media object;
 * not the real library.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * 微信多媒体消息（替身）
 */
public class WXMediaMessage {

	/** The content of a message (text, app data, ...). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;
}
