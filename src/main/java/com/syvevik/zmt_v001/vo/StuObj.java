package com.syvevik.zmt_v001.vo;

/**
 * One attendee of a course, shown by picture.
 */
public class StuObj {

	private String id;
	private String mid;
	private String face_pic;

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFace_pic() {
		return face_pic;
	}

	public void setFace_pic(String face_pic) {
		this.face_pic = face_pic;
	}
}
