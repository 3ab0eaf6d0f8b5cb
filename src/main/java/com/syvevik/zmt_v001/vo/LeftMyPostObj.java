/*
 * Holds one entry of three strings, strDate, strPro and strContent, with a plain getter and setter
 * for each; it has the same shape as SerHisBodyObj but is a separate type.
 */
package com.syvevik.zmt_v001.vo;

public class LeftMyPostObj {

	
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
