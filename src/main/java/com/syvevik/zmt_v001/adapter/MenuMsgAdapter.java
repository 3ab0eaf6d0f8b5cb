/*
 * Builds a fixed list of seven sample message rows at construction and shows each one's text and
 * date in the item_menu_myques layout. The loop counts i from 1 to 7, so the dates run "6-1" to
 * "6-7". Nothing else adds to or removes from the list.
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

public class MenuMsgAdapter extends BaseAdapter {
	Context aContext;
	
	List<MenuMyInsObj> msgObjs;
	public MenuMsgAdapter(Context agContext) {
		aContext=agContext;
		
		msgObjs = new ArrayList<MenuMyInsObj>();
		for (int i = 1; i < 8; i++) {
			MenuMyInsObj msgObj = new MenuMyInsObj();
			msgObj.strContent = "这是第 " + i + "条消息";
			msgObj.strDate = "6-" + (i);
			msgObjs.add(msgObj);
		}
	}

	@Override
	public int getCount() {
		return msgObjs.size();
	}

	@Override
	public MenuMyInsObj getItem(int position) {
		return msgObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A holder is made only when a row is inflated and is never set as its tag. The single
			// gfHolder field gets its views looked up again on every bind.
			gfHolder = new MyInsHolder();
			convertView = LayoutInflater.from(aContext).inflate(
					R.layout.item_menu_myques, null);			
		}
		gfHolder.texvContent = (TextView) convertView.findViewById(R.id.item_mmyques_title);
		gfHolder.texvDate = (TextView) convertView.findViewById(R.id.item_mmyques_date);
		MenuMyInsObj msgObj = msgObjs.get(position);

		gfHolder.texvContent.setText(msgObj.strContent);
		gfHolder.texvDate.setText(msgObj.strDate);
		return convertView;
	}

	MyInsHolder gfHolder;

	class MyInsHolder {
		TextView texvContent,texvDate;
	}

	/**
	 * Its private fields are readable by the adapter because the class is nested inside it.
	 */
	public class MenuMyInsObj {
		private String strContent, strDate;		
	}
}
