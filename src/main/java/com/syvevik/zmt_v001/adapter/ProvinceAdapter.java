/*
 * Shows a list of string maps as rows that display a name. It reuses a rule-item layout whose
 * second text view is hidden, and rows keep their views in a holder stored as the tag.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;

import java.util.List;
import java.util.Map;

public class ProvinceAdapter extends BaseAdapter{
	
	Context mContext; 
	List<Map<String, String>> provinceList;

	AllPostHolder allPostHolder;
	
	public ProvinceAdapter(Context context,List<Map<String, String>> provList){
		mContext = context;
		provinceList  = provList;
	}

	@Override
	public int getCount() {
		return provinceList.size();
	}

	/**
	 * getItem returns the row's map itself, so a click handler can read the same keys getView
	 * uses.
	 */
	@Override
	public Map<String, String> getItem(int position) {
		return provinceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			allPostHolder = new AllPostHolder();
			// The number view is hidden once, at inflation, and never shown again, so recycled
			// rows keep it hidden.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zmt_rule, null);
			allPostHolder.texvTitle = (TextView)convertView.findViewById(R.id.item_zmt_rule_name);
			allPostHolder.texvNum = (TextView)convertView.findViewById(R.id.item_zmt_rule_zmt); 	
			allPostHolder.texvNum.setVisibility(View.GONE);
			convertView.setTag(allPostHolder);
		}else{
			allPostHolder = (AllPostHolder)convertView.getTag();
		}
		
		Map<String ,String> provinceMap = provinceList.get(position);
		
		
		// Each map is read by the keys "name" and "num". The number is still set even though its
		// view stays hidden.
		allPostHolder.texvTitle.setText(provinceMap.get("name"));
		allPostHolder.texvNum.setText(provinceMap.get("num"));
		return convertView;
	}
	

	class AllPostHolder{
		TextView texvTitle;
		TextView texvNum;
		
	}
	
	
}
