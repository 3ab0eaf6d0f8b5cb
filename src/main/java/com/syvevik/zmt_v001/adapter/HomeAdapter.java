package com.syvevik.zmt_v001.adapter;

import android.content.Context;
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

/**
 * Keeps the caller's list by reference, so changes to that list show after notifyDataSetChanged().
 */
public class HomeAdapter extends BaseAdapter {

	Context mContext;
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	HomeHolder homeHolder;
	List<ArticalObj> homeList;
	ArticalObj articalObj;

	public HomeAdapter(Context context, List<ArticalObj> arlist) {
		this.mContext = context;
		this.requestQueue = Volley.newRequestQueue(mContext);
		this.imageLoader = new ImageLoader(requestQueue, new BitmapCache());

		if (null != homeList) {
			homeList.clear();
		}
		this.homeList = arlist;

	}

	@Override
	public int getCount() {
		return homeList.size();
	}

	@Override
	public ArticalObj getItem(int position) {
		return homeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home, null);
			homeHolder = new HomeHolder();
			homeHolder.texvTitle = (TextView) convertView
					.findViewById(R.id.item_home_title);
			homeHolder.imgView = (ImageView) convertView
					.findViewById(R.id.item_home_img);
			convertView.setTag(homeHolder);
		} else {
			homeHolder = (HomeHolder) convertView.getTag();
		}
		// articalObj and homeHolder are fields, so they hold the last row drawn, not per-row
		// state.
		articalObj = homeList.get(position);
		// A recycled row first drops the picture request made for its earlier article, whose
		// answer would otherwise land in this row.
		if (homeHolder.imgRequest != null) {
			homeHolder.imgRequest.cancelRequest();
		}

		// An error resource of 0 makes Volley leave the loading placeholder in place on failure. A
		// max width and height of 0 load the image at full size. An empty pic1 starts no request and
		// shows the placeholder, not the picture a recycled row last had.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(homeHolder.imgView,
				R.drawable.morentu_354, 0);
		if (!articalObj.getPic1().equals("")) {
			homeHolder.imgRequest = imageLoader.get(articalObj.getPic1(), listener, 0, 0);
		} else {
			homeHolder.imgView.setImageResource(R.drawable.morentu_354);
		}

		homeHolder.texvTitle.setText(articalObj.getTitle());

		return convertView;
	}// End getView

	class HomeHolder {
		TextView texvTitle;
		ImageView imgView;
		ImageLoader.ImageContainer imgRequest;
	}

}
