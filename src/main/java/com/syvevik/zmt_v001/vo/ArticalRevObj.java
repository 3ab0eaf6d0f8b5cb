/*
 * Carries one comment's fields as plain Strings. Every field except mid has a getter, so mid can
 * be set but not read back here.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One reader comment under an article: who wrote it, when, the text and its like counts.
 */
public class ArticalRevObj {

	private String id;
	private String username;
	private String mid;
	private String face;
	private String dtime;
	private String msg;
	private String good;
	private String mgood;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getDtime() {
		return dtime;
	}

	public void setDtime(String dtime) {
		this.dtime = dtime;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * good and mgood are counts kept as text. Arithmetic or sorting needs parsing by the caller,
	 * and a missing value stays null rather than "0".
	 */
	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getMgood() {
		return mgood;
	}

	public void setMgood(String mgood) {
		this.mgood = mgood;
	}
}
