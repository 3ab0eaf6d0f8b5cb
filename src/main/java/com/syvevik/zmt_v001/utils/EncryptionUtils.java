/*
 * Both methods run their input through the MD5 helper twice. gethomeCidSecret first appends a
 * fixed salt to BaseData's stored web secret.
 */
package com.syvevik.zmt_v001.utils;

import android.content.Context;

import com.syvevik.zmt_v001.data.BaseData;

public class EncryptionUtils {
	public static String gethomeCidSecret(Context cont){
		MD5 md5 = new MD5();
		String oldString = BaseData.getSingleInsBaseData(cont).getStrWebSecret() + "YOUR_SECRET_SALT";
		
		return md5.GetMD5Code(md5.GetMD5Code(oldString));
	}
	
	public static String getWxLoginId(String wxLogin){
		MD5 wxmdMd5 = new MD5();
		return wxmdMd5.GetMD5Code(wxmdMd5.GetMD5Code(wxLogin));
	}
}
