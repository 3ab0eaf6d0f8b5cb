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
 * Assessment step 2 of SerFMPGYCActivity: 骨盆因素 (四条骨盆径线). Each grid is one item of
 * ZmtConfig.EXP_TITLES (item index 2 to 5); a tap stores the choice through
 * ServiceCalculatePerc.calculatePercent and reports the new percentage through MyListenerPG, and
 * onResume reselects the cells of items already answered in TestData.
 */
public class PGYSFragment extends StepFragment {

	private View mView;

	// 传递数据给Activity显示
	private MyListenerPG myListener;

	// 髂前上棘间径
	private MyGridView eqsjjjMyGridView;
	private PGYCAdapter eqsjjjAdapter;
	// 髂嵴间径
	private MyGridView eqjjMyGridView;
	private PGYCAdapter eqjjAdapter;
	// 骶耻外径
	private MyGridView dzwjMyGridView;
	private PGYCAdapter dzwjAdapter;
	// 坐骨结节间径
	private MyGridView zgjjjjMyGridView;
	private PGYCAdapter zgjjjjAdapter;

	// 接口回调
	public interface MyListenerPG {
		void showMessage(String str);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MyListenerPG.
		myListener = (MyListenerPG) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_pgys, container, false);
		initWidget();
		setWidgetListener();
		return mView;
	}

	@Override
	public void onResume() {
		// Also called directly by FragmentTabAdapter when this step is shown again.
		super.onResume();
		// 已有评分时恢复各项的选中位置
		restoreSelection(eqsjjjAdapter, 2);
		restoreSelection(eqjjAdapter, 3);
		restoreSelection(dzwjAdapter, 4);
		restoreSelection(zgjjjjAdapter, 5);
	}

	/**
	 * Finds the grids by id and creates one adapter per grid from its ZmtConfig option list.
	 */
	private void initWidget() {
		eqsjjjMyGridView = (MyGridView) mView.findViewById(R.id.pgys_eqsjjj);
		eqjjMyGridView = (MyGridView) mView.findViewById(R.id.pgys_eqjj);
		dzwjMyGridView = (MyGridView) mView.findViewById(R.id.pgys_dzwj);
		zgjjjjMyGridView = (MyGridView) mView.findViewById(R.id.pgys_zgjjjj);

		eqsjjjAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_GPYS_EQSJJJ);
		eqjjAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_GPYS_EJJJ);
		dzwjAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_GPYS_DZWJ);
		zgjjjjAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_GPYS_ZGJJJJ);
	}

	/**
	 * Binds each adapter to its grid with the item index handed to ServiceCalculatePerc.
	 */
	private void setWidgetListener() {
		setGridListener(eqsjjjMyGridView, eqsjjjAdapter, 2);
		setGridListener(eqjjMyGridView, eqjjAdapter, 3);
		setGridListener(dzwjMyGridView, dzwjAdapter, 4);
		setGridListener(zgjjjjMyGridView, zgjjjjAdapter, 5);
	}

	@Override
	void showMessage(String str) {
		myListener.showMessage(str);
	}
}
