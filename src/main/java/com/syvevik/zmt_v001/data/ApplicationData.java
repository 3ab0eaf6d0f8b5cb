/*
 * Records the current client id twice, in a static field for in-process reads and through BaseData
 * so that it persists in preferences.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;

public class ApplicationData {

	public static String strCidString;

	public ApplicationData() {
	}


	public void setCurCid(Context cont ,String cid){
		strCidString = cid;
		BaseData.getSingleInsBaseData(cont).setCliendIdString(cid);
	}
}
