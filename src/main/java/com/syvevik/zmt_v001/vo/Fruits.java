/*
 * Holds one fruit entry made of an int id, two strings and an int frPng, each with a plain getter
 * and setter.
 */
package com.syvevik.zmt_v001.vo;

public class Fruits {

	private int frId;
	
	private String frName;
	
	private String frPro;
	
	/**
	 * frId and frPng are primitives, so they read 0 rather than null until they are set.
	 */
	private int frPng ;

	public String getFrName() {
		return frName;
	}

	public void setFrName(String frName) {
		this.frName = frName;
	}

	public String getFrPro() {
		return frPro;
	}

	public void setFrPro(String frPro) {
		this.frPro = frPro;
	}

	public int getFrId() {
		return frId;
	}

	public void setFrId(int frId) {
		this.frId = frId;
	}

	public int getFrPng() {
		return frPng;
	}

	public void setFrPng(int frPng) {
		this.frPng = frPng;
	}

}
