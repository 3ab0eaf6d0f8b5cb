/*
 * Binds four parallel arrays (names, prompt texts, icon resources and codes) to check-box rows,
 * all indexed by the same position. Each bind checks a box only when its code appears in the
 * selection list held by ServiceManagerData, and a user toggle writes the code and its new state
 * back there. Checking a box also copies that row's prompt into the optional tip view.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.ServiceManagerData;

public class EatHorExpertAdapter extends BaseAdapter {
	
	private String TAG = getClass().getSimpleName();
	   
	private LayoutInflater mInflater;
	private Context mContext;
	private String[] strNames;
	private String[] strProStrings;
	private int[] intPngs;
	/**
	 * May be null; checking a box then only updates the stored selection.
	 */
	private TextView tipsTextView;
	private int[] codes;
	public EatHorExpertAdapter(Context context,String[] strs,String[] strPros,int[] intPng,
			TextView tipTextView,int codes[]) {
		this.mContext =context;
		this.strNames =strs;
		this.strProStrings=strPros;
		this.intPngs=intPng;
		this.tipsTextView = tipTextView;
		this.codes=codes;
		this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// strNames alone sets the row count, so strProStrings, intPngs and codes need at least as
		// many entries or getView throws ArrayIndexOutOfBoundsException.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SerExpHolder seHolder;
		if(null==convertView)
		{
			seHolder= new SerExpHolder();
			convertView = mInflater.inflate(R.layout.item_eat_texts, null);
			seHolder.mName = (CheckBox) convertView.findViewById(R.id.item_eats_title);
			// The holder is tagged on the view so a recycled row reuses its CheckBox without
			// another lookup.
			convertView.setTag(seHolder);
		}else {
			seHolder = (SerExpHolder) convertView.getTag();
		}
		
		// The icon resource goes in the top slot, drawn above the text.
		seHolder.mName.setCompoundDrawablesWithIntrinsicBounds(0, intPngs[position], 0, 0);
		seHolder.mName.setText(strNames[position]);
		// A recycled box starts unchecked, its earlier row's listener off, so that only this item's
		// saved selection checks it below and the restore stores nothing.
		seHolder.mName.setOnCheckedChangeListener(null);
		seHolder.mName.setChecked(false);
		// Saved selections are restored on every bind (a grid scrolled back into view is a new one).
		// Stored codes must be decimal strings, because a non-numeric entry makes
		// Integer.valueOf throw NumberFormatException.
		for(int i=0;i<ServiceManagerData.getInsSerManData(mContext).getCurSeleEatList().size();i++){
			int curCode = Integer.valueOf(ServiceManagerData.getInsSerManData(mContext).getCurSeleEatList().get(i));
			// The scan does not stop at a match, so duplicate codes in the list just check the box
			// again.
			if(curCode==codes[position]){
				seHolder.mName.setChecked(true);
			}
		}
		
		seHolder.mName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i(TAG, "onCheckChanged====");
				// The code is stored as its decimal string, e.g. 12 becomes "12", the form the
				// restore loop parses back.
				ServiceManagerData.getInsSerManData(mContext).setCurEatList(codes[position]+"", isChecked);
				if(isChecked && tipsTextView!=null){
					tipsTextView.setText(strProStrings[position]);
				}
			}
		});
		
		
		return convertView;
	}
	
	private static class SerExpHolder {
		private CheckBox mName;
	}

}
