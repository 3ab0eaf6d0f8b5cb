/*
 * Stand-in for the WeChat SDK's API object behind IWXAPI; not the real library, no WeChat app
 * is reached. sendReq keeps every request it accepts (registered app, complete request) in a
 * log shared by all instances, so tests read what WeChat was sent:
 *   StandInWXAPI.getLastReq()   the last accepted request (null if none),
 *   StandInWXAPI.getSentReqs()  all accepted requests, oldest first,
 *   StandInWXAPI.clearSentReqs() empties the log.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信接口实现（替身）：记录发给微信的请求
 */
public class StandInWXAPI implements IWXAPI {

	private static final List<BaseReq> sentReqs = new ArrayList<BaseReq>();

	private final String appId;
	private boolean registered;

	StandInWXAPI(String appId) {
		this.appId = appId;
	}

	/** Succeeds for the app id this handle was created with (any non-empty id if none was given). */
	@Override
	public boolean registerApp(String appId) {
		if (appId == null || appId.length() == 0) {
			return false;
		}
		if (this.appId != null && this.appId.length() > 0 && !this.appId.equals(appId)) {
			return false;
		}
		registered = true;
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!registered || req == null || !req.checkArgs()) {
			return false;
		}
		synchronized (sentReqs) {
			sentReqs.add(req);
		}
		return true;
	}

	public static BaseReq getLastReq() {
		synchronized (sentReqs) {
			return sentReqs.isEmpty() ? null : sentReqs.get(sentReqs.size() - 1);
		}
	}

	public static List<BaseReq> getSentReqs() {
		synchronized (sentReqs) {
			return new ArrayList<BaseReq>(sentReqs);
		}
	}

	public static void clearSentReqs() {
		synchronized (sentReqs) {
			sentReqs.clear();
		}
	}
}
