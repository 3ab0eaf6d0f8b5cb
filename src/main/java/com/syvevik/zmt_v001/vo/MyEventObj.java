/*
 * Holds one calendar entry's id, class type, title and time as Strings. Each field's getter and
 * setter store and return the reference unchanged.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One course or event of a calendar day.
 */
public class MyEventObj {

	private String aid;
	/**
	 * classtype is text, and no set of allowed values is checked here.
	 */
	private String classtype;
	private String title;
	private String str_time;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStr_time() {
		return str_time;
	}

	public void setStr_time(String str_time) {
		this.str_time = str_time;
	}
}
