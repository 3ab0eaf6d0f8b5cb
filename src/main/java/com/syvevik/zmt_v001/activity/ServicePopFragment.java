package com.syvevik.zmt_v001.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvevik.zmt_v001.R;

/**
 * Empty page: the slot of the centre button in MainDrawerActivity (the button opens the service
 * dialog instead of a page) and tab 0 (back) of ServiceAddRecordActivity.
 */
public class ServicePopFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_none, container, false);
	}
}
