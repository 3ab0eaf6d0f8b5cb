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
 * Assessment step 5 of SerFMPGYCActivity: 分娩准备 (产程知识, 呼吸减痛, 呼吸练习, 家庭支持,
 * 自信心). Each grid is one item of
 * ZmtConfig.EXP_TITLES (item index 10 to 14); a tap stores the choice through
 * ServiceCalculatePerc.calculatePercent and reports the new percentage through MyListenerFm, and
 * onResume reselects the cells of items already answered in TestData.
 */
public class FMZBFragment extends StepFragment {

	private View mView;

	// 传递数据给Activity显示
	private MyListenerFm myListener;

	// 了解产程知识
	private MyGridView littleKnowMyGridView;
	private PGYCAdapter littleKnowAdapter;
	// 学习过呼吸减痛
	private MyGridView hxjtMyGridView;
	private PGYCAdapter hxjtAdapter;
	// 练习过呼吸及放松
	private MyGridView practiceHxjtMyGridView;
	private PGYCAdapter practiceHxjtAdapter;
	// 家庭支持顺产
	private MyGridView familyMyGridView;
	private PGYCAdapter familyAdapter;
	// 自信心
	private MyGridView zxxMyGridView;
	private PGYCAdapter zxxAdapter;

	// 接口回调
	public interface MyListenerFm {
		void showMessage(String str);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MyListenerFm.
		myListener = (MyListenerFm) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_fmzb, container, false);
		initWidget();
		setWidgetListener();
		return mView;
	}

	@Override
	public void onResume() {
		// Also called directly by FragmentTabAdapter when this step is shown again.
		super.onResume();
		// 已有评分时恢复各项的选中位置
		restoreSelection(littleKnowAdapter, 10);
		restoreSelection(hxjtAdapter, 11);
		restoreSelection(practiceHxjtAdapter, 12);
		restoreSelection(familyAdapter, 13);
		restoreSelection(zxxAdapter, 14);
	}

	/**
	 * Finds the grids by id and creates one adapter per grid from its ZmtConfig option list.
	 */
	private void initWidget() {
		littleKnowMyGridView = (MyGridView) mView.findViewById(R.id.fmzb_littleknow);
		hxjtMyGridView = (MyGridView) mView.findViewById(R.id.fmzb_hxjt);
		practiceHxjtMyGridView = (MyGridView) mView.findViewById(R.id.fmzb_practice_hxjt);
		familyMyGridView = (MyGridView) mView.findViewById(R.id.fmzb_family);
		zxxMyGridView = (MyGridView) mView.findViewById(R.id.fmzb_zxx);

		littleKnowAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_FMZB_LITTLE);
		hxjtAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_FMZB_HXJTF);
		practiceHxjtAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_FMZB_HXRELAX);
		familyAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_FMZB_JTZCSC);
		zxxAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_TEST_FMZB_ZXX);
	}

	/**
	 * Binds each adapter to its grid with the item index handed to ServiceCalculatePerc.
	 */
	private void setWidgetListener() {
		setGridListener(littleKnowMyGridView, littleKnowAdapter, 10);
		setGridListener(hxjtMyGridView, hxjtAdapter, 11);
		setGridListener(practiceHxjtMyGridView, practiceHxjtAdapter, 12);
		setGridListener(familyMyGridView, familyAdapter, 13);
		setGridListener(zxxMyGridView, zxxAdapter, 14);
	}

	@Override
	void showMessage(String str) {
		myListener.showMessage(str);
	}
}
