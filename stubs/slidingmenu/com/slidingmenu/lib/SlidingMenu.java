/*
 * Replacement for the SlidingMenu UI library's SlidingMenu (a left side menu behind the
 * activity's content); a small working FrameLayout-based view, not the real library.
 * attachToActivity moves the activity's content into this view, on top of the menu that setMenu
 * inflates, so the activity's findViewById finds the menu's views; toggle slides the content
 * right by the behind width to show the menu, and back.
 */
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单（替换实现）
 */
public class SlidingMenu extends FrameLayout {

	/** The menu lies at the left edge. */
	public static final int LEFT = 0;
	/** attachToActivity slides the activity's content view (not the whole window). */
	public static final int SLIDING_CONTENT = 1;

	private static final int SLIDE_DURATION_MS = 250;

	private final FrameLayout menuFrame;
	private final FrameLayout contentFrame;

	private boolean menuShowing;
	private float fadeDegree;
	private Drawable shadow;
	private int shadowWidth;

	public SlidingMenu(Context context) {
		super(context);
		menuFrame = new FrameLayout(context);
		menuFrame.setVisibility(View.INVISIBLE);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.LEFT));
		contentFrame = new FrameLayout(context);
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// 绘制阴影与渐暗效果
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		if (mode != LEFT) {
			throw new IllegalArgumentException("only SlidingMenu.LEFT is supported");
		}
		((LayoutParams) menuFrame.getLayoutParams()).gravity = Gravity.LEFT;
		menuFrame.requestLayout();
	}

	/** The shadow drawn along the content's left edge while the menu shows. */
	public void setShadowDrawable(int resId) {
		shadow = getContext().getResources().getDrawable(resId);
		int intrinsic = shadow.getIntrinsicWidth();
		shadowWidth = intrinsic > 0 ? intrinsic
				: (int) (10 * getResources().getDisplayMetrics().density);
		invalidate();
	}

	/** How dark (0 to 1) the menu is while closed; it brightens as the content slides away. */
	public void setFadeDegree(float degree) {
		if (degree < 0 || degree > 1) {
			throw new IllegalArgumentException("fade degree must be between 0 and 1");
		}
		fadeDegree = degree;
		invalidate();
	}

	/**
	 * Puts the activity's content view over the menu: the children of the activity's content
	 * frame move into this view, which takes their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (slideStyle != SLIDING_CONTENT) {
			throw new IllegalArgumentException("only SlidingMenu.SLIDING_CONTENT is supported");
		}
		if (getParent() != null) {
			throw new IllegalStateException("this SlidingMenu is already attached");
		}
		ViewGroup decorContent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (decorContent.getChildCount() > 0) {
			View child = decorContent.getChildAt(0);
			decorContent.removeViewAt(0);
			contentFrame.addView(child);
		}
		decorContent.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Width of the menu in pixels, which is also how far the content slides. */
	public void setBehindWidth(int width) {
		menuFrame.getLayoutParams().width = width;
		menuFrame.requestLayout();
		if (menuShowing) {
			contentFrame.animate().cancel();
			contentFrame.setTranslationX(width);
		}
		invalidate();
	}

	/** Inflates the menu layout behind the content, replacing an earlier menu. */
	public void setMenu(int layoutResId) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
	}

	/** Shows the menu when it is hidden and hides it when it shows. */
	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		menuShowing = true;
		menuFrame.setVisibility(View.VISIBLE);
		slideContentTo(behindWidth());
	}

	private void showContent() {
		menuShowing = false;
		slideContentTo(0);
	}

	private int behindWidth() {
		int width = menuFrame.getLayoutParams().width;
		return width > 0 ? width : getWidth();
	}

	private void slideContentTo(float x) {
		contentFrame.animate().cancel();
		contentFrame.animate().translationX(x).setDuration(SLIDE_DURATION_MS)
				.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						invalidate();
					}
				}).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (!menuShowing) {
							menuFrame.setVisibility(View.INVISIBLE);
						}
						invalidate();
					}
				}).start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float offset = contentFrame.getTranslationX();
		if (offset <= 0) {
			return;
		}
		int width = behindWidth();
		float open = Math.min(1f, offset / width);
		int alpha = (int) (fadeDegree * (1f - open) * 255);
		if (alpha > 0) {
			canvas.save();
			canvas.clipRect(0, 0, offset, getHeight());
			canvas.drawARGB(alpha, 0, 0, 0);
			canvas.restore();
		}
		if (shadow != null) {
			int left = (int) offset - shadowWidth;
			shadow.setBounds(left, 0, left + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
