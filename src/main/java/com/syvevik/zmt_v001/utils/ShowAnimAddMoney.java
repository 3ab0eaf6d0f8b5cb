package com.syvevik.zmt_v001.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;

public class ShowAnimAddMoney {
	/**
	 * The inflated view is added over the screen context (an Activity); the animation runs on its
	 * title text.
	 */
	public static void showAddMoney(final Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_eat_text, null);
		((Activity) context).addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tView = (TextView) view.findViewById(R.id.item_eat_title);
		// 获取动画xml 并加载进来
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.addmoney);
		// 给文本控件加载动画
		tView.startAnimation(animation);
	}
}
