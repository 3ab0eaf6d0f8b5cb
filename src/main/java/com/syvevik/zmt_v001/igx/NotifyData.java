/*
 * Holds three strings in one shared instance, which getSingleInsNotiData creates on its first call
 * and returns on every later call. Callers write and read the strings only through the plain
 * getters and setters, so whatever one caller sets, every other caller reads.
 */
package com.syvevik.zmt_v001.igx;

import android.content.Context;

public class NotifyData {
	public String noCodeString;
	public String noNameString;
	public String noExpertString;
	static NotifyData notifyData;
	
	public static NotifyData getSingleInsNotiData(Context cont){
		if (notifyData == null) {
			synchronized (NotifyData.class) {
				notifyData = new NotifyData();
			}
		}
		return notifyData;
	}

	public String getNoCodeString() {
		return noCodeString;
	}

	public void setNoCodeString(String noCodeString) {
		this.noCodeString = noCodeString;
	}

	public String getNoNameString() {
		return noNameString;
	}

	public void setNoNameString(String noNameString) {
		this.noNameString = noNameString;
	}

	public String getNoExpertString() {
		return noExpertString;
	}

	public void setNoExpertString(String noExpertString) {
		this.noExpertString = noExpertString;
	}
}
