/*
 * Handles the three outcomes of a QQ authorization dialog. On completion it stores the raw
 * response text in TencentData and passes the same text to QQLogin for the server login; on error
 * or cancel it only logs and shows a toast. The Context given to the constructor serves every
 * toast and both singleton lookups.
 */
package com.syvevik.zmt_v001.tencentapi;

import android.content.Context;
import android.util.Log;

import com.syvevik.zmt_v001.data.TencentData;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ登录回调：授权成功后保存QQ返回的数据并向服务器登录
 */
public class BaseUIListener implements IUiListener {

	/**
	 * The tag is the runtime class's simple name, so a subclass logs under its own name.
	 */
	private String TAG = getClass().getSimpleName();
	private Context mContext;

	public BaseUIListener(Context context) {
		mContext = context;
	}

	@Override
	public void onComplete(Object response) {
		// A null response counts as a failed login, so nothing is saved or sent.
		if (response == null) {
			ToastMsg.showToastContent(mContext, "QQ登录失败");
			return;
		}
		// 返回数据含有令牌，不记录内容
		Log.i(TAG, "qq onComplete");
		String qqResult = response.toString();
		// The result is saved first, then qqLogin is called with the same text and the "qq" type.
		TencentData.getInstanceTencentData(mContext).setTencentResultData(qqResult);
		QQLogin.getInstanceQQLogin(mContext).qqLogin(qqResult, "qq");
	}

	@Override
	public void onError(UiError e) {
		Log.e(TAG, "qq onError=" + e);
		ToastMsg.showToastContent(mContext, "QQ登录失败");
	}

	@Override
	public void onCancel() {
		Log.i(TAG, "qq onCancel");
		ToastMsg.showToastContent(mContext, "已取消QQ登录");
	}
}
