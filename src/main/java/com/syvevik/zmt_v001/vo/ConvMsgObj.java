/*
 * Holds one conversation message's fields as Strings. id and uid can be set but have no getter.
 * is_expert is text, not a boolean, so callers compare its value themselves.
 */
package com.syvevik.zmt_v001.vo;

/**
 * One message of a question-and-answer conversation with an expert.
 */
public class ConvMsgObj {

	private String content;
	private String dateline;
	private String facepic;
	private String id;
	/**
	 * pic and facepic are stored separately, and either may be null if it was never set.
	 */
	private String pic;
	private String uid;
	private String is_expert;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIs_expert() {
		return is_expert;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}
}
