/*
 * Shows the choices for one single-answer question as a grid of checkboxes, and saves the chosen
 * label into the shared ServiceManagerData. curGroupPos decides which stored answer is involved: 0
 * is the first-movement time, 1 the count, 2 the time of day and 3 the single-session length.
 * getView checks the box whose label matches the stored answer, then attaches a listener that
 * writes changes back through setCheckData. The listener also updates the shared current-selection
 * list when one exists.
 */
package com.syvevik.zmt_v001.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.ServiceManagerData;

/**
 * 横向滑动
 */
public class TaiJiaoHorExpertAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private String[] strNames;
	/**
	 * Values outside 0 to 3 neither check any box nor store any answer, because both switches fall
	 * to their default case.
	 */
	private int curGroupPos = 0;

	public TaiJiaoHorExpertAdapter(Context context, String[] strs, int cGroupPos) {
		mContext = context;
		strNames = strs;
		curGroupPos = cGroupPos;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return strNames.length;
	}

	@Override
	public String getItem(int position) {
		return strNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SerExpHolder seHolder;

		if (convertView == null) {
			seHolder = new SerExpHolder();

			convertView = mInflater.inflate(R.layout.item_eat_texts, null);

			seHolder.mName = (CheckBox) convertView
					.findViewById(R.id.item_eats_title);

			convertView.setTag(seHolder);
		} else {
			seHolder = (SerExpHolder) convertView.getTag();
		}
		seHolder.mName.setText(strNames[position]);
		// All four saved answers are read on every draw, but the switch below uses only the one
		// that matches curGroupPos.
		String sctdDateString = ServiceManagerData.getInsSerManData(mContext)
				.getTjTaiDongString(); // 首次胎动
		String numString = ServiceManagerData.getInsSerManData(mContext)
				.getTjNumString(); // 胎教几次
		String shijianString = ServiceManagerData.getInsSerManData(mContext)
				.getTjShiJianString(); // 胎教时间
		String longString = ServiceManagerData.getInsSerManData(mContext)
				.getTjLongString(); // 胎教单次时长
		// A recycled or redrawn box starts unchecked, its earlier listener off, so that it stores
		// nothing here. A box is checked only when its label equals the stored answer exactly. A null
		// or empty answer checks nothing.
		seHolder.mName.setOnCheckedChangeListener(null);
		seHolder.mName.setChecked(false);
		// For example, with curGroupPos 1 and a saved count of "3", only the box labelled "3"
		// comes up checked, and every other box stays unchecked from the reset above.
		switch (curGroupPos) {
		case 0:
			if (!TextUtils.isEmpty(sctdDateString)) {
				if (sctdDateString.equals(strNames[position])) {
					seHolder.mName.setChecked(true);
				}
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(numString)) {
				if (numString.equals(strNames[position])) {
					seHolder.mName.setChecked(true);
				}
			}
			break;
		case 2:
			
			if (!TextUtils.isEmpty(shijianString)) {
				if (shijianString.equals(strNames[position])) {
					seHolder.mName.setChecked(true);
				}
			}
			break;
		case 3:
			
			if (!TextUtils.isEmpty(longString)) {
				if (longString.equals(strNames[position])) {
					seHolder.mName.setChecked(true);
				}
			}
			break;

		default:
			break;
		}

		// The listener refers to this final copy, so each box writes back using the holder of the
		// row it belongs to.
		final SerExpHolder holder = seHolder;
		seHolder.mName
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The label is read from the box itself, and getView set that label to
						// strNames[position]. So a check stores that label, and an uncheck stores
						// an empty string.
						setCheckData(curGroupPos, isChecked,
								holder.mName.getText().toString());
						// This runs only when the shared selection list exists. The tapped label
						// is recorded with its checked state. Then each list entry that equals one
						// of this grid's labels is passed to setCurEatList as false, and the grid
						// redraws from the stored answers.
						if (ServiceManagerData.getInsSerManData(mContext)
								.getCurSeleEatList() != null) {
							ServiceManagerData
									.getInsSerManData(mContext)
									.setCurEatList(strNames[position], isChecked);
							for (int i = 0; i < ServiceManagerData
									.getInsSerManData(mContext)
									.getCurSeleEatList().size(); i++) {
								String curItem = ServiceManagerData
										.getInsSerManData(mContext)
										.getCurSeleEatList().get(i);
								for (int j = 0; j < strNames.length; j++) {
									if (curItem.equals(strNames[j])) {
										ServiceManagerData
												.getInsSerManData(mContext)
												.setCurEatList(strNames[j],
														false);
										notifyDataSetChanged();
									}

								}
							}
						}
					}
				});

		return convertView;
	}

	/**
	 * A check saves strContent as the answer for group gpos. An uncheck saves an empty string no
	 * matter which box was unchecked. For example, checking "A" and then unchecking "B" leaves the
	 * group with no answer. gpos values outside 0 to 3 store nothing.
	 */
	public void setCheckData(int gpos, boolean isChecked, String strContent) {
		String answerString = "";
		switch (gpos) {
		// 胎动 --首次胎动时间
		case 0:
			answerString = strContent;
			if (!isChecked) {
				answerString = "";
			}
			ServiceManagerData.getInsSerManData(mContext).setTjTaiDongString(
					answerString);
			break;
		case 1:
			answerString = strContent;
			if (!isChecked) {
				answerString = "";
			}
			ServiceManagerData.getInsSerManData(mContext).setTjNumString(
					answerString);
			break;
		case 2:
			answerString = strContent;
			if (!isChecked) {
				answerString = "";
			}
			ServiceManagerData.getInsSerManData(mContext).setTjShiJianString(
					answerString);
			break;
		case 3:
			answerString = strContent;
			if (!isChecked) {
				answerString = "";
			}
			ServiceManagerData.getInsSerManData(mContext).setTjLongString(
					answerString);
			break;

		default:
			break;
		}
	}

	private static class SerExpHolder {
		private CheckBox mName;
	}
}
