/*
 * Shows recommended articles from the given ArticalObj list, one row each with a title and a small
 * picture. getView reuses rows through a holder kept as the view tag and loads each picture
 * through the adapter's own Volley queue and bitmap cache. A row whose small_pic is empty shows a
 * default drawable instead of loading anything.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.ArticalObj;

import java.util.List;

public class HomeTuiJianAdapter extends BaseAdapter {
	Context mContext;
	public RequestQueue requestQueue;
	ImageLoader imageLoader;
	/**
	 * The holder and item of the row bound last; every getView overwrites them.
	 */
	HomeHolder homeHolder;
	ArticalObj articalObj;

	List<ArticalObj> tuiJianList;

	public HomeTuiJianAdapter(Context agContext, List<ArticalObj> tjlist) {
		mContext = agContext;
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		if (tuiJianList != null) {
			tuiJianList.clear();
		}
		// The list passed in is kept as given, so getCount and getView follow any later change to
		// it.
		tuiJianList = tjlist;
	}

	@Override
	public int getCount() {
		return tuiJianList.size();
	}

	@Override
	public ArticalObj getItem(int position) {
		return tuiJianList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homed_tj, null);
			homeHolder = new HomeHolder();
			homeHolder.texvTitle = (TextView) convertView
					.findViewById(R.id.item_homed_tjtitle);
			homeHolder.imgView = (ImageView) convertView
					.findViewById(R.id.item_homed_tjimg);
			convertView.setTag(homeHolder);
		} else {
			homeHolder = (HomeHolder) convertView.getTag();
		}
		articalObj = tuiJianList.get(position);

		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				homeHolder.imgView, 0, R.drawable.morentu_wenzhangtu);
		Log.i("small_pic", articalObj.getSmall_pic());
		// An empty small_pic sends no image request for this row and shows the default picture, not
		// the one a recycled row last had.
		if (!"".equals(articalObj.getSmall_pic())) {
			// Sizes of 0 load the picture at full size.
			imageLoader.get(articalObj.getSmall_pic(), listener, 0, 0);
		} else {
			homeHolder.imgView.setImageResource(R.drawable.morentu_wenzhangtu);
		}

		homeHolder.texvTitle.setText(articalObj.getTitle());
		return convertView;
	}

	class HomeHolder {
		ImageView imgView;
		TextView texvTitle;
	}
}
