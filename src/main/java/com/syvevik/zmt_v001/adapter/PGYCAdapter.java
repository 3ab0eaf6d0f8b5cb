/*
 * Shows a string array as single-text rows and highlights at most one of them. The position stored
 * by setSeclection gets the pressed background, and every other row gets the normal one.
 */
package com.syvevik.zmt_v001.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;

public class PGYCAdapter extends BaseAdapter{
	Context mContext;
	String[] curValues;

	/**
	 * -1 matches no position, so nothing is highlighted until setSeclection is called.
	 */
	private int selectedPosition = -1;
	
	PGHolder pgHolder;
	
	public PGYCAdapter(Context context,String[] strPG){
		mContext = context;
		curValues = strPG;
		
	}

	
	
	@Override
	public int getCount() {
		return curValues.length;
	}

	@Override
	public String getItem(int position) {
		return curValues[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	  
    /**
     * Only stores the index. A row changes its background the next time getView binds it, so the
     * caller has to make the list redraw.
     */
    public void setSeclection(int pos) {  
        selectedPosition = pos;  
    }

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			pgHolder = new PGHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eat_text, null);
			pgHolder.texvPG = (TextView)convertView.findViewById(R.id.item_eat_title);
			convertView.setTag(pgHolder);
		}else{
			pgHolder = (PGHolder)convertView.getTag();
		}
		
		pgHolder.texvPG.setText(curValues[position]);
		
		
		// Both branches set a background, so a recycled row never keeps the highlight of the
		// position it showed before.
		if (selectedPosition == position) {  
    		convertView.setBackgroundResource(R.drawable.fw_fenmian_yuan_press);
        } else {  
        	convertView.setBackgroundResource(R.drawable.fw_fenmian_yuan);
        }  
		
		
		return convertView;
	}
	
	
	class PGHolder{
		TextView texvPG;
	}
	

}
