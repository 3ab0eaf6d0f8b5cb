/*
 * Shows a short floating label over an Activity's content and runs a rise-and-fade animation on
 * views. setTextAnim builds a TextView, attaches it to the Activity's content area and hands it to
 * dismissAnimation. zanAnimation runs the same rise-and-fade on a caller's view and then swaps
 * that view's background to a pressed thumbs-up drawable. No state is kept between calls; every
 * call creates its own animators.
 */
package com.syvevik.zmt_v001.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;

public class TextViewDissAnim {

	/**
	 * Builds a wrap-content TextView showing str followed by "++", adds it over the screen cont (an
	 * Activity) and runs dismissAnimation on it.
	 */
	public static void setTextAnim(Context cont,String str){
		
		TextView texv =new TextView(cont);
		texv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Appends "++" to the caller's text, so an input of "5" is displayed as "5++".
		texv.setText(str+"++");
		// The cast on the next line requires cont to be an Activity; any other Context, such as an
		// application context, throws ClassCastException before the view is added.
		texv.setTextColor(cont.getResources().getColor(R.color.common_money));
		((Activity) cont).addContentView(texv, texv.getLayoutParams());
		
		// The view is attached before the animation starts, so the animators act on a view that is
		// already part of the content hierarchy.
		dismissAnimation(texv);
		
	
	}
	
/** 
 *  view消失的动画效果（上移并淡出）
 * @param v - 要使用动画的View
 */  
public static void dismissAnimation(final View v) {  
    // With a single target value, ObjectAnimator animates from the property's current value, so a
    // freshly added view (translationY 0) ends 200 pixels above its laid-out position.
    ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(v, "translationY", new float[] {  
            -200 });  
    // Alpha likewise runs from its current value, normally 1, down to 0, so the view becomes fully
    // transparent.
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", new float[] { 0.0f });  
    final AnimatorSet animatorSet = new AnimatorSet();  
    animatorSet.playTogether(translationAnimator, alphaAnimator);  
    // Both animators share the set's 270 ms duration and linear interpolator, so the rise and the
    // fade progress at the same constant rate and finish together.
    animatorSet.setDuration(270);  
    animatorSet.setInterpolator(new LinearInterpolator());  
    animatorSet.start();  
    animatorSet.addListener(new Animator.AnimatorListener() {  
        @Override  
        public void onAnimationStart(Animator animation) {  
        }  
  
        @Override  
        public void onAnimationRepeat(Animator animation) {  
        }  
  
        @Override  
        public void onAnimationEnd(Animator animation) {  
        }  
  
        @Override  
        public void onAnimationCancel(Animator animation) {  
        }  
    });  
}  

/**
 * 点赞动画
 * 
 * @param v
 */
public static void zanAnimation(final View v) {
	// Same 200-pixel rise and fade to transparent over 270 ms as dismissAnimation; only the end
	// callback does anything here.
	ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(v, "translationY", new float[] {  
			-200 });  
	ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", new float[] { 0.0f });  
	final AnimatorSet animatorSet = new AnimatorSet();  
	animatorSet.playTogether(translationAnimator, alphaAnimator);  
	animatorSet.setDuration(270);  
	animatorSet.setInterpolator(new LinearInterpolator());  
	animatorSet.start();  
	animatorSet.addListener(new Animator.AnimatorListener() {  
		@Override  
		public void onAnimationStart(Animator animation) {  
		}  

		@Override  
		public void onAnimationRepeat(Animator animation) {  
		}  

		@Override  
		public void onAnimationEnd(Animator animation) {  
			// When the set ends, clearAnimation removes any view Animation attached to v and the
			// background switches to the pressed thumbs-up drawable; translationY and alpha keep
			// the end values the animators reached.
			v.clearAnimation();

			v.setBackgroundResource(R.drawable.tuijian_btn_thumbup_32_press);
		}  

		@Override  
		public void onAnimationCancel(Animator animation) {  
		}  
	});  
}



}
