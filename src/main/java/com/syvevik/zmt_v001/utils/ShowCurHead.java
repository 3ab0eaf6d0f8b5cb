/*
 * Loads avatar images into circular views through one shared Volley ImageLoader backed by a
 * BitmapCache. The first call's context builds the queue and is used for all BaseData lookups. One
 * overload takes the URL from BaseData and asks for 102×102. The other takes the URL as an
 * argument and asks for 140×140.
 */
package com.syvevik.zmt_v001.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleImageView;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.UserData;

public class ShowCurHead {
	CircleImageView curHead;
	ImageLoader imageLoader;
	RequestQueue requestQueue;
	static Context mContext;
	static ShowCurHead showCurHead;

	public static final ShowCurHead getInstanceHead(Context context) {
		if (showCurHead == null) {
			synchronized (UserData.class) {
				if (showCurHead == null) {
					mContext = context;
					showCurHead = new ShowCurHead(context);
				}
			}
		}
		return showCurHead;
	}

	ShowCurHead(Context cont) {
		requestQueue = Volley.newRequestQueue(cont);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	public void setModifyHead(CircleImageView cimage) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(cimage,
				0, R.drawable.touxiang);
		// A null or empty stored URL sends no request, so the view keeps whatever it was showing.
		if (!TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext)
				.getUserHeadUrl())) {
			imageLoader.get(BaseData.getSingleInsBaseData(
					mContext).getUserHeadUrl(), listener, 102, 102);
		}

	}
	
	public void setModifyHead(CircleWithBorderImageView cimage , String strUrl) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(cimage,
				0, R.drawable.touxiang);
		// An empty URL sends no request and leaves the view's current image in place.
		if (!"".equals(strUrl)) {
			// The width and height are upper limits, so a larger image is scaled down to fit
			// inside 140×140.
			imageLoader.get(strUrl, listener, 140, 140);
		}

	}
}
