package com.syvevik.zmt_v001.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.syvevik.zmt_v001.R;

/**
 * The "like" picture: playAnim() shows it, lets it swell and fade once, then gives it back the
 * visibility it had (so a hidden one pops up and disappears). A frame animation set as its
 * drawable is played once with it. XML attr auto_play (R.styleable.PowerImageView): play once as
 * soon as the view is attached.
 */
public class PowerImageView extends ImageView {

	private static final int DURATION = 800;

	private boolean mAutoPlay;

	public PowerImageView(Context context) {
		this(context, null);
	}

	public PowerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PowerImageView);
		mAutoPlay = a.getBoolean(R.styleable.PowerImageView_auto_play, false);
		a.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoPlay) {
			playAnim();
		}
	}

	/** Plays the animation once. */
	public void playAnim() {
		final int visibility = getVisibility();
		clearAnimation();
		setVisibility(VISIBLE);
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable frames = (AnimationDrawable) drawable;
			frames.setOneShot(true);
			frames.stop();
			frames.start();
		}
		AnimationSet anim = new AnimationSet(true);
		anim.addAnimation(new ScaleAnimation(1f, 1.6f, 1f, 1.6f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		anim.addAnimation(new AlphaAnimation(1f, 0f));
		anim.setDuration(DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(visibility);
			}
		});
		startAnimation(anim);
	}
}
