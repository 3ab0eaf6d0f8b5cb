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
 * Assessment step 4 of SerFMPGYCActivity: 孕期运动 (散步, 孕期瑜伽). Each grid is one item of
 * ZmtConfig.EXP_TITLES (item index 8 to 9); a tap stores the choice through
 * ServiceCalculatePerc.calculatePercent and reports the new percentage through MyListenerSp, and
 * onResume reselects the cells of items already answered in TestData.
 */
public class SPORTFragment extends StepFragment {

	private View mView;

	// 传递数据给Activity显示
	private MyListenerSp myListener;

	// 散步
	private MyGridView sbMyGridView;
	private PGYCAdapter sbAdapter;
	// 孕期瑜伽
	private MyGridView yqyjMyGridView;
	private PGYCAdapter yqyjAdapter;

	// 接口回调
	public interface MyListenerSp {
		void showMessage(String str);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MyListenerSp.
		myListener = (MyListenerSp) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_sport, container, false);
		initWidget();
		setWidgetListener();
		return mView;
	}

	@Override
	public void onResume() {
		// Also called directly by FragmentTabAdapter when this step is shown again.
		super.onResume();
		// 已有评分时恢复各项的选中位置
		restoreSelection(sbAdapter, 8);
		restoreSelection(yqyjAdapter, 9);
	}

	/**
	 * Finds the grids by id and creates one adapter per grid from its ZmtConfig option list.
	 */
	private void initWidget() {
		sbMyGridView = (MyGridView) mView.findViewById(R.id.sport_sb);
		yqyjMyGridView = (MyGridView) mView.findViewById(R.id.sport_yqyj);

		sbAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_SPORT_SB);
		yqyjAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_SPORT_YQYJ);
	}

	/**
	 * Binds each adapter to its grid with the item index handed to ServiceCalculatePerc.
	 */
	private void setWidgetListener() {
		setGridListener(sbMyGridView, sbAdapter, 8);
		setGridListener(yqyjMyGridView, yqyjAdapter, 9);
	}

	@Override
	void showMessage(String str) {
		myListener.showMessage(str);
	}
}
