/*
 * Shows a list of rules, each row with a name and a number read from a string map. Rows are reused
 * through a holder kept in each view's tag.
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

public class ZmtRuleAdapter extends BaseAdapter {

	Context mContext;

	List<Map<String, String>> ruleList;

	public ZmtRuleAdapter(Context context, List<Map<String, String>> zmtList) {
		mContext = context;
		ruleList = zmtList;
	}

	@Override
	public int getCount() {
		return ruleList.size();
	}

	@Override
	public Map<String, String> getItem(int position) {

		return ruleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			allPostHolder = new AllPostHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_zmt_rule, null);
			allPostHolder.texvTitle = (TextView) convertView
					.findViewById(R.id.item_zmt_rule_name);
			allPostHolder.texvNum = (TextView) convertView
					.findViewById(R.id.item_zmt_rule_zmt);
			convertView.setTag(allPostHolder);
		} else {
			allPostHolder = (AllPostHolder) convertView.getTag();
		}
		Map<String, String> ruleMap = ruleList.get(position);

		// Each map is read with the keys "name" and "num". A map without a key returns null for
		// it.
		allPostHolder.texvTitle.setText(ruleMap.get("name"));
		allPostHolder.texvNum.setText(ruleMap.get("num"));

		return convertView;
	}

	/**
	 * This field is shared across calls, and getView reassigns it before each use.
	 */
	AllPostHolder allPostHolder;

	class AllPostHolder {
		TextView texvTitle;
		TextView texvNum;
	}
}
