/*
 * Binds a list of event objects to rows showing a time, a title, an icon and a booking button,
 * reusing row views through a holder kept in the view tag. Pressing the button is routed back into
 * the hosting list as an item click, so the list's item-click handler serves both the button and
 * the row.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.vo.MyEventObj;

import java.util.List;

/**
 * Lists the courses of one calendar day, with an icon chosen by class type (500 knowledge,
 * 1000 music, 1500 sport). The row's "预约" button acts as a tap on the row.
 */
public class MyEventAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyEventObj> meolist;

	public MyEventAdapter(Context context, List<MyEventObj> voList) {
		mContext = context;
		meolist = voList;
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		MyEventViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyEventViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myevent, null);
			viewHolder.texvMyEventDate = (TextView) convertView.findViewById(R.id.item_myevent_time);
			viewHolder.texvMyEventTitle = (TextView) convertView.findViewById(R.id.item_myevent_cname);
			viewHolder.imgvType = (ImageView) convertView.findViewById(R.id.item_myevent_circle);
			viewHolder.butnQuery = (Button) convertView.findViewById(R.id.item_myevent_order);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyEventViewHolder) convertView.getTag();
		}
		MyEventObj eventObj = meolist.get(position);
		viewHolder.texvMyEventTitle.setText(eventObj.getTitle());
		viewHolder.texvMyEventDate.setText(eventObj.getStr_time());

		// Only "1000" and "1500" get their own icons. Every other class type, including null and
		// "500", falls to the knowledge icon, so each bind replaces a recycled row's icon.
		if ("1000".equals(eventObj.getClasstype())) {
			viewHolder.imgvType.setImageResource(R.drawable.icon_music);
		} else if ("1500".equals(eventObj.getClasstype())) {
			viewHolder.imgvType.setImageResource(R.drawable.icon_yoga);
		} else {
			viewHolder.imgvType.setImageResource(R.drawable.icon_knowledge);
		}

		// A new listener is set on each bind and captures this call's row and position, so a
		// recycled row's button fires with the position it now shows. The parent is cast to
		// AdapterView, so this adapter must be attached to an AdapterView.
		final View row = convertView;
		viewHolder.butnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与点击整行相同：交给列表的点击监听
				((AdapterView<?>) parent).performItemClick(row, position, getItemId(position));
			}
		});
		return convertView;
	}

	class MyEventViewHolder {
		ImageView imgvType;
		TextView texvMyEventDate;
		TextView texvMyEventTitle;
		Button butnQuery;
	}
}
