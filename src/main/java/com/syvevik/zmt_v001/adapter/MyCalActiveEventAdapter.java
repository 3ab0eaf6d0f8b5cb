/*
 * Binds a caller's list of event objects to rows that show a time, a title and an icon picked by
 * class type. Each row's query button is hidden, and the list is read directly through the
 * caller's reference.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.vo.MyEventObj;

import java.util.ArrayList;
import java.util.List;

public class MyCalActiveEventAdapter extends BaseAdapter{
	
	List<MyEventObj> meolist = new ArrayList<MyEventObj>();
	
	String TAG = "MyCalActiveEventAdapter";
	RequestQueue requestQueue;
	
	
	private Context mContext;
	
	
	MyEventViewHolder viewHolder;
	
	public MyCalActiveEventAdapter(Context context, List<MyEventObj> voList){
		mContext = context;
		meolist  =  voList;
		
		requestQueue = Volley.newRequestQueue(mContext);
		
	}

	@Override
	public int getCount() {
		return meolist.size();
	}

	@Override
	public MyEventObj getItem(int position) {
		return meolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// For a recycled row only inflation is skipped. Every view is looked up again below
		// through the viewHolder field, which all rows share.
		if(convertView == null){
			viewHolder  = new MyEventViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myevent, null);
		}
		
		viewHolder.texvMyEventDate  = (TextView)convertView.findViewById(R.id.item_myevent_time);
		viewHolder.texvMyEventTitle = (TextView)convertView.findViewById(R.id.item_myevent_cname);
		
		viewHolder.imgvType = (ImageView)convertView.findViewById(R.id.item_myevent_circle);
		
		
		//预约查询按钮
		viewHolder.butnQuery = (Button)convertView.findViewById(R.id.item_myevent_order);
		// The button is hidden on every bind, so no row of this list shows it.
		viewHolder.butnQuery.setVisibility(View.GONE);
		
		MyEventObj eventObj = meolist.get(position);
		
		viewHolder.texvMyEventTitle.setText(eventObj.getTitle());
		viewHolder.texvMyEventDate.setText(eventObj.getStr_time());
		
		// Class type is compared as an exact string, so a value such as " 500" does not match.
		// "1500" and "2000" show the same icon, and a type outside the five listed leaves the
		// image view as it was.
		if("500".equals(eventObj.getClasstype()) ){
			viewHolder.imgvType.setImageResource(R.drawable.cehua_rili_icon_jiangzuoshalong_small);
		}else if("1000".equals(eventObj.getClasstype()) ){
			viewHolder.imgvType.setImageResource(R.drawable.cehua_rili_icon_shangjiacuxiao_small);
		}else if("1500".equals(eventObj.getClasstype()) ){
			viewHolder.imgvType.setImageResource(R.drawable.cehua_rili_icon_zhanlanyanchu_small);
		}
		
		else if ("2000".equals(eventObj.getClasstype()) ){
			viewHolder.imgvType.setImageResource(R.drawable.cehua_rili_icon_zhanlanyanchu_small);
		}else if("2500".equals(eventObj.getClasstype()) ){
			viewHolder.imgvType.setImageResource(R.drawable.cehua_rili_icon_xqinzi_small);
		}
		
		
		
		
		
		
		
		return convertView;
	}


	/**
	 * Holder for one row's views. It is refilled by lookup on every getView call instead of being
	 * kept as the row tag.
	 */
	public class MyEventViewHolder{
		ImageView imgvType;
		
    	TextView texvMyEventDate;
    	TextView texvMyEventTitle;
    	TextView texvMyEventPro;
		
		Button butnQuery;
	}
	
	
	
	
}
