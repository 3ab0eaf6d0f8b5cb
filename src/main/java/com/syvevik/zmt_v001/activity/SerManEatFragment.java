package com.syvevik.zmt_v001.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.EatHorExpertAdapter;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.widget.MyGridView;

/**
 * 饮食记录表单：ZmtConfig.SER_ADD_RECORD_EAT 的每一行是一组食物, shown as a group with a grid of
 * EatHorExpertAdapter boxes. A checked box adds its code to ServiceManagerData (the list the commit
 * button of ServiceAddRecordActivity sends) and shows the food's advice in its group's title row.
 */
public class SerManEatFragment extends BaseFragment {

	/**
	 * One name per row of ZmtConfig.SER_ADD_RECORD_EAT, in the same order.
	 */
	private static final String[] EAT_GROUP_NAMES = new String[] { "主食", "肉蛋奶",
			"蔬菜", "水果", "零食", "饮品", "水产" };

	private Context mContext;
	private View mView;
	private ExpandableListView eplvEat;
	private EatGroupAdapter eatGroupAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_weight3, container, false);
		initWidget();
		setWidgetListener();
		return mView;
	}

	private void initWidget() {
		mContext = getActivity();
		eplvEat = (ExpandableListView) mView.findViewById(R.id.eplv_eat);
		eatGroupAdapter = new EatGroupAdapter();
	}

	private void setWidgetListener() {
		eplvEat.setAdapter(eatGroupAdapter);
		// All groups start open; a tap on a title folds or unfolds its grid.
		for (int i = 0; i < eatGroupAdapter.getGroupCount(); i++) {
			eplvEat.expandGroup(i);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && eatGroupAdapter != null) {
			// Shown again after another tab: the grids are rebuilt from the codes ServiceManagerData
			// holds now, so the checked boxes match what a commit would send.
			eatGroupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Groups are the food kinds, each with one child: the grid of its foods. A group's title row
	 * is kept for the fragment's life, because the grid writes its advice into that row's tips
	 * view.
	 */
	private class EatGroupAdapter extends BaseExpandableListAdapter {

		private View[] groupViews = new View[ZmtConfig.SER_ADD_RECORD_EAT.length];

		@Override
		public int getGroupCount() {
			return ZmtConfig.SER_ADD_RECORD_EAT.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public String getGroup(int groupPosition) {
			return EAT_GROUP_NAMES[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return ZmtConfig.SER_ADD_RECORD_EAT[groupPosition];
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

		private View getGroupRow(int groupPosition, ViewGroup parent) {
			if (groupViews[groupPosition] == null) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.layout_eat_group, parent, false);
				((TextView) v.findViewById(R.id.eat_group_text))
						.setText(EAT_GROUP_NAMES[groupPosition]);
				groupViews[groupPosition] = v;
			}
			return groupViews[groupPosition];
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View v = getGroupRow(groupPosition, parent);
			((TextView) v.findViewById(R.id.eat_group_status))
					.setText(isExpanded ? "收起" : "展开");
			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_eat_child, parent, false);
			}
			MyGridView gridView = (MyGridView) convertView
					.findViewById(R.id.holv_eat_child);
			TextView tipsView = (TextView) getGroupRow(groupPosition, parent)
					.findViewById(R.id.eat_group_tips);
			// A fresh adapter on every bind re-reads the selected codes from ServiceManagerData.
			gridView.setAdapter(new EatHorExpertAdapter(mContext,
					ZmtConfig.SER_ADD_RECORD_EAT[groupPosition],
					ZmtConfig.SER_ADD_RECORD_EAT_PROS[groupPosition],
					ZmtConfig.SER_ADD_RECORD_EAT_PNGS[groupPosition], tipsView,
					ZmtConfig.SER_ADD_RECORD_EAT_CODE[groupPosition]));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
