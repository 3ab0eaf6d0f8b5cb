/*
 * Holds one scheduled course's fields as Strings. id, mid and dtime can only be set, while aid,
 * title, str_dtime, str_time, status and classroom have getters. dtime and str_dtime are stored
 * independently, so setting one never changes the other.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One course of the user's schedule, with its room, times and booking status.
 */
public class MyCourseObj {

	private String id;
	private String mid;
	private String dtime;
	private String aid;
	private String title;
	private String str_dtime;
	private String str_time;
	/**
	 * status is kept as text and is not checked against any set of values.
	 */
	private String status;
	private String classroom;

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStr_dtime() {
		return str_dtime;
	}

	public void setStr_dtime(String str_dtime) {
		this.str_dtime = str_dtime;
	}

	public String getStr_time() {
		return str_time;
	}

	public void setStr_time(String str_time) {
		this.str_time = str_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getClassroom() {
		return classroom;
	}

	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}
}
