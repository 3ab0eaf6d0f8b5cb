package com.syvevik.zmt_v001;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.syvevik.zmt_v001.data.ApplicationData;
import com.syvevik.zmt_v001.data.WxData;
import com.syvevik.zmt_v001.service.InitService;

/**
 * The app's start: hands the push client id on, fetches the app key and web secret, and
 * registers with WeChat, once each time the app starts.
 */
public class ZmtApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		new ApplicationData().setCurCid(this, PushManager.getInstance().getClientid(this));
		InitService.initImpl(this);
		WxData.getInstanceWxData(this).regToWx();
	}
}
