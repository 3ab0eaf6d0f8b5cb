/*
 * Plain data holder for one group entry, made of string fields with a getter and setter for each.
 * It has no logic, validation or conversion. Values come out exactly as assigned, and any field
 * never set reads as null.
 */
package com.syvevik.zmt_v001.vo;

public class AllPostTitleInfo {

	/**
	 * The fields have no access modifier, so classes in the same package can read and write them
	 * directly without going through the accessors.
	 */
	String groupid;
	String groupname;
		
	String des;
	String groupimg;
	String rootstoreid;
	String storeid;
	String smalltype;
	String uid;
	String creater;
	/**
	 * The is-prefixed fields are strings rather than booleans, so callers must compare their text
	 * to decide a condition.
	 */
	String ismaster;
	String issystem;
	String isindex;
	
	String ishidden;
	/**
	 * hits, threads and members are strings too, so any numeric use needs parsing by the caller,
	 * including handling of null or non-numeric text.
	 */
	String hits;
	String threads;
	String members;
	String stime;
	
	String theme;
	
	/**
	 * Each accessor is a one-line field read or write; setters accept null and simply store it.
	 */
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getGroupimg() {
		return groupimg;
	}
	public void setGroupimg(String groupimg) {
		this.groupimg = groupimg;
	}
	public String getRootstoreid() {
		return rootstoreid;
	}
	public void setRootstoreid(String rootstoreid) {
		this.rootstoreid = rootstoreid;
	}
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}
	public String getSmalltype() {
		return smalltype;
	}
	public void setSmalltype(String smalltype) {
		this.smalltype = smalltype;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public String getIsmaster() {
		return ismaster;
	}
	public void setIsmaster(String ismaster) {
		this.ismaster = ismaster;
	}
	public String getIssystem() {
		return issystem;
	}
	public void setIssystem(String issystem) {
		this.issystem = issystem;
	}
	public String getIsindex() {
		return isindex;
	}
	public void setIsindex(String isindex) {
		this.isindex = isindex;
	}
	public String getIshidden() {
		return ishidden;
	}
	public void setIshidden(String ishidden) {
		this.ishidden = ishidden;
	}
	public String getHits() {
		return hits;
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public String getThreads() {
		return threads;
	}
	public void setThreads(String threads) {
		this.threads = threads;
	}
	public String getMembers() {
		return members;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	

}
