/*
 * Declares one callback, onLoadingMore, which takes no arguments and returns nothing.
 */
package com.syvevik.zmt_v001.utils;

// 上拉刷新时的接口
public interface OnRefreshListener {
	public void onLoadingMore();
}
