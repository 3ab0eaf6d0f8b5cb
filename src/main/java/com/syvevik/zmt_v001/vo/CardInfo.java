/*
 * Receives a card's fields as Strings through setters only. The class declares no getter, so
 * nothing set here can be read back through it. Each value, including times, counts and the
 * redirect address, is stored exactly as passed, with no parsing, trimming or null check.
 */
package com.syvevik.zmt_v001.vo;

/**
 * The member card bound to the user (the "cardinfo" object of the user data).
 */
public class CardInfo {

	/**
	 * begintime and endtime stay in whatever text form the caller gives, so comparing them needs
	 * parsing outside this class.
	 */
	private String endtime;
	private String cardtype;
	private String templet;
	private String shop;
	private String begintime;
	private String tel;
	private String bund_mid;
	private String aid;
	private String cardtype_str;
	/**
	 * remainder and num are text as well, so an empty or non-numeric value is accepted as it is.
	 */
	private String remainder;
	private String title;
	private String num;
	private String redirecturl;
	private String typeid;
	private String userip;
	private String shop_str;

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setTemplet(String templet) {
		this.templet = templet;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setBund_mid(String bund_mid) {
		this.bund_mid = bund_mid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setCardtype_str(String cardtype_str) {
		this.cardtype_str = cardtype_str;
	}

	public void setRemainder(String remainder) {
		this.remainder = remainder;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setRedirecturl(String redirecturl) {
		this.redirecturl = redirecturl;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setUserip(String userip) {
		this.userip = userip;
	}

	public void setShop_str(String shop_str) {
		this.shop_str = shop_str;
	}
}
