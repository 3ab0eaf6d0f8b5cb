/*
 * Pairs a group id with its display name. Both are Strings stored and returned unchanged, and
 * neither is checked for null or empty.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One forum group: its id and name.
 */
public class RelaObj {

	private String strGroupId;
	private String strGroupName;

	public String getStrGroupId() {
		return strGroupId;
	}

	public void setStrGroupId(String strGroupId) {
		this.strGroupId = strGroupId;
	}

	public String getStrGroupName() {
		return strGroupName;
	}

	public void setStrGroupName(String strGroupName) {
		this.strGroupName = strGroupName;
	}
}
