/*
 * Supplies the rows of a list of groups, read once from the list that
 * RelaData.getInsRelaData(context).getRelaList() returns. Each row is inflated from
 * item_rela_details and gets three things: the group name of the RelaObj at its position, a second
 * text from ZmtConfig.FRIENDSHIP_TYPES_PRO at the same index, and one of ten background drawables
 * chosen by position. The row views are looked up again with findViewById on every getView call,
 * so the shared relaHolder field only carries references for the call in progress.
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
import com.syvevik.zmt_v001.data.RelaData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.RelaObj;

import java.util.List;

public class RelaAdapter extends BaseAdapter {

	Context mContext;

	List<RelaObj> relaObjList;
	RelaHolder relaHolder;
	ImageLoader imageLoader;

	RequestQueue requestQueue;

	/**
	 * The adapter keeps the list reference returned here, and getCount and getView both index into
	 * it. The constructor also builds a Volley request queue and an ImageLoader backed by
	 * BitmapCache.
	 */
	public RelaAdapter(Context context) {
		mContext = context;
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		relaObjList = RelaData.getInsRelaData(mContext).getRelaList();

	}

	public int getCount() {

		return relaObjList.size();
	}

	public RelaObj getItem(int position) {

		return relaObjList.get(position);
	}

	public long getItemId(int position) {

		// Ids are just positions, so an id only names the same item while the list order stays the
		// same.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			relaHolder = new RelaHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_rela_details, null);
		}

		// These lookups run for new and recycled views alike. That keeps the holder's fields
		// pointing at the widgets of convertView even when no new holder was made for it.
		relaHolder.texvRela = (TextView) convertView
				.findViewById(R.id.item_rela_details_name);
		relaHolder.imgRela = (ImageView) convertView
				.findViewById(R.id.item_rela_details_img);
		relaHolder.texvRelaPro = (TextView) convertView
				.findViewById(R.id.item_rela_details_pro);
		RelaObj relaObj = relaObjList.get(position);
		relaHolder.texvRela.setText(relaObj.getStrGroupName());
		// FRIENDSHIP_TYPES_PRO is indexed by list position, so it needs at least getCount()
		// entries; otherwise this throws ArrayIndexOutOfBoundsException.
		relaHolder.texvRelaPro
				.setText(ZmtConfig.FRIENDSHIP_TYPES_PRO[position]);
		// Positions 0 through 9 map to quanzi_pic_1 through quanzi_pic_10, so position 3 gets
		// quanzi_pic_4; any other position makes no setBackgroundResource call.
		switch (position) {
		case 0:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_1);
			break;
		case 1:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_2);
			break;
		case 2:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_3);
			break;
		case 3:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_4);
			break;
		case 4:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_5);
			break;
		case 5:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_6);
			break;
		case 6:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_7);
			break;
		case 7:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_8);
			break;
		case 8:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_9);
			break;
		case 9:
			convertView.setBackgroundResource(R.drawable.quanzi_pic_10);
			break;

		}

		return convertView;
	}

	class RelaHolder {
		TextView texvRela;
		ImageView imgRela;
		TextView texvRelaPro;

	}

}
