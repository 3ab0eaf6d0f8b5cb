/*
 * Holds one shop item's fields as Strings, filled through setters. Getters exist only for aid,
 * title, litpic, price, zmd_price and good_status. The remaining fields are stored but cannot be
 * read through this class.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One item of the bean shop: title, picture, prices, stock and status.
 */
public class GoodObj {

	private String aid;
	private String title;
	private String litpic;
	private String weight;
	private String body;
	/**
	 * price, trueprice and zmd_price are three separate text values. None is derived from another
	 * and none is parsed, so "" or a non-numeric string is stored as it is.
	 */
	private String price;
	private String trueprice;
	private String brand;
	private String units;
	private String infotype;
	private String uptime;
	private String zmd_price;
	private String down_time;
	/**
	 * stock_num and good_status are text too, so any in-stock or on-sale test must parse or
	 * compare them outside this class.
	 */
	private String stock_num;
	private String good_status;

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

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTrueprice(String trueprice) {
		this.trueprice = trueprice;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getZmd_price() {
		return zmd_price;
	}

	public void setZmd_price(String zmd_price) {
		this.zmd_price = zmd_price;
	}

	public void setDown_time(String down_time) {
		this.down_time = down_time;
	}

	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}

	public String getGood_status() {
		return good_status;
	}

	public void setGood_status(String good_status) {
		this.good_status = good_status;
	}
}
