package com.syvevik.zmt_v001.vo;

import java.util.List;

/**
 * One day of the food or prenatal-education history: the date and that day's entries.
 */
public class SerHisEatObj {

	private String add_date;
	private List<String> todayList;

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public List<String> getTodayList() {
		return todayList;
	}

	public void setTodayList(List<String> todayList) {
		this.todayList = todayList;
	}
}
