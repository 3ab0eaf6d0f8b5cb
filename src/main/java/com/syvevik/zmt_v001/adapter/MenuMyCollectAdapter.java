/*
 * Shows the user's collected items from the given CollectObj list, one row each with getSubject as
 * the title and getAddtime as the date. It reuses the item_menu_myques row layout, and the list is
 * kept as passed in, so later changes to it show on the next bind.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.vo.CollectObj;

import java.util.List;

public class MenuMyCollectAdapter extends BaseAdapter {
	Context aContext;
	List<CollectObj> collectList;
	
	public MenuMyCollectAdapter(Context agContext,List<CollectObj> colleList) {
		aContext = agContext;
		collectList = colleList;
	
	}

	@Override
	public int getCount() {
		return collectList.size();
	}

	@Override
	public CollectObj getItem(int position) {
		return collectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is made only on inflation and is never set as the row's tag. Its views
			// are found again for every row below.
			gfHolder = new MyInsHolder();
			convertView = LayoutInflater.from(aContext).inflate(
					R.layout.item_menu_myques, null);			
		}
		gfHolder.texvContent = (TextView) convertView.findViewById(R.id.item_mmyques_title);
		gfHolder.texvDate = (TextView) convertView.findViewById(R.id.item_mmyques_date);
		CollectObj collectObj = collectList.get(position);

		gfHolder.texvContent.setText(collectObj.getSubject());
		gfHolder.texvDate.setText(collectObj.getAddtime());
		return convertView;
	}

	MyInsHolder gfHolder;

	class MyInsHolder {
		TextView texvContent,texvDate;
	}

}
