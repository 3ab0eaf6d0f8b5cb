/*
 * Lists dated records whose rows each show a short date and a nested grid. getView cuts the add
 * date down to month and day. It then gives the row's MyGridView a new SerHisTjItemsAdapter over
 * the record's todayList, which shows the first four entries as text and the rest as food images.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.vo.SerHisEatObj;
import com.syvevik.zmt_v001.widget.MyGridView;

import java.util.List;

public class SerHisTjAdapter extends BaseAdapter {

	Context mContext;
	MyInsHolder holder;
	List<SerHisEatObj> hisTjList;

	public SerHisTjAdapter(Context context, List<SerHisEatObj> hisTjObjs) {
		mContext = context;
		hisTjList = hisTjObjs;
	}

	public int getCount() {
		return hisTjList.size();
	}

	public SerHisEatObj getItem(int position) {
		return hisTjList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new MyInsHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_serhis_tj, null);
		}

		holder.texvDate = (TextView) convertView
				.findViewById(R.id.item_serhis_tj_date);
		holder.tjGriv = (MyGridView) convertView
				.findViewById(R.id.item_serhis_tj_data);

		SerHisEatObj hisTjObj = hisTjList.get(position);
		// date is "yyyy-MM-dd"; shown as "MM.dd"
		String strDate = hisTjObj.getAdd_date();
		// Splitting on "-" needs at least three parts; a date with fewer throws
		// ArrayIndexOutOfBoundsException.
		holder.texvDate.setText(strDate.split("-")[1] + "." + strDate.split("-")[2]);

		List<String> ids = hisTjObj.getTodayList();

		// A new nested adapter is made on every bind, so the grid always reflects this record's
		// list and not one from a recycled row.
		SerHisTjItemsAdapter sim_adapter = new SerHisTjItemsAdapter(mContext,
				ids);
		holder.tjGriv.setAdapter(sim_adapter);
		return convertView;
	}

	class MyInsHolder {
		TextView texvDate;
		MyGridView tjGriv;
	}

}
