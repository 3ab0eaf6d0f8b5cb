/*
 * Plain holder of three strings, strDate, strPro and strContent, each with a getter and setter
 * that store and return the value unchanged; unset fields read as null.
 */
package com.syvevik.zmt_v001.vo;

/**
 * 身体记录变量
 */
public class SerHisBodyObj {

	private String strDate;
	
	private String strPro;

	private String strContent;
	
	public String getStrDate() {
		return strDate;
	}

	public void setStrDate(String strDate) {
		this.strDate = strDate;
	}

	public String getStrPro() {
		return strPro;
	}

	public void setStrPro(String strPro) {
		this.strPro = strPro;
	}

	public String getStrContent() {
		return strContent;
	}

	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}
	
	
	
}
