package com.syvevik.zmt_v001.fmpg;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.PGYCAdapter;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.widget.MyGridView;

/**
 * Assessment step 3 of SerFMPGYCActivity: 产力评估 (年龄, 产次). Each grid is one item of
 * ZmtConfig.EXP_TITLES (item index 6 to 7); a tap stores the choice through
 * ServiceCalculatePerc.calculatePercent and reports the new percentage through MyListenerCL, and
 * onResume reselects the cells of items already answered in TestData.
 */
public class CLPGFragment extends StepFragment {

	private View mView;

	// 传递数据给Activity显示
	private MyListenerCL myListener;

	// 年龄
	private MyGridView ageMyGridView;
	private PGYCAdapter ageAdapter;
	// 产次
	private MyGridView numMyGridView;
	private PGYCAdapter numAdapter;

	// 接口回调
	public interface MyListenerCL {
		void showMessage(String str);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MyListenerCL.
		myListener = (MyListenerCL) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_clpg, container, false);
		initWidget();
		setWidgetListener();
		return mView;
	}

	@Override
	public void onResume() {
		// Also called directly by FragmentTabAdapter when this step is shown again.
		super.onResume();
		// 已有评分时恢复各项的选中位置
		restoreSelection(ageAdapter, 6);
		restoreSelection(numAdapter, 7);
	}

	/**
	 * Finds the grids by id and creates one adapter per grid from its ZmtConfig option list.
	 */
	private void initWidget() {
		ageMyGridView = (MyGridView) mView.findViewById(R.id.clpg_age);
		numMyGridView = (MyGridView) mView.findViewById(R.id.clpg_num);

		ageAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_CLPG_AGE);
		numAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_CLPG_CC);
	}

	/**
	 * Binds each adapter to its grid with the item index handed to ServiceCalculatePerc.
	 */
	private void setWidgetListener() {
		setGridListener(ageMyGridView, ageAdapter, 6);
		setGridListener(numMyGridView, numAdapter, 7);
	}

	@Override
	void showMessage(String str) {
		myListener.showMessage(str);
	}
}
