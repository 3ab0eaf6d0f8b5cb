/*
 * Lists dated exercise records using the item_serhis_body layout. It puts the add date, the title
 * and the time length into the same date, info and second text fields that SerHisBodyAdapter
 * fills. The list passed to the constructor is kept by reference and rendered as is.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.vo.SerHisSportObj;

import java.util.List;

/**
 * 历史运动
 * 
 */
public class SerHisSportAdapter extends BaseAdapter {

	Context mContext;
	MyInsHolder holder;
	List<SerHisSportObj> hisSportList;

	public SerHisSportAdapter(Context context, List<SerHisSportObj> hisSportObjs) {
		mContext = context;
		hisSportList = hisSportObjs;
	}

	public int getCount() {
		return hisSportList.size();
	}

	public SerHisSportObj getItem(int position) {
		return hisSportList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new MyInsHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_serhis_body, null);
		}

		// The lookups use the body layout's ids on each call, so item_serhis_body must keep these
		// three ids for this adapter to work.
		holder.texvDate = (TextView) convertView
				.findViewById(R.id.item_serhis_body_date);
		holder.texvBInfo = (TextView) convertView
				.findViewById(R.id.item_serhis_body_binfo);
		holder.texvPro = (TextView) convertView
				.findViewById(R.id.item_serhis_body_pro);

		SerHisSportObj serHisSportObj = hisSportList.get(position);

		// Each setText overwrites the row's earlier content, so a recycled view shows only this
		// record.
		holder.texvDate.setText(serHisSportObj.getAdd_date());
		holder.texvBInfo.setText(serHisSportObj.getTitle());
		holder.texvPro.setText(serHisSportObj.getTime_long());

		return convertView;
	}

	class MyInsHolder {
		TextView texvDate;
		TextView texvBInfo;
		TextView texvPro;

	}

}
