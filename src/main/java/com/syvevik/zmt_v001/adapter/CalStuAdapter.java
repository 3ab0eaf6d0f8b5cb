/*
 * Turns a list of StuObj into grid cells of item_img and loads each face through Volley's
 * ImageLoader backed by BitmapCache. The list is held by reference, and getCount needs it to be
 * non-null.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.StuObj;

import java.util.List;

/**
 * The faces of the students booked on a course, one cell each (item_img). A student without a
 * face picture shows the default head.
 */
public class CalStuAdapter extends BaseAdapter {

	private Context mContext;
	private List<StuObj> stuList;
	public RequestQueue requestQueue;
	private ImageLoader imageLoader;

	public CalStuAdapter(Context context, List<StuObj> list) {
		mContext = context;
		stuList = list;
		// Each adapter creates its own request queue for its image loads.
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		return stuList.size();
	}

	@Override
	public StuObj getItem(int position) {
		return stuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; there is no holder, so the image view is looked up
		// on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img, parent, false);
		}
		ImageView imgvFace = (ImageView) convertView.findViewById(R.id.item_image_img);
		String strFace = stuList.get(position).getFace_pic();
		// 先放默认头像，复用的格子不会留着别人的脸
		imgvFace.setImageResource(R.drawable.touxiang);
		if (strFace != null && !"".equals(strFace)) {
			// The bitmap is decoded to at most 102 by 102 pixels, and the default head is used
			// both while loading and on error.
			imageLoader.get(strFace,
					ImageLoader.getImageListener(imgvFace, R.drawable.touxiang, R.drawable.touxiang),
					102, 102);
		}
		return convertView;
	}
}
