/*
 * Holds the signed-in user's profile as plain strings, filled one field at a time through the
 * setters. Only weight, height, money and uname can be read back, through the four getters; every
 * other field is stored but never exposed by this class. No value is parsed, checked or converted
 * here, so a number such as weight or money stays exactly the text it was set to, and any field
 * whose setter is never called stays null.
 */
package com.syvevik.zmt_v001.vo;

/**
 * The signed-in user's profile as the server returns it at login, with the bound card
 * (null when none).
 */
public class UserInfo {

	/**
	 * Every field except cardinfo is a String, so a caller that needs a number must parse it where
	 * it is used and must handle null and non-numeric text there.
	 */
	private String userid_mod;
	private String face;
	private String sex;
	private String weight;
	private String joinip;
	private String exptime;
	private String join_date;
	private String andr_cid;
	private String userid;
	private String threeidvalue;
	private String rank;
	private String height;
	private String scores;
	private String logintime;
	private String checkmail;
	private String birth_status;
	private String money;
	private String safeanswer;
	private String spacesta;
	private String push_message;
	private String birth_date;
	private String uname;
	private String fromdevice;
	private String uptime;
	private String threeid;
	private String mtype;
	private String matt;
	private String safequestion;
	/**
	 * The setter stores the given CardInfo reference itself, so later changes to that object show
	 * through here.
	 */
	private CardInfo cardinfo;
	private String expires;
	private String client_id;
	private String oauth_token;

	public void setUserid_mod(String userid_mod) {
		this.userid_mod = userid_mod;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Returns the text exactly as stored, or null until setWeight has been called.
	 */
	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setJoinip(String joinip) {
		this.joinip = joinip;
	}

	public void setExptime(String exptime) {
		this.exptime = exptime;
	}

	public void setJoin_date(String join_date) {
		this.join_date = join_date;
	}

	public void setAndr_cid(String andr_cid) {
		this.andr_cid = andr_cid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setThreeidvalue(String threeidvalue) {
		this.threeidvalue = threeidvalue;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public void setCheckmail(String checkmail) {
		this.checkmail = checkmail;
	}

	public void setBirth_status(String birth_status) {
		this.birth_status = birth_status;
	}

	/**
	 * Money also stays text; nothing here rounds it or checks its format.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setSafeanswer(String safeanswer) {
		this.safeanswer = safeanswer;
	}

	public void setSpacesta(String spacesta) {
		this.spacesta = spacesta;
	}

	public void setPush_message(String push_message) {
		this.push_message = push_message;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setFromdevice(String fromdevice) {
		this.fromdevice = fromdevice;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public void setThreeid(String threeid) {
		this.threeid = threeid;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setMatt(String matt) {
		this.matt = matt;
	}

	public void setSafequestion(String safequestion) {
		this.safequestion = safequestion;
	}

	public void setCardinfo(CardInfo cardinfo) {
		this.cardinfo = cardinfo;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}
}
