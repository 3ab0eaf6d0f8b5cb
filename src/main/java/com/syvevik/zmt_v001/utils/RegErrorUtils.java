/*
 * Turns a registration error code from the server into a message to show the user. Any code not
 * listed gets the generic failure message.
 */
package com.syvevik.zmt_v001.utils;

public class RegErrorUtils {
	/**
	 * errorCode must not be null, because equals is called on it. For example, "200011" returns
	 * the message about passwords of 6 to 16 characters.
	 */
	public static String regErrorCase( String errorCode){
		String strReturnString;
		if (errorCode.equals("200001")) {
			strReturnString = "请输入合法的手机号";
		} else if(errorCode.equals("200008")){
			strReturnString = "激活码输入错误";
		} else if(errorCode.equals("200002")){
			strReturnString = "您的手机号已经注册了";
		} else if(errorCode.equals("200009")){
			strReturnString = "验证码错误或验证码已过期(过期时间30分钟)";
		}else if(errorCode.equals("200010")){
			strReturnString = "验证未成功，请重新验证";
		}else if(errorCode.equals("200011")){
			strReturnString = "密码必须是6-16个字符";
		}else if(errorCode.equals("200014")){
			strReturnString = "注册未成功，可重新注册";
		} else {
			strReturnString = "注册失败";
		}
		return strReturnString;
	}
}
