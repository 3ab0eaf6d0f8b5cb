/*
 * Stand-in for the Tencent QQ SDK's UiError: the error handed to IUiListener.onError; not the
 * real library.
 */
package com.tencent.tauth;

/**
 * QQ 登录错误（替身）
 */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "UiError " + errorCode + ": " + errorMessage
				+ (errorDetail == null ? "" : " (" + errorDetail + ")");
	}
}
