/*
 * Fills a fixed list with seven sample posts that share one text and have dates "6-1" to "6-7". It
 * shows them with the same item_menu_myques layout as the other menu lists. Nothing outside the
 * constructor changes the list.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;

import java.util.ArrayList;
import java.util.List;

public class MenuMyPostAdapter extends BaseAdapter {
	Context aContext;
	
	List<MenuMyInsObj> postObjs;
	public MenuMyPostAdapter(Context agContext) {
		aContext=agContext;
		
		postObjs = new ArrayList<MenuMyInsObj>();
		// i runs from 1 to 7, giving seven rows; i=3, for example, gives the date "6-3".
		for (int i = 1; i < 8; i++) {
			MenuMyInsObj postObj = new MenuMyInsObj();
			postObj.strContent = "孕妇需要注意些神马";
			postObj.strDate = "6-" + (i);
			postObjs.add(postObj);
		}
	}

	@Override
	public int getCount() {
		return postObjs.size();
	}

	@Override
	public MenuMyInsObj getItem(int position) {
		return postObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is not kept as a tag, so the one gfHolder field is given freshly
			// looked-up views on every bind.
			gfHolder = new MyInsHolder();
			convertView = LayoutInflater.from(aContext).inflate(
					R.layout.item_menu_myques, null);			
		}
		gfHolder.texvContent = (TextView) convertView.findViewById(R.id.item_mmyques_title);
		gfHolder.texvDate = (TextView) convertView.findViewById(R.id.item_mmyques_date);
		MenuMyInsObj postObj = postObjs.get(position);

		gfHolder.texvContent.setText(postObj.strContent);
		gfHolder.texvDate.setText(postObj.strDate);
		return convertView;
	}

	MyInsHolder gfHolder;

	class MyInsHolder {
		TextView texvContent,texvDate;
	}

	/**
	 * Nested, so the adapter can set and read these private fields directly.
	 */
	public class MenuMyInsObj {
		private String strContent, strDate;		
	}
}
