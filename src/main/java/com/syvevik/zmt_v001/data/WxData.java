/*
 * Process-wide singleton for the WeChat SDK: regToWx builds the IWXAPI from the stored context and
 * registers the app id, getIWXAPI returns it, and a result code string is held between
 * setWxResultCode and getWxResultCode. getIWXAPI returns null until regToWx has run.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信相关数据存储
 * */
public class WxData {
	private static Context mContext;//用于存储上下文信息
	static WxData wxData;//用于存储这个对象

	private IWXAPI apiIwxapi;//向WX注册的成员对象

	private String TAG=getClass().getSimpleName();
	
	
	public String wxResultCode;

	public static final WxData getInstanceWxData(Context context){
		if(wxData==null){
			// Locks on UserData.class, the same monitor that UserData's own singleton creation
			// uses.
			synchronized(UserData.class){
				if(wxData==null){
					
					mContext=context;
					wxData=new WxData();
					
				}
			}
		}
		return wxData;
	}
	
	public void regToWx(){
		apiIwxapi=WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
		apiIwxapi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	public IWXAPI getIWXAPI(){
		return apiIwxapi;
	}
	
	public String getWxResultCode(){
		Log.e(TAG, "getWxResultCode="+wxResultCode);
		
		return wxResultCode;
	}
	
	public void setWxResultCode(String wxResCode){
		
		// Logs the value held before the assignment below.
		Log.e(TAG, "setWxResultCode="+wxResultCode);
		
		wxResultCode=wxResCode;
	}

}
