package com.syvevik.zmt_v001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.RelaAdapter;
import com.syvevik.zmt_v001.data.RelaData;
import com.umeng.analytics.MobclickAgent;

/**
 * Forum tab: the fixed list of groups (ZmtConfig FRIENDSHIP_*). A tap opens the group's threads
 * in PostAllActivity with the group id and the row position (which picks the header picture).
 */
public class RelaShipFragment extends BaseFragment {
	private Context mContext;
	private View relaView;
	private ListView lisvRela;
	private RelaAdapter relaAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		relaView = inflater.inflate(R.layout.fragment_relaship, container, false);
		initWidget();
		return relaView;
	}

	private void initWidget() {
		mContext = getActivity();
		lisvRela = (ListView) relaView.findViewById(R.id.lisv_relaship);
		// RelaAdapter reads the group list once in its constructor, so it must be filled first.
		RelaData.getInsRelaData(mContext).setRelaList();
		relaAdapter = new RelaAdapter(mContext);
		lisvRela.setAdapter(relaAdapter);
		lisvRela.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent postIntent = new Intent(getActivity(), PostAllActivity.class);
				postIntent.putExtra("gid", relaAdapter.getItem(position).getStrGroupId());
				postIntent.putExtra("pos", position);
				startActivity(postIntent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RelaShipFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RelaShipFragment");
	}

}
