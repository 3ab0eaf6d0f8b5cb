/*
 * Holds a current-state string, a type string and an integer score, with plain getters and setters
 * and no logic of its own; the score starts at 0.
 */
package com.syvevik.zmt_v001.data;

public class CalculatePercentage {
	String cpNowState,cptype;

	
	public String getCptype() {
		return cptype;
	}
	public void setCptype(String cptype) {
		this.cptype = cptype;
	}
	public String getCpNowState() {
		return cpNowState;
	}
	public void setCpNowState(String cpNowState) {
		this.cpNowState = cpNowState;
	}
	public int getCpScore() {
		return cpScore;
	}
	public void setCpScore(int cpScore) {
		this.cpScore = cpScore;
	}
	int cpScore;
}
