/*
 * Wraps one history record. id, mid, type and test_ids are set-only Strings, while add_date and
 * the nested articles object have getters. articles holds the SerBodyArticalObj reference as
 * passed, so changes made through that object show here too.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One body record of the history: its date, type and the measured values in articles.
 */
public class SerBodyObj {

	private String id;
	private String mid;
	private String type;
	private String test_ids;
	private String add_date;
	/**
	 * Stays null until setArticles is called.
	 */
	private SerBodyArticalObj articles;

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTest_ids(String test_ids) {
		this.test_ids = test_ids;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public SerBodyArticalObj getArticles() {
		return articles;
	}

	public void setArticles(SerBodyArticalObj articles) {
		this.articles = articles;
	}
}
