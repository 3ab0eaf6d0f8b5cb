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
 * Assessment step 1 of SerFMPGYCActivity: 胎儿因素 (胎位, 胎儿估重). Each grid is one item of
 * ZmtConfig.EXP_TITLES (item index 0 to 1); a tap stores the choice through
 * ServiceCalculatePerc.calculatePercent and reports the new percentage through MyListener, and
 * onResume reselects the cells of items already answered in TestData.
 */
public class TEYSFragment extends StepFragment {

	private View mView;

	// 传递数据给Activity显示
	private MyListener myListener;

	// 胎位
	private MyGridView twMyGridView;
	private PGYCAdapter twAdapter;
	// 胎儿估重
	private MyGridView tegzMyGridView;
	private PGYCAdapter tegzAdapter;

	// 接口回调
	public interface MyListener {
		void showMessage(String str);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MyListener.
		myListener = (MyListener) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_teys, container, false);
		initWidget();
		setWidgetListener();
		return mView;
	}

	@Override
	public void onResume() {
		// Also called directly by FragmentTabAdapter when this step is shown again.
		super.onResume();
		// 已有评分时恢复各项的选中位置
		restoreSelection(twAdapter, 0);
		restoreSelection(tegzAdapter, 1);
	}

	/**
	 * Finds the grids by id and creates one adapter per grid from its ZmtConfig option list.
	 */
	private void initWidget() {
		twMyGridView = (MyGridView) mView.findViewById(R.id.teys_tw);
		tegzMyGridView = (MyGridView) mView.findViewById(R.id.teys_tegz);

		twAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_TYYS_TW);
		tegzAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_TYYS_TEGZ);
	}

	/**
	 * Binds each adapter to its grid with the item index handed to ServiceCalculatePerc.
	 */
	private void setWidgetListener() {
		setGridListener(twMyGridView, twAdapter, 0);
		setGridListener(tegzMyGridView, tegzAdapter, 1);
	}

	@Override
	void showMessage(String str) {
		myListener.showMessage(str);
	}
}
