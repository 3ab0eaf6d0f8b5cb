/*
 * Carries one expert's details as seven private strings, each with a plain getter and setter that
 * store and return the value unchanged.
 */
package com.syvevik.zmt_v001.vo;

public class ExpertObj {

	private String eoAidString;
	
	private String eoUidString;
		
	private String eoWorkString;
	
	private String eoTitleString;
	
	private String eoHeadString;
	
	/**
	 * Accessor names follow the field names exactly, so the last two fields use getExpert_online
	 * and getStr_time while the others use the eo...String form; renaming a field means renaming
	 * its accessors for every caller.
	 */
	private String expert_online;
	
	private String str_time;

	
	public String getEoAidString() {
		return eoAidString;
	}

	public void setEoAidString(String eoAidString) {
		this.eoAidString = eoAidString;
	}

	public String getEoUidString() {
		return eoUidString;
	}

	public void setEoUidString(String eoUidString) {
		this.eoUidString = eoUidString;
	}

	public String getEoWorkString() {
		return eoWorkString;
	}

	public void setEoWorkString(String eoWorkString) {
		this.eoWorkString = eoWorkString;
	}

	public String getEoTitleString() {
		return eoTitleString;
	}

	public void setEoTitleString(String eoTitleString) {
		this.eoTitleString = eoTitleString;
	}

	public String getEoHeadString() {
		return eoHeadString;
	}

	public void setEoHeadString(String eoHeadString) {
		this.eoHeadString = eoHeadString;
	}

	public String getExpert_online() {
		return expert_online;
	}

	public void setExpert_online(String expert_online) {
		this.expert_online = expert_online;
	}

	public String getStr_time() {
		return str_time;
	}

	public void setStr_time(String str_time) {
		this.str_time = str_time;
	}
	
	
	
}
