/*
 * Stand-in for the Tencent QQ SDK's IUiListener: the callback of a QQ sign-in; not the real
 * library.
 */
package com.tencent.tauth;

/**
 * QQ 登录结果回调（替身）
 */
public interface IUiListener {

	/** The QQ app answered; for a sign-in the answer is an org.json.JSONObject. */
	public void onComplete(Object response);

	public void onError(UiError error);

	public void onCancel();
}
