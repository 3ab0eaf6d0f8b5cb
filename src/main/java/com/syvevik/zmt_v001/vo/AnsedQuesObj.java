/*
 * Holds one question record with its answer and expert details in private string fields, each with
 * a plain getter and setter. Nothing is computed, checked or converted. The object returns exactly
 * what was last stored, or null for fields never set.
 */
package com.syvevik.zmt_v001.vo;

public class AnsedQuesObj {

	private String id;
	
	private String uid;
	
	private String title;
	
	private String content;
	
	private String expert_id;
	
	/**
	 * progress and str_progress are separate fields with independent setters; setting one never
	 * updates the other, so only whoever fills this object keeps the two consistent.
	 */
	private String progress;
	
	/**
	 * dateline and appraise_time are raw strings, and this class imposes no date format on them.
	 */
	private String dateline;
	
	private String answer;
	
	private String expert_name;
	
	private String expert_work;
	
	/**
	 * star is kept as text, not a number, so comparing or averaging it requires parsing by the
	 * caller.
	 */
	private String star;
	
	private String facepic;
	
	private String str_progress;
	
	private String appraise_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExpert_id() {
		return expert_id;
	}

	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getExpert_name() {
		return expert_name;
	}

	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

	public String getExpert_work() {
		return expert_work;
	}

	public void setExpert_work(String expert_work) {
		this.expert_work = expert_work;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getStr_progress() {
		return str_progress;
	}

	public void setStr_progress(String str_progress) {
		this.str_progress = str_progress;
	}

	public String getAppraise_time() {
		return appraise_time;
	}

	public void setAppraise_time(String appraise_time) {
		this.appraise_time = appraise_time;
	}
	
}
