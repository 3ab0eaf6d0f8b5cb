package com.syvevik.zmt_v001.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
