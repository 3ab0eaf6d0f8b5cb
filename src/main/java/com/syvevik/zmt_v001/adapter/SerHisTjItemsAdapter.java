/*
 * Fills the grid inside a SerHisTjAdapter row from a list of strings, switching each cell between
 * a text view and an image view by position. Cells reuse their views through a holder stored as
 * the view's tag, so findViewById runs only when a view is first inflated. An empty list gives no
 * cells.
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

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.utils.YearMonthGetDays;

import java.util.List;

public class SerHisTjItemsAdapter extends BaseAdapter {

	Context mContext;
	EduHolder eduHolder;
	List<String> tjItemList;

	public SerHisTjItemsAdapter(Context context, List<String> shtjiList) {
		mContext = context;
		tjItemList = shtjiList;

	}

	public int getCount() {
		return tjItemList.size();
	}

	public String getItem(int position) {
		return tjItemList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// With six entries, positions 0 to 3 become text cells and positions 4 and 5 become image
		// cells.
		String strItem = tjItemList.get(position);
		if (convertView == null) {
			eduHolder = new EduHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_img_tj, null);
			eduHolder.imgView = (ImageView) convertView
					.findViewById(R.id.item_imagetj_img);
			eduHolder.texvPro = (TextView) convertView
					.findViewById(R.id.item_imagetj_text);
			convertView.setTag(eduHolder);
		} else {
			eduHolder = (EduHolder) convertView.getTag();
		}

		// the first four entries are text, the rest are food ids shown as images
		if (position < 4) {
			// Only the text view is made visible here, since a recycled cell may come from an
			// image position.
			eduHolder.texvPro.setText(strItem);
			eduHolder.texvPro.setVisibility(View.VISIBLE);
			eduHolder.imgView.setVisibility(View.GONE);
		} else {
			// Each food id is logged at info level before getCurEat turns it into a drawable id
			// for setImageResource.
			Log.i("SerHisTjItemsAdapter", strItem);
			eduHolder.imgView.setImageResource(YearMonthGetDays
					.getCurEat(strItem));
			// Both branches set both visibilities, so a cell never shows text and image at the
			// same time, whichever position it was recycled from.
			eduHolder.imgView.setVisibility(View.VISIBLE);
			eduHolder.texvPro.setVisibility(View.GONE);
		}
		return convertView;
	}

	class EduHolder {
		ImageView imgView;
		TextView texvPro;
	}
}
