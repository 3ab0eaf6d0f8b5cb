/*
 * Supplies a list view with fixed in-memory rows: the constructor fills the list, and getView
 * writes each row's content and date into a recycled layout.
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

public class MenuMyQuesAdapter extends BaseAdapter{
	Context mContext;
	List<MenuMyInsObj> quesObjs;
	
	
	MyInsHolder menuHolder;
	
	public MenuMyQuesAdapter(Context context){
		mContext = context;
		quesObjs = new ArrayList<MenuMyInsObj>();
		
		// The loop runs for i = 1 through 19, so getCount returns 19. Every row gets the same
		// content text and its loop index as the date; for example, the first row shows "1".
		for(int i = 1 ;i < 20 ; i ++){
			MenuMyInsObj quesObj = new MenuMyInsObj();
			quesObj.strContent = "怀孕反应大，怎么办 ";
			quesObj.strDate = i +"";
			quesObjs.add(quesObj);
		}
	
	}

	@Override
	public int getCount() {
		return quesObjs.size();
	}

	@Override
	public MenuMyInsObj getItem(int position) {
		return quesObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				// For a recycled row only inflation is skipped. Both text views are looked up
				// again below on every call, through the holder field that all rows share.
				if(convertView == null){
					menuHolder = new MyInsHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_myques, null);
				}
				
				menuHolder.texvContent = (TextView)convertView.findViewById(R.id.item_mmyques_title);
				menuHolder.texvDate = (TextView)convertView.findViewById(R.id.item_mmyques_date);
				
				MenuMyInsObj quesObj  =quesObjs.get(position);
				menuHolder.texvContent.setText(quesObj.strContent);
				menuHolder.texvDate.setText(quesObj.strDate);
				
				
				
				return convertView;
	}
	
	
	public class MenuMyInsObj{
		private String strContent;
		private String strDate;
		
	}
	
	class MyInsHolder{
		TextView texvContent;
		TextView texvDate;
		
	}
	

}
