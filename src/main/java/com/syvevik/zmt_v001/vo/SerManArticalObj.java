/*
 * Holds one pregnancy-manager task's fields as Strings, and every field except shorttitle has a
 * getter. Values are stored and returned unchanged, with no parsing or null checks.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One task of the pregnancy manager: title, text and how much of it is done.
 */
public class SerManArticalObj {

	private String id;
	private String arinfo;
	private String shorttitle;
	private String title;
	private String typeid;
	/**
	 * complete_num and completed are stored independently and nothing here derives one from the
	 * other, so each keeps whatever text was last set.
	 */
	private String complete_num;
	private String completed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArinfo() {
		return arinfo;
	}

	public void setArinfo(String arinfo) {
		this.arinfo = arinfo;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getComplete_num() {
		return complete_num;
	}

	public void setComplete_num(String complete_num) {
		this.complete_num = complete_num;
	}

	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}
}
