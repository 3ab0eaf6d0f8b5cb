/*
 * Lists the articles that ServiceManagerData.getInsSerManData(context).getSerManArticalList()
 * returns, read once in the constructor. Each item_serman_header row shows the title, the summary
 * text and a completion count. It also shows a category icon picked by type id and a done or
 * not-done status. Views are found once per inflated row and kept in a holder set as the view's
 * tag, so recycled rows skip findViewById. A Volley request queue, which is public, and an
 * ImageLoader backed by BitmapCache are built alongside the list.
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
import com.syvevik.zmt_v001.data.ServiceManagerData;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.SerManArticalObj;

import java.util.List;

public class SerManArticalAdapter extends BaseAdapter {

	Context mContext;
	SerManArticalHolder smArticalHolder;

	List<SerManArticalObj> smArticalList;
	ImageLoader imageLoader;
	/**
	 * Holds only the item of the getView call in progress and is overwritten on the next call.
	 */
	SerManArticalObj serManArticalObj;
	public RequestQueue requestQueue;

	public SerManArticalAdapter(Context context) {
		mContext = context;
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		smArticalList = ServiceManagerData.getInsSerManData(context)
				.getSerManArticalList();
	}

	public int getCount() {
		return smArticalList.size();
	}

	public SerManArticalObj getItem(int position) {

		return smArticalList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			smArticalHolder = new SerManArticalHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_serman_header, null);
			smArticalHolder.texvTitle = (TextView) convertView
					.findViewById(R.id.item_homeheader_title);
			smArticalHolder.texvPro = (TextView) convertView
					.findViewById(R.id.item_homeheader_pro);
			smArticalHolder.texvStatus = (TextView) convertView
					.findViewById(R.id.item_homeheader_status);
			smArticalHolder.texvDoneNum = (TextView) convertView
					.findViewById(R.id.item_homeheader_donecount);
			smArticalHolder.imgvType = (ImageView) convertView
					.findViewById(R.id.item_homeheader_type);
			convertView.setTag(smArticalHolder);
		} else {
			smArticalHolder = (SerManArticalHolder) convertView.getTag();
		}
		// Every text below is set on each bind, so a recycled row takes on this article's values.
		serManArticalObj = smArticalList.get(position);

		smArticalHolder.texvTitle.setText(serManArticalObj.getTitle());
		smArticalHolder.texvPro.setText(serManArticalObj.getArinfo());
		// The count is concatenated with the suffix, so a complete_num of 12 shows "12人已完成".
		smArticalHolder.texvDoneNum.setText(
				serManArticalObj.getComplete_num() + "人已完成");
		// the type id selects the category icon
		if ("187".equals(serManArticalObj.getTypeid())) {
			// Comparing with the literal first means a null type id matches nothing instead of
			// throwing. Ids 187, 188, 189 and 190 pick fw_icon_yinshi, fw_icon_yundong,
			// fw_icon_xinqing and fw_icon_tizheng; any other id makes no setImageResource call.
			smArticalHolder.imgvType.setImageResource(R.drawable.fw_icon_yinshi);
		} else if ("188".equals(serManArticalObj.getTypeid())) {
			smArticalHolder.imgvType
					.setImageResource(R.drawable.fw_icon_yundong);
		} else if ("189".equals(serManArticalObj.getTypeid())) {
			smArticalHolder
					.imgvType.setImageResource(R.drawable.fw_icon_xinqing);
		} else if ("190".equals(serManArticalObj.getTypeid())) {
			smArticalHolder
					.imgvType.setImageResource(R.drawable.fw_icon_tizheng);
		}

		// Only the exact string "1" counts as completed; null, "0" or any other value shows 未完成.
		if ("1".equals(serManArticalObj.getCompleted())) {
			smArticalHolder.texvStatus.setText("已完成");
		} else {
			smArticalHolder.texvStatus.setText("未完成");
		}
		return convertView;

	}

	class SerManArticalHolder {
		TextView texvTitle;
		TextView texvPro;
		TextView texvStatus;
		TextView texvDoneNum;
		ImageView imgvType;
	}

}
