/*
 * Lists the dated history records passed to the constructor, keeping that list by reference, so
 * the owner's later changes show up after notifyDataSetChanged. Each row shows the record's add
 * date, a line joining its weight and fetal movement count, and its symptoms joined by commas.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.vo.SerBodyObj;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 历史数据---体重、胎动
 * 
 */
public class SerHisBodyAdapter extends BaseAdapter {
	private String TAG = this.getClass().getSimpleName();
	Context mContext;
	MyInsHolder holder;
	List<SerBodyObj> hisBodyList;

	public SerHisBodyAdapter(Context context, List<SerBodyObj> serBodyObjs) {
		mContext = context;
		hisBodyList = serBodyObjs;
	}

	public int getCount() {
		return hisBodyList.size();
	}

	public SerBodyObj getItem(int position) {
		return hisBodyList.get(position);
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

		// Views are looked up on every call, so the holder field is only relied on within this
		// call.
		holder.texvDate = (TextView) convertView
				.findViewById(R.id.item_serhis_body_date);
		holder.texvBInfo = (TextView) convertView
				.findViewById(R.id.item_serhis_body_binfo);
		holder.texvPro = (TextView) convertView
				.findViewById(R.id.item_serhis_body_pro);

		SerBodyObj serBodyObj = hisBodyList.get(position);

		holder.texvDate.setText(serBodyObj.getAdd_date());
		// Weight and movement count are joined with a tab: a weight of 55 and a count of 10 give
		// "55kg\t10/次".
		holder.texvBInfo.setText(
				serBodyObj.getArticles().getWeight()
				+ "kg" + "\t" +serBodyObj.getArticles().getFetal_movement_num() + "/次");

		// getSymptom must return a non-null JSONArray. Its entries are joined with commas and no
		// spaces, so ["a","b"] becomes "a,b".
		JSONArray proJsonArray = serBodyObj.getArticles()
				.getSymptom();
		StringBuffer sbProBuffer = new StringBuffer();
		if (proJsonArray.length() != 0) {
			for (int p = 0; p < proJsonArray.length(); p++) {
				try {
					if (p == 0) {
						sbProBuffer.append(proJsonArray.get(p));
					} else {
						sbProBuffer.append("," + proJsonArray.get(p));
					}
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
		// An empty array yields an empty string, which clears any text left over in a recycled
		// view.
		holder.texvPro.setText(sbProBuffer.toString());
		return convertView;
	}

	class MyInsHolder {
		TextView texvDate;
		TextView texvBInfo;
		TextView texvPro;

	}

}
