package com.syvevik.zmt_v001.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.syvevik.zmt_v001.utils.ScreenUtils;

/**
 * Animations for the danmaku items.
 */
public class AnimationHelper {

	/** Time to cross one screen width, in ms. */
	private static final int SCREEN_DURATION = 4000;

	/**
	 * A linear move from x fromX to x toX (pixels), at one screen width per 4 seconds, so longer
	 * ways take longer; the view stays where it ends.
	 */
	public static Animation createTranslateAnim(Context context, int fromX, int toX) {
		TranslateAnimation tlAnim = new TranslateAnimation(fromX, toX, 0, 0);
		int screenWidth = Math.max(1, ScreenUtils.getScreenWidth(context));
		tlAnim.setDuration((long) Math.abs(toX - fromX) * SCREEN_DURATION / screenWidth);
		tlAnim.setInterpolator(new LinearInterpolator());
		tlAnim.setFillAfter(true);
		return tlAnim;
	}
}
