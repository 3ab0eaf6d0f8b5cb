/*
 * Builds a five-question expandable list for recording the day's prenatal-education answers. Each
 * group header is a fixed question, and each group has exactly one child, a grid of choices.
 * Groups 0 to 3 fill the grid with TaiJiaoHorExpertAdapter, which reads and stores the chosen
 * answer in ServiceManagerData. Group 4 uses EatHorExpertAdapter with names, icons and codes. A
 * new grid adapter is built each time a child is drawn, so reopening a group redraws its choices
 * from the stored answers.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class TaiJiaoAdapter extends BaseExpandableListAdapter {

	
	private Context mContext;
	/**
	 * These are the icons for the form-choice grid in group 4. They are passed to
	 * EatHorExpertAdapter together with the names and codes.
	 */
	private int[] intPngs;
	LayoutInflater inflater;
	
	TaiJiaoHorExpertAdapter eHorExpertAdapter;
	EatHorExpertAdapter eDrawableAdapter;
	
	/**
	 * The order matters. Indexes 0 to 3 go to TaiJiaoHorExpertAdapter as its group position, and
	 * its cases 0 to 3 store the first-movement time, the count, the time of day and the
	 * single-session length, in that order.
	 */
	public List<GroupViewHolder> groupList = new ArrayList<GroupViewHolder>();
	TextView tvTips;
	public TaiJiaoAdapter(Context context) {
		this.mContext = context;
		intPngs = ZmtConfig.SER_ADDRECORD_TJDRAWABLE;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		GroupViewHolder groupTaiDong = new GroupViewHolder();
		groupTaiDong.name = "首次胎动时间";
		groupList.add(groupTaiDong);

		GroupViewHolder groupNum = new GroupViewHolder();
		groupNum.name = "今天做了几次胎教";
		groupList.add(groupNum);

		GroupViewHolder groupShiJian = new GroupViewHolder();
		groupShiJian.name = "今天胎教时间";
		groupList.add(groupShiJian);

		GroupViewHolder groupLong = new GroupViewHolder();
		groupLong.name = "胎教单次时长";
		groupList.add(groupLong);
		
		GroupViewHolder groupXingShi = new GroupViewHolder();
		groupXingShi.name = "今天胎教形式";
		groupList.add(groupXingShi);
		
		
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has one child, so getChild and getChildId only ever see childPosition 0.
		return 1;
	}

	@Override
	public GroupViewHolder getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh tag is created on every call, even for a reused view, and only its text field is
		// filled in.
		ViewTag mVobj = new ViewTag();
		View v = null;
		if (convertView != null) {
			v = convertView;
		} else {
			v = inflater.inflate(R.layout.layout_eat_group, null);
		}
		mVobj.mTextView = (TextView) v.findViewById(R.id.eat_group_text);

		mVobj.mTextView.setText(groupList.get(groupPosition).name);
		v.setTag(mVobj);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.layout_eat_child, null);
			childViewHolder.griv = (MyGridView) convertView
					.findViewById(R.id.holv_eat_child);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// The last group shows the form choices with icons
		if (groupPosition == 4) {
			// The hard-coded index 4 must stay equal to the position of "今天胎教形式" in groupList.
			eDrawableAdapter = new EatHorExpertAdapter(mContext,
					ZmtConfig.SER_ADDRECORD_TJNAMES,
					ZmtConfig.SER_ADDRECORD_TJNAMES, intPngs, null,
					ZmtConfig.SER_ADDRECORD_TJNCODES);
			childViewHolder.griv.setAdapter(eDrawableAdapter);
		} else {
			// SER_ADDRECORD_TJ needs an options array at each index from 0 to 3. The grid adapter
			// built here reads the saved answer for this group when it draws.
			eHorExpertAdapter = new TaiJiaoHorExpertAdapter(mContext, ZmtConfig.SER_ADDRECORD_TJ[groupPosition],
					groupPosition);
			childViewHolder.griv.setAdapter(eHorExpertAdapter);
		}
		return convertView;
	}

	ChildViewHolder childViewHolder = null;

	public class ViewTag {
		public TextView mTextView;
		public CheckBox mCheckBox;
		public ImageView mIcon;
	}

	public class GroupViewHolder {
		public String name;
		public boolean isExpand;
	}

	public class ChildViewHolder {
		private MyGridView griv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as selectable, so the list passes child clicks on to its listeners.
		return true;
	}
}
