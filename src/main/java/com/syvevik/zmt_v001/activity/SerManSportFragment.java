/*
 * Lets the user pick the sports they did: an upper grid shows six fixed sports and a lower grid
 * shows the picks. Long-pressing a sport appends it to the picks, and long-pressing a pick removes
 * it. After each change, the codes of all picks are joined with commas and stored through
 * ServiceManagerData.setEatMapParams. The hint text takes the lower grid's place whenever no pick
 * is left.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.ServiceManagerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户选择做了哪些运动
 */
public class SerManSportFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private GridView grivManSport, grivSelSport;
	private TextView texvNone;

	/**
	 * The three arrays are parallel: index i of sportStrings, sportInts and sportImgs describes
	 * the same sport, and the grid code reads all three at one position, so a new sport must go in
	 * at the same index in each.
	 */
	private String[] sportStrings = new String[] { "就赖着", "游泳", "瑜珈", "散步",
			"做操", "其他" };
	private String[] sportInts = new String[] { "6618", "6614", "6616", "6420",
			"6615", "6617" };
	private int[] sportImgs = new int[] { R.drawable.fw_btn_sport_icon1,
			R.drawable.fw_btn_sport_icon2, R.drawable.fw_btn_sport_icon3,
			R.drawable.fw_btn_sport_icon4, R.drawable.fw_btn_sport_icon5,
			R.drawable.fw_btn_sport_icon6 };
	/**
	 * arraySelectedList holds the rows of the lower grid and arraySelectedIntList holds their
	 * codes; each add appends to both and each removal takes the same position from both, so the
	 * stored code string matches what the grid shows.
	 */
	ArrayList<Map<String, Object>> arraySelectedList = new ArrayList<Map<String, Object>>();
	ArrayList<String> arraySelectedIntList = new ArrayList<String>();
	/**
	 * Built over arraySelectedList itself, so changing that list and then calling
	 * notifyDataSetChanged is how the lower grid is refreshed.
	 */
	SimpleAdapter selectedAdapter;
	int selectedLen = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_weight1, container, false);
		// initWidget has to run first because setWidgetListener sets adapters and listeners on the
		// grids that it looks up.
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

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initWidget() {
		mContext = getActivity();
		grivManSport = (GridView) mView.findViewById(R.id.smw_griv);
		grivSelSport = (GridView) mView.findViewById(R.id.smw_griv_selected);
		texvNone = (TextView) mView.findViewById(R.id.smw_sport1);

	}

	private void setWidgetListener() {
		// 根据运动项目设置适配器
		ArrayList<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
		// The bound of 6 matches the length of the sport arrays; each row uses the keys that the
		// adapter below maps to the item's image and text views.
		for (int i = 0; i < 6; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", sportImgs[i]);
			map.put("texv", sportStrings[i]);
			arrayList.add(map);
		}

		SimpleAdapter sAdapter = new SimpleAdapter(mContext, arrayList,
				R.layout.item_sermang_sport, new String[] { "image", "texv" },
				new int[] { R.id.item_sermang_spimg, R.id.item_sermang_sptext });
		grivManSport.setAdapter(sAdapter);
		grivManSport.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取点击的值，插入right gridview
				selectedLen++;
				// The position indexes the sport arrays directly because the upper grid's rows
				// were built in array order; pressing the same sport twice adds it twice, so its
				// code repeats, e.g. "6614,6614".
				setSelectedGridView(position);
				return false;
			}
		});

		selectedAdapter = new SimpleAdapter(mContext, arraySelectedList,
				R.layout.item_sermang_sport, new String[] { "image", "texv" },
				new int[] { R.id.item_sermang_spimg, R.id.item_sermang_sptext });
		grivSelSport.setAdapter(selectedAdapter);

		grivSelSport.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 把当前选中的值删除
				arraySelectedList.remove(position);
				// The position comes from the lower grid, whose rows are arraySelectedList in
				// order, so removing the same index from both lists keeps them aligned.
				arraySelectedIntList.remove(position);
				selectedAdapter.notifyDataSetChanged();
				// The codes left are stored again, "" once none is left.
				ServiceManagerData.getInsSerManData(mContext).setEatMapParams(TextUtils.join(",", arraySelectedIntList));
				// Once the last pick is gone, the hint replaces the empty grid;
				// setSelectedGridView reverses this on the next add.
				if (arraySelectedList.size() == 0) {
					texvNone.setVisibility(View.VISIBLE);
					grivSelSport.setVisibility(View.GONE);
				}
				return false;
			}
		});

	}

	/**
	 * Appends the sport at pos to both selection lists, refreshes the lower grid and then stores
	 * every selected code again, not just the new one.
	 */
	private void setSelectedGridView(int pos) {
		texvNone.setVisibility(View.GONE);
		grivSelSport.setVisibility(View.VISIBLE);
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer intBuffer = new StringBuffer();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("image", sportImgs[pos]);
		map.put("texv", sportStrings[pos]);
		arraySelectedList.add(map);
		arraySelectedIntList.add(sportInts[pos]);
		selectedAdapter.notifyDataSetChanged();

		// Puts a comma before every entry but the first: with codes 6614 and 6420, i = 0 appends
		// "6614" and i = 1 appends ",6420", giving "6614,6420".
		for (int i = 0; i < arraySelectedList.size(); i++) {
			if (i != 0) {
				stringBuffer.append("," + arraySelectedList.get(i));
				intBuffer.append("," + arraySelectedIntList.get(i));
			} else {
				stringBuffer.append(arraySelectedList.get(i));
				intBuffer.append(arraySelectedIntList.get(i));
			}
		}
		// 最后更新数据
		ServiceManagerData.getInsSerManData(mContext).setEatMapParams(
				intBuffer.toString());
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
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
