/*
 * Replacement for the GifView library's GifView (an animated picture view); a small working
 * ImageView-based view, not the real library. It shows the given drawable, animating it when the
 * drawable is animatable, at the size set by setShowDimension.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 动图显示控件（替换实现）
 */
public class GifView extends ImageView {

	private int showWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int showHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the drawable resId and starts it when it is an animation. */
	public void setGifImage(int resId) {
		setImageResource(resId);
		Drawable drawable = getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	/**
	 * Size of the picture in pixels; WRAP_CONTENT (or any value below 1) keeps the picture's own
	 * size in that direction.
	 */
	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		setScaleType(width > 0 || height > 0 ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = showWidth > 0 ? resolveSize(showWidth, widthMeasureSpec) : getMeasuredWidth();
		int height = showHeight > 0 ? resolveSize(showHeight, heightMeasureSpec) : getMeasuredHeight();
		setMeasuredDimension(width, height);
	}
}
