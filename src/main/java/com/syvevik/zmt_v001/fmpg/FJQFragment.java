/*
 * Shows one FJQ page of seventeen option grids, one per question, and sends a freshly computed
 * percentage to the host activity each time an option is tapped. onCreateView inflates the layout,
 * initWidget finds the grids and builds their PGYCAdapter instances, and setWidgetListener
 * attaches the adapters and click handlers. A tap passes the question index and tapped position to
 * ServiceCalculatePerc, forwards the result as text through MyListenerFJQ, and highlights the
 * cell. On each resume, saved positions are read back from TestData so that answered questions
 * show their selection again.
 */
package com.syvevik.zmt_v001.fmpg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class FJQFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root of the inflated fragment_fjq layout. initWidget looks up every grid inside it, so it
	 * must be assigned before that call.
	 */
	private View mView;
	/**
	 * The host activity, captured in onCreate. Every adapter is built with it, and every
	 * percentage call and TestData lookup receives it.
	 */
	private Context mContext;

	// 传递数据给Activity显示
	private MyListenerFJQ myListener;

	/**
	 * Each grid below is paired with its own adapter, one pair per question. The question index
	 * passed to calculateFJQPercent follows the same order as the slots read from
	 * ZmtConfig.EXP_TITLES_FJQ_PY and EXP_TITLES_FJQ_PY_POS: 0 for xzzx up to 14 for sdjdy95, and
	 * 15 for dy42z.
	 */
	private MyGridView xzzxMyGridView;
	private PGYCAdapter xzzxAdapter;
	private MyGridView xzbMyGridView;
	private PGYCAdapter xzbAdapter;
	private MyGridView sbMyGridView;
	private PGYCAdapter sbAdapter;
	private MyGridView yzszMyGridView;
	private PGYCAdapter yzszAdapter;
	private MyGridView xzbhbrcMyGridView;
	private PGYCAdapter xzbhbrcAdapter;
	private MyGridView sbhbrcMyGridView;
	private PGYCAdapter sbhbrcAdapter;
	private MyGridView tnbhbrcMyGridView;
	private PGYCAdapter tnbhbrcAdapter;
	private MyGridView gxyhbrcMyGridView;
	private PGYCAdapter gxyhbrcAdapter;
	private MyGridView jsdy800MyGridView;
	private PGYCAdapter jsdy800Adapter;
	private MyGridView zgjlhbrcMyGridView;
	private PGYCAdapter zgjlhbrcAdapter;
	private MyGridView qztpMyGridView;
	private PGYCAdapter qztpAdapter;
	private MyGridView yxtpMyGridView;
	private PGYCAdapter yxtpAdapter;
	private MyGridView ysgsMyGridView;
	private PGYCAdapter ysgsAdapter;
	private MyGridView qdrjdy2zMyGridView;
	private PGYCAdapter qdrjdy2zAdapter;
	private MyGridView sdjdy95MyGridView;
	private PGYCAdapter sdjdy95Adapter;
	private MyGridView dy42zMyGridView;
	private PGYCAdapter dy42zAdapter;
	// 子女数量选项
	private MyGridView teslMyGridView;
	/**
	 * The tesl pair is the only one built from ZmtConfig.EXP_FJQ_CHILDNUM rather than
	 * EXP_FJQ_YORN. Its clicks go to calculateFJQTnPercent, which takes no question index.
	 */
	private PGYCAdapter teslAdapter;


	// 接口回调
	public interface MyListenerFJQ {
		/**
		 * Receives String.valueOf of the number returned by ServiceCalculatePerc, once per tap.
		 */
		void showMessage(String str);
	}

	/**
	 * Casting getActivity() here means a host that lacks MyListenerFJQ fails with
	 * ClassCastException as soon as the fragment attaches, not on the first tap.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MyListenerFJQ.
		myListener = (MyListenerFJQ)getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that it is ready well before onCreateView, where
		// initWidget hands it to each adapter.
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the container only supplies layout parameters and the fragment
		// manager adds the returned view itself.
		mView = inflater.inflate(R.layout.fragment_fjq, container, false);

		// initWidget must come first, because setWidgetListener calls setAdapter on the grids and
		// uses the adapters that initWidget creates. In the reverse order, both the grids and the
		// adapters would still be null.
		initWidget();

		setWidgetListener();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Runs after onCreateView, so all adapters exist by now. For each question it asks TestData
	 * whether a score was stored. Any value other than the string "-1" counts as answered,
	 * including null, because "-1".equals(null) is false. In that case the stored position is
	 * pushed into the adapter and the grid is redrawn. Questions still at "-1" keep whatever
	 * selection their adapter already has. Nothing in this fragment writes to TestData.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 已有评分（非-1）时恢复各项的选中位置
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[0]))){
			// The score is looked up by the EXP_TITLES_FJQ_PY key and the position by the
			// EXP_TITLES_FJQ_PY_POS key. The two arrays are indexed alike, so index 0 in both
			// belongs to xzzx.
			xzzxAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[0]));
			xzzxAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[1]))){
			xzbAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[1]));
			xzbAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[2]))){
			sbAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[2]));
			sbAdapter.notifyDataSetChanged();
		}

		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[3]))){
			yzszAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[3]));
			yzszAdapter.notifyDataSetChanged();
		}

		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[4]))){
			xzbhbrcAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[4]));
			xzbhbrcAdapter.notifyDataSetChanged();
		}

		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[5]))){
			sbhbrcAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[5]));
			sbhbrcAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[6]))){
			tnbhbrcAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[6]));
			tnbhbrcAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[7]))){
			gxyhbrcAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[7]));
			gxyhbrcAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[8]))){
			jsdy800Adapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[8]));
			jsdy800Adapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[9]))){
			zgjlhbrcAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[9]));
			zgjlhbrcAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[10]))){
			qztpAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[10]));
			qztpAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[11]))){
			yxtpAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[11]));
			yxtpAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[12]))){
			ysgsAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[12]));
			ysgsAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[13]))){
			qdrjdy2zAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[13]));
			qdrjdy2zAdapter.notifyDataSetChanged();
		}
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[14]))){
			sdjdy95Adapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[14]));
			sdjdy95Adapter.notifyDataSetChanged();
		}
		// The child-number question is checked with getItemTeNumScore instead of getItemFJQScore.
		// Its position comes from EXP_TITLES_FJQ_PY_POS[16], not from the next index in sequence.
		// For example, a saved tesl position of 2 selects the third option of EXP_FJQ_CHILDNUM.
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemTeNumScore())){
			teslAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[16]));
			teslAdapter.notifyDataSetChanged();
		}
		// dy42z uses index 15 of both title arrays. It is checked after tesl, but each block
		// touches only its own adapter, so the order of these blocks has no effect.
		if(!"-1".equals(TestData.getSingleInsTestData(mContext).getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[15]))){
			dy42zAdapter.setSeclection(TestData.getSingleInsTestData(mContext).getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[15]));
			dy42zAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks up all seventeen grids and creates one adapter per grid, without attaching them yet.
	 * Each grid gets its own adapter instance, so a selection made in one grid never shows in
	 * another.
	 */
	private void initWidget(){
		xzzxMyGridView = (MyGridView) mView.findViewById(R.id.fjq_xzzx);
		xzbMyGridView = (MyGridView) mView.findViewById(R.id.fjq_xzb);
		sbMyGridView = (MyGridView) mView.findViewById(R.id.fjq_sb);
		yzszMyGridView = (MyGridView) mView.findViewById(R.id.fjq_yzsz);
		xzbhbrcMyGridView = (MyGridView) mView.findViewById(R.id.fjq_xzbhbrc);
		sbhbrcMyGridView = (MyGridView) mView.findViewById(R.id.fjq_sbhbrc);
		tnbhbrcMyGridView = (MyGridView) mView.findViewById(R.id.fjq_tnbhbrc);
		gxyhbrcMyGridView = (MyGridView) mView.findViewById(R.id.fjq_gxyhbrc);
		jsdy800MyGridView = (MyGridView) mView.findViewById(R.id.fjq_jsdy800d);
		zgjlhbrcMyGridView = (MyGridView) mView.findViewById(R.id.fjq_zgjlhbrc);
		qztpMyGridView = (MyGridView) mView.findViewById(R.id.fjq_qztp);
		yxtpMyGridView = (MyGridView) mView.findViewById(R.id.fjq_yxtp);
		ysgsMyGridView = (MyGridView) mView.findViewById(R.id.fjq_ysgs);
		qdrjdy2zMyGridView = (MyGridView) mView.findViewById(R.id.fjq_qdrjdy2z);
		sdjdy95MyGridView = (MyGridView) mView.findViewById(R.id.fjq_sdjdy95);
		teslMyGridView = (MyGridView) mView.findViewById(R.id.fjq_tesl);
		dy42zMyGridView = (MyGridView) mView.findViewById(R.id.fjq_dy42z);

		xzzxAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		xzbAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		sbAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		yzszAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		xzbhbrcAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		sbhbrcAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		tnbhbrcAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		gxyhbrcAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		jsdy800Adapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		zgjlhbrcAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		qztpAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		yxtpAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		ysgsAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		qdrjdy2zAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		sdjdy95Adapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
		teslAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_CHILDNUM);
		dy42zAdapter = new PGYCAdapter(mContext, ZmtConfig.EXP_FJQ_YORN);
	}


	/**
	 * Attaches each adapter to its grid and installs a click handler. Every handler runs the same
	 * three steps in the same order: compute and report the percentage, record the tapped position
	 * as the selection, then call notifyDataSetChanged. Without that last call, the new highlight
	 * would not appear until the grid redraws for some other reason.
	 */
	private void setWidgetListener(){
		xzzxMyGridView.setAdapter(xzzxAdapter);
		xzzxMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping the second cell of this grid gives position 1.
				// calculateFJQPercent(mContext, 0, 1) is called, and its result is sent to the
				// host as text before the cell is highlighted.
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 0, position)));
				xzzxAdapter.setSeclection(position);
				xzzxAdapter.notifyDataSetChanged();
			}
		});

		xzbMyGridView.setAdapter(xzbAdapter);
		xzbMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 1, position)));
				xzbAdapter.setSeclection(position);
				xzbAdapter.notifyDataSetChanged();
			}
		});

		sbMyGridView.setAdapter(sbAdapter);
		sbMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 2, position)));
				sbAdapter.setSeclection(position);
				sbAdapter.notifyDataSetChanged();
			}
		});

		yzszMyGridView.setAdapter(yzszAdapter);
		yzszMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 3, position)));
				yzszAdapter.setSeclection(position);
				yzszAdapter.notifyDataSetChanged();
			}
		});

		xzbhbrcMyGridView.setAdapter(xzbhbrcAdapter);
		xzbhbrcMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 4, position)));
				xzbhbrcAdapter.setSeclection(position);
				xzbhbrcAdapter.notifyDataSetChanged();
			}
		});

		sbhbrcMyGridView.setAdapter(sbhbrcAdapter);
		sbhbrcMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 5, position)));
				sbhbrcAdapter.setSeclection(position);
				sbhbrcAdapter.notifyDataSetChanged();
			}
		});

		tnbhbrcMyGridView.setAdapter(tnbhbrcAdapter);
		tnbhbrcMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 6, position)));
				tnbhbrcAdapter.setSeclection(position);
				tnbhbrcAdapter.notifyDataSetChanged();
			}
		});

		gxyhbrcMyGridView.setAdapter(gxyhbrcAdapter);
		gxyhbrcMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 7, position)));
				gxyhbrcAdapter.setSeclection(position);
				gxyhbrcAdapter.notifyDataSetChanged();
			}
		});

		jsdy800MyGridView.setAdapter(jsdy800Adapter);
		jsdy800MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 8, position)));
				jsdy800Adapter.setSeclection(position);
				jsdy800Adapter.notifyDataSetChanged();
			}
		});
		zgjlhbrcMyGridView.setAdapter(zgjlhbrcAdapter);
		zgjlhbrcMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 9, position)));
				zgjlhbrcAdapter.setSeclection(position);
				zgjlhbrcAdapter.notifyDataSetChanged();
			}
		});
		qztpMyGridView.setAdapter(qztpAdapter);
		qztpMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 10, position)));
				qztpAdapter.setSeclection(position);
				qztpAdapter.notifyDataSetChanged();
			}
		});
		yxtpMyGridView.setAdapter(yxtpAdapter);
		yxtpMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 11, position)));
				yxtpAdapter.setSeclection(position);
				yxtpAdapter.notifyDataSetChanged();
			}
		});
		ysgsMyGridView.setAdapter(ysgsAdapter);
		ysgsMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 12, position)));
				ysgsAdapter.setSeclection(position);
				ysgsAdapter.notifyDataSetChanged();
			}
		});
		qdrjdy2zMyGridView.setAdapter(qdrjdy2zAdapter);
		qdrjdy2zMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 13, position)));
				qdrjdy2zAdapter.setSeclection(position);
				qdrjdy2zAdapter.notifyDataSetChanged();
			}
		});
		sdjdy95MyGridView.setAdapter(sdjdy95Adapter);
		sdjdy95MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 14, position)));
				sdjdy95Adapter.setSeclection(position);
				sdjdy95Adapter.notifyDataSetChanged();
			}
		});
		teslMyGridView.setAdapter(teslAdapter);
		teslMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Here position is the index into EXP_FJQ_CHILDNUM, so tapping the first cell
				// calls calculateFJQTnPercent(mContext, 0).
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQTnPercent(mContext, position)));
				teslAdapter.setSeclection(position);
				teslAdapter.notifyDataSetChanged();
			}
		});
		dy42zMyGridView.setAdapter(dy42zAdapter);
		dy42zMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myListener.showMessage(String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 15, position)));
				// The log line calls calculateFJQPercent a second time with the same arguments,
				// rather than reusing the value already sent to the host.
				Log.e("dy42zAdapter", String.valueOf(ServiceCalculatePerc.calculateFJQPercent(mContext, 15, position)) + "");
				dy42zAdapter.setSeclection(position);
				dy42zAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The grid and adapter fields are not cleared here. They keep pointing at the old views
		// until the next onCreateView replaces them through initWidget.
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// myListener is not reset on detach, so it keeps referring to the last host until onAttach
		// runs again and reassigns it.
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		}
	}
}
