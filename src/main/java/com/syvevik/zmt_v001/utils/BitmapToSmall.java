package com.syvevik.zmt_v001.utils;

import android.graphics.BitmapFactory;

/**
 * Sample size for decoding a large picture at about the size it is shown.
 */
public class BitmapToSmall {

	/**
	 * The largest power of two that keeps both sides of the decoded image at least reqWidth x
	 * reqHeight; 1 when the image (bounds in options.outWidth/outHeight) is already that small.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
