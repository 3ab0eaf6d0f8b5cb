/*
 * Holds one record of seven private strings, each with a plain getter and setter and no validation
 * or conversion.
 */
package com.syvevik.zmt_v001.vo;

public class SerHisTjObj {

	/**
	 * The id field is named idString, so its accessors are getIdString and setIdString rather than
	 * getId and setId.
	 */
	private String idString;
	private String add_date;
	private String xingshi;
	/**
	 * num and longstring are strings as well, so any numeric use requires parsing by the caller,
	 * which must also handle null.
	 */
	private String num;
	private String longstring;
	private String shijian;
	private String taidong;
	
	public String getIdString() {
		return idString;
	}
	public void setIdString(String idString) {
		this.idString = idString;
	}
	public String getAdd_date() {
		return add_date;
	}
	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	public String getXingshi() {
		return xingshi;
	}
	public void setXingshi(String xingshi) {
		this.xingshi = xingshi;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getLongstring() {
		return longstring;
	}
	public void setLongstring(String longstring) {
		this.longstring = longstring;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getTaidong() {
		return taidong;
	}
	public void setTaidong(String taidong) {
		this.taidong = taidong;
	}
	
	
	
}
