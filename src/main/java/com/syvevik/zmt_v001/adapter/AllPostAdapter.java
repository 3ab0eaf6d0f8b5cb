/*
 * Binds the posts held by RelaData to rows of item_allpost, keeping a view holder in each row's
 * tag so recycled rows skip the findViewById calls. The list reference is taken once in the
 * constructor. After notifyDataSetChanged the adapter shows changes made to that same list object,
 * but if RelaData later holds a different list, the adapter keeps showing the old one.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.RelaData;
import com.syvevik.zmt_v001.vo.NoteObj;

import java.util.List;

/**
 * The posts of one group, as stored in RelaData.getRelaAllPost(): subject, author, time, reply
 * count, and the top (displayorder) and digest marks when they are set (not "" or "0").
 */
public class AllPostAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * This one holder field is overwritten on every getView call, so it is only meaningful during
	 * that call.
	 */
	AllPostHolder allPostHolder;
	List<NoteObj> noList;

	public AllPostAdapter(Context context) {
		mContext = context;
		// Posts are read once from the shared RelaData instance and held by reference.
		noList = RelaData.getInsRelaData(mContext).getRelaAllPost();
	}

	@Override
	public int getCount() {
		// A null list counts as an empty list.
		return noList == null ? 0 : noList.size();
	}

	@Override
	public NoteObj getItem(int position) {
		return noList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			allPostHolder = new AllPostHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allpost, null);
			//帖子标题
			allPostHolder.texvTitle = (TextView) convertView.findViewById(R.id.item_allpost_title);
			//作者
			allPostHolder.texvName = (TextView) convertView.findViewById(R.id.item_allpost_ques);
			//发帖时间
			allPostHolder.texvTime = (TextView) convertView.findViewById(R.id.item_allpost_time);
			//回复数
			allPostHolder.texvReplies = (TextView) convertView.findViewById(R.id.item_allpost_zannum);
			//置顶、精华
			allPostHolder.imgvDing = (ImageView) convertView.findViewById(R.id.item_allpost_ding);
			allPostHolder.imgvJing = (ImageView) convertView.findViewById(R.id.item_allpost_jinghua);
			convertView.setTag(allPostHolder);
		} else {
			allPostHolder = (AllPostHolder) convertView.getTag();
		}
		// position comes from the ListView within 0..getCount()-1, which is the list's size.
		NoteObj noteObj = noList.get(position);
		allPostHolder.texvTitle.setText(noteObj.getSubject());
		allPostHolder.texvName.setText(noteObj.getAuthor());
		allPostHolder.texvTime.setText(noteObj.getDateline());
		allPostHolder.texvReplies.setText(noteObj.getReplies());
		// GONE rather than INVISIBLE, so an unmarked post takes no space for the icon.
		allPostHolder.imgvDing.setVisibility(isSet(noteObj.getDingString()) ? View.VISIBLE : View.GONE);
		allPostHolder.imgvJing.setVisibility(isSet(noteObj.getJingString()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private boolean isSet(String flag) {
		// For example, "1" shows the mark, while "0", "" or null hide it.
		return flag != null && !"".equals(flag) && !"0".equals(flag);
	}

	class AllPostHolder {
		TextView texvTitle;
		TextView texvName;
		TextView texvTime;
		TextView texvReplies;
		ImageView imgvDing;
		ImageView imgvJing;
	}
}
