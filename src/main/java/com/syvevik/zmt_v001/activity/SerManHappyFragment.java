package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.TaiJiaoAdapter;

/**
 * 胎教记录表单：五个问题（首次胎动时间、胎教次数、胎教时间、单次时长、胎教形式）, each an open group
 * of TaiJiaoAdapter. The grids write the picks into ServiceManagerData themselves; the commit
 * button of ServiceAddRecordActivity reads them from there (setTaiJiaoMaps).
 */
public class SerManHappyFragment extends BaseFragment {

	private Context mContext;
	private View mView;
	private ExpandableListView eplvTaiJiao;
	private TaiJiaoAdapter taiJiaoAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_weight2, container, false);
		initWidget();
		setWidgetListener();
		return mView;
	}

	private void initWidget() {
		mContext = getActivity();
		eplvTaiJiao = (ExpandableListView) mView.findViewById(R.id.eplv_taijiao);
		taiJiaoAdapter = new TaiJiaoAdapter(mContext);
	}

	private void setWidgetListener() {
		eplvTaiJiao.setAdapter(taiJiaoAdapter);
		// Every question must be answered, so all groups stay open.
		for (int i = 0; i < taiJiaoAdapter.getGroupCount(); i++) {
			eplvTaiJiao.expandGroup(i);
		}
		eplvTaiJiao.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consumed: a tap on a title does not fold its grid away.
				return true;
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && taiJiaoAdapter != null) {
			// Shown again after another tab: the grids are rebuilt from what ServiceManagerData
			// holds now, so the checked boxes match what a commit would send.
			taiJiaoAdapter.notifyDataSetChanged();
		}
	}
}
