/*
 * Holds one reply's fields as Strings. subject and gid can only be set, while message, dateline,
 * face, userid, mid and pid have getters.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One reply to a forum post.
 */
public class RepliesObj {

	private String subject;
	private String gid;
	private String message;
	private String dateline;
	private String face;
	private String userid;
	/**
	 * mid, userid and pid are separate strings that the class neither relates nor validates, so
	 * each must be set on its own.
	 */
	private String mid;
	private String pid;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
