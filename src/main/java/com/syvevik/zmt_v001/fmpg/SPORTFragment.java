package com.syvevik.zmt_v001.fmpg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.activity.BaseFragment;
import com.syvevik.zmt_v001.adapter.PGYCAdapter;
import com.syvevik.zmt_v001.data.TestData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.ServiceCalculatePerc;
import com.syvevik.zmt_v001.widget.MyGridView;

/**
 * Assessment step 4 of SerFMPGYCActivity: 孕期运动 (散步, 孕期瑜伽). Each grid is one item of
 * ZmtConfig.EXP_TITLES (item index 8 to 9); a tap stores the choice through
 * ServiceCalculatePerc.calculatePercent and reports the new percentage through MyListenerSp, and
 * onResume reselects the cells of items already answered in TestData.
 */
public class SPORTFragment extends BaseFragment {

	private View mView;
	private Context mContext;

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
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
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

	/**
	 * type is the item index (EXP_TITLES / EXP_TITLES_PY); it must be the same in onResume and here.
	 */
	private void setGridListener(MyGridView gridView, final PGYCAdapter adapter, final int type) {
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The value is computed and shown first, then the tapped cell is marked.
				myListener.showMessage(ServiceCalculatePerc.calculatePercent(mContext, type, position));
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * An item is answered when TestData holds a score for it ("" means not answered).
	 */
	private void restoreSelection(PGYCAdapter adapter, int type) {
		TestData testData = TestData.getSingleInsTestData(mContext);
		if (!"".equals(testData.getTestAllData(ZmtConfig.EXP_TITLES_PY[type]))) {
			adapter.setSeclection(testData.getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[type]));
			adapter.notifyDataSetChanged();
		}
	}
}
