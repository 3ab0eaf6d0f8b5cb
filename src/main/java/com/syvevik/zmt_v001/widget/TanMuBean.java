package com.syvevik.zmt_v001.widget;

/**
 * The danmaku (flying comment) items and their text size: each item is shown at a random size
 * from getMinTextSize() to getMinTextSize() * (1 + getRange()), in sp (TextView.setTextSize).
 */
public class TanMuBean {

	private String[] items = new String[0];
	private int minTextSize = 14;
	private float range = 0.5f;

	public String[] getItems() {
		return items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public int getMinTextSize() {
		return minTextSize;
	}

	public float getRange() {
		return range;
	}
}
