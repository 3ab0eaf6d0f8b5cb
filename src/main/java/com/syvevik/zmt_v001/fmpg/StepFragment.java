package com.syvevik.zmt_v001.fmpg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvevik.zmt_v001.activity.BaseFragment;
import com.syvevik.zmt_v001.adapter.PGYCAdapter;
import com.syvevik.zmt_v001.data.TestData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.ServiceCalculatePerc;
import com.syvevik.zmt_v001.widget.MyGridView;

/**
 * What the five grid steps of SerFMPGYCActivity share: each grid answers one item of
 * ZmtConfig.EXP_TITLES; a tap stores the choice and hands the new percentage to the host.
 */
abstract class StepFragment extends BaseFragment {

	protected Context mContext;

	/** Hands the new percentage to the host activity through the step's own listener. */
	abstract void showMessage(String str);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	/**
	 * type is the item index (EXP_TITLES / EXP_TITLES_PY); it must be the same in onResume and here.
	 */
	protected void setGridListener(MyGridView gridView, final PGYCAdapter adapter, final int type) {
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The value is computed and shown first, then the tapped cell is marked.
				showMessage(ServiceCalculatePerc.calculatePercent(mContext, type, position));
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * An item is answered when TestData holds a score for it ("" means not answered).
	 */
	protected void restoreSelection(PGYCAdapter adapter, int type) {
		TestData testData = TestData.getSingleInsTestData(mContext);
		if (!"".equals(testData.getTestAllData(ZmtConfig.EXP_TITLES_PY[type]))) {
			adapter.setSeclection(testData.getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[type]));
			adapter.notifyDataSetChanged();
		}
	}
}
