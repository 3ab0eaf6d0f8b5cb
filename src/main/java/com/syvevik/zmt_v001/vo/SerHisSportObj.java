/*
 * Holds one exercise entry. id can only be set, while title, time_long and add_date have getters
 * and are returned as stored.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One exercise of the sport history: what, how long and when.
 */
public class SerHisSportObj {

	private String id;
	private String title;
	/**
	 * time_long is kept as text and is not parsed here.
	 */
	private String time_long;
	private String add_date;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime_long() {
		return time_long;
	}

	public void setTime_long(String time_long) {
		this.time_long = time_long;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
}
