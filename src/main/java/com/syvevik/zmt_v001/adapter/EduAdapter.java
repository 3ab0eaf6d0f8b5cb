/*
 * Lists the articles held by the EduData singleton, showing each one's title, its video1_long
 * value and a picture fetched through a Volley ImageLoader backed by BitmapCache. The list
 * reference is read once in the constructor, and the row count follows that list's current size.
 */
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
import com.syvevik.zmt_v001.data.EduData;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.ArticalObj;

import java.util.List;

public class EduAdapter extends BaseAdapter {

	Context mContext;
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	/**
	 * Shared by all rows and overwritten on each getView, so it only refers to the row bound last.
	 */
	EduHolder eduHolder;
	List<ArticalObj> eduList;

	public EduAdapter(Context context) {
		this.mContext = context;
		// Each adapter instance creates its own Volley request queue.
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());

		eduList = EduData.getInsEduData(mContext).getEduList();

	}

	@Override
	public int getCount() {
		return eduList.size();
	}

	@Override
	public ArticalObj getItem(int position) {
		return eduList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticalObj eduObj = eduList.get(position);
		if (null == convertView) {
			eduHolder = new EduHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_edu, null);
			eduHolder.texvTitle = (TextView) convertView
					.findViewById(R.id.item_edu_title);
			eduHolder.texvDate = (TextView) convertView
					.findViewById(R.id.item_edu_date);
			eduHolder.imgView = (ImageView) convertView
					.findViewById(R.id.item_edu_img);
			convertView.setTag(eduHolder);
		} else {

			eduHolder = (EduHolder) convertView.getTag();
		}
		// The same drawable serves as loading and error image, so a failed load leaves the
		// placeholder.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(eduHolder.imgView,
				R.drawable.morentu_354, R.drawable.morentu_354);
		// A null pic1 throws NullPointerException here; an empty one starts no request.
		if (!eduObj.getPic1().equals("")) {
			// A max width and height of 0 request the image at full size.
			imageLoader.get(eduObj.getPic1(), listener, 0, 0);
		}

		eduHolder.texvTitle.setText(eduObj.getTitle());
		eduHolder.texvDate.setText(eduObj.getVideo1_long());

		return convertView;
	}// End getView

	class EduHolder {
		TextView texvTitle, texvDate;
		ImageView imgView;

	}

}
