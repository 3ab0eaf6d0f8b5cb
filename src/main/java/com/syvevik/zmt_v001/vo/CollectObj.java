package com.syvevik.zmt_v001.vo;

/**
 * One row of the favourites, messages and my-posts lists of the sliding menu.
 */
public class CollectObj {

	private String aid;
	private String mid;
	private String addtime;
	private String subject;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
