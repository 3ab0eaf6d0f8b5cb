/*
 * Lists dated food records: each row shows the add date and a grid of images, one per id in the
 * record's todayList. Every getView builds a fresh SimpleAdapter over maps that each hold the
 * single key "image", whose value is the drawable id YearMonthGetDays.getCurEat returns for that
 * id. That adapter is then handed to the row's GridView.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.utils.YearMonthGetDays;
import com.syvevik.zmt_v001.vo.SerHisEatObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史饮食
 * 
 */
public class SerHisEatAdapter extends BaseAdapter {

	Context mContext;
	MyInsHolder holder;
	List<SerHisEatObj> hisEatList;

	public SerHisEatAdapter(Context context, List<SerHisEatObj> hisEatObjs) {
		mContext = context;
		hisEatList = hisEatObjs;
	}

	public int getCount() {
		return hisEatList.size();
	}

	public SerHisEatObj getItem(int position) {
		return hisEatList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new MyInsHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_serhis_eat, null);
		}

		holder.texvDate = (TextView) convertView
				.findViewById(R.id.item_serhis_eat_date);
		holder.eatGriv = (GridView) convertView
				.findViewById(R.id.item_serhis_eat_data);

		SerHisEatObj hisEatObj = hisEatList.get(position);

		holder.texvDate.setText(hisEatObj.getAdd_date());

		List<String> ids = hisEatObj.getTodayList();
		ArrayList<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> item_map;
		// Id order is kept, so grid cell q shows the image for ids.get(q); an empty todayList
		// gives an empty grid.
		for (int q = 0; q < ids.size(); q++) {

			item_map = new HashMap<String, Object>();
			item_map.put("image", YearMonthGetDays.getCurEat(ids.get(q)));
			data_list.add(item_map);
		}

		// SimpleAdapter binds each "image" value into item_image_img of item_img. A new adapter
		// replaces the old one on every bind, so a recycled row shows only this record's images.
		SimpleAdapter sim_adapter = new SimpleAdapter(mContext, data_list,
				R.layout.item_img, new String[] { "image" },
				new int[] { R.id.item_image_img });

		holder.eatGriv.setAdapter(sim_adapter);
		return convertView;
	}

	class MyInsHolder {
		TextView texvDate;
		GridView eatGriv;
	}

}
