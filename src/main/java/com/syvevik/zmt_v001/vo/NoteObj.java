/*
 * Holds one forum post's list fields as Strings. gid, vid, smalltype and authorid can only be set.
 * The rest, including the two flag strings dingString and jingString, have getters that return the
 * stored value or null.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One forum post as listed in a group: subject, author, date, reply count and its flags.
 */
public class NoteObj {

	private String tid;
	private String subject;
	private String gid;
	private String vid;
	private String smalltype;
	private String authorid;
	private String author;
	private String dateline;
	/**
	 * replies is a count kept as text, so sorting or summing needs parsing outside this class, and
	 * a missing count stays null.
	 */
	private String replies;
	/**
	 * dingString and jingString are strings, not booleans, so callers decide which values mean a
	 * flag is set.
	 */
	private String dingString;
	private String jingString;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setSmalltype(String smalltype) {
		this.smalltype = smalltype;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getDingString() {
		return dingString;
	}

	public void setDingString(String dingString) {
		this.dingString = dingString;
	}

	public String getJingString() {
		return jingString;
	}

	public void setJingString(String jingString) {
		this.jingString = jingString;
	}
}
