/*
 * Holds one article's server fields as Strings, with no parsing or checks, and a field never set
 * stays null. Getters exist only for aid, pic1, title, video1_long and small_pic. The other fields
 * can be set but are not read back through this class.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One article of the home and education lists, as the server sends it: id, title, pictures,
 * media links and dates, all Strings.
 */
public class ArticalObj {

	private String aid;
	private String info;
	private String pic1;
	private String vide1;
	private String sound1;
	private String artype;
	private String viewsort;
	private String fromer;
	private String title;
	private String senddate;
	private String video1_long;
	private String small_pic;

	/**
	 * Each getter returns the stored reference unchanged, or null if its setter was never called.
	 */
	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setVide1(String vide1) {
		this.vide1 = vide1;
	}

	public void setSound1(String sound1) {
		this.sound1 = sound1;
	}

	public void setArtype(String artype) {
		this.artype = artype;
	}

	public void setViewsort(String viewsort) {
		this.viewsort = viewsort;
	}

	public void setFromer(String fromer) {
		this.fromer = fromer;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public String getVideo1_long() {
		return video1_long;
	}

	public void setVideo1_long(String video1_long) {
		this.video1_long = video1_long;
	}

	public String getSmall_pic() {
		return small_pic;
	}

	public void setSmall_pic(String small_pic) {
		this.small_pic = small_pic;
	}
}
