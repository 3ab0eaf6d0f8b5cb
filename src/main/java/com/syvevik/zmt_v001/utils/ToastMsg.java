/*
 * Shows short toasts and a brief "+N斤" label animation. showToast turns two specific status codes
 * into a login prompt that opens LoginActivity, and shows the message for any other status.
 * showAddMoneyAnim loads an animation into the shared static field, plays it on the caller's
 * TextView and hides that view after a configured delay.
 */
package com.syvevik.zmt_v001.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.data.ZmtConfig;

public class ToastMsg {

	/**
	 * Overwritten by each showAddMoneyAnim call, so it holds only the most recently loaded
	 * animation.
	 */
	public static Animation animation;
	
	/**
	 * 显示toast或者判断是否登录
	 * 
	 * @param cont
	 * @param strStatus
	 * @param strMsg
	 */
	public static void showToast(Context cont,String strStatus,String strMsg){

		// Only these two exact strings take the login path; equals is called on the literals, so a
		// null strStatus falls through to showing strMsg.
		if("100005".equals(strStatus)||"500006".equals(strStatus)){
			Toast.makeText(cont, "请您先登录", Toast.LENGTH_SHORT).show();
			Intent logIntent = new Intent(cont,LoginActivity.class);
			cont.startActivity(logIntent);
		}else{
			Toast.makeText(cont, strMsg, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public static void showToastContent(Context context,String strContent){
		Toast.makeText(context, strContent, Toast.LENGTH_SHORT).show();
	}
	

	/**
	 * 调用动画
	 * @param context
	 * @param addNum		数字
	 * @param showTextView  显示的textview
	 * @param isMins
	 */
	public static void showAddMoneyAnim(Context context, final String addNum, final TextView showTextView,boolean isMins) {
		animation = AnimationUtils.loadAnimation(context, R.anim.nn);
		showTextView.setVisibility(View.VISIBLE);
		// When isMins is true no sign is added, so addNum must carry its own; otherwise an addNum
		// of "3" is shown as "+3斤".
		if(isMins){
			showTextView.setText(addNum+"斤");
		}else{
			showTextView.setText("+"+addNum+"斤");
		}
		
		showTextView.startAnimation(animation);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread; the view is set to GONE after
		// ZmtConfig.ADDMONEY_TIME_LONG milliseconds whether or not the animation has finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showTextView.setVisibility(View.GONE);
			}
		}, ZmtConfig.ADDMONEY_TIME_LONG);
	}

	
}
