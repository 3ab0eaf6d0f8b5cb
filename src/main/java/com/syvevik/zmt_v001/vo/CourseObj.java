/*
 * Stores one dated row of six text fields, each with a plain getter and setter and no logic
 * between them.
 */
package com.syvevik.zmt_v001.vo;

public class CourseObj {

	
	/**
	 * strDate is a string like the other fields, so this class does no date parsing or ordering.
	 */
	private String strDate;
	
	private String strKnowage;
	
	private String strMusic;
	
	private String strSport;
	
	private String strXxyl;
	
	private String strQz;

	public String getStrDate() {
		return strDate;
	}

	public void setStrDate(String strDate) {
		this.strDate = strDate;
	}

	public String getStrKnowage() {
		return strKnowage;
	}

	public void setStrKnowage(String strKnowage) {
		this.strKnowage = strKnowage;
	}

	public String getStrMusic() {
		return strMusic;
	}

	public void setStrMusic(String strMusic) {
		this.strMusic = strMusic;
	}

	public String getStrSport() {
		return strSport;
	}

	public void setStrSport(String strSport) {
		this.strSport = strSport;
	}

	public String getStrXxyl() {
		return strXxyl;
	}

	public void setStrXxyl(String strXxyl) {
		this.strXxyl = strXxyl;
	}

	public String getStrQz() {
		return strQz;
	}

	public void setStrQz(String strQz) {
		this.strQz = strQz;
	}
	
}
