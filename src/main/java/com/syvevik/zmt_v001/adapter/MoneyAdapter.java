/*
 * Binds a caller-supplied list of goods to rows that show a picture, title, price and status
 * badge. One Volley queue and one image loader with a bitmap cache are created per adapter and
 * serve every row's picture request. Rows reuse their looked-up views through a holder stored as
 * the view tag.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.GoodObj;

import java.util.ArrayList;
import java.util.List;

public class MoneyAdapter extends BaseAdapter{
	
	Context mContext; 
	
	
	List<GoodObj> moneyList;
	
	EduHolder eduHolder;
	
	RequestQueue requestQueue;
	
	ImageLoader imageLoader;
	
	public MoneyAdapter(Context context,List<GoodObj>  gList){
		
		mContext = context;
	
		requestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		
		moneyList = new ArrayList<GoodObj>();
		// The adapter keeps a reference to the caller's list, not a copy, so getCount and getView
		// read whatever that list holds at the time.
		moneyList = gList;
	}
	

	@Override
	public int getCount() {
		return moneyList.size();
	}

	@Override
	public GoodObj getItem(int position) {
		return moneyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GoodObj goodObj = moneyList.get(position);
		
		if(convertView == null){
			eduHolder = new EduHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money, null);
			eduHolder.texvTitle = (TextView)convertView.findViewById(R.id.item_money_title);
			eduHolder.texvCost = (TextView)convertView.findViewById(R.id.item_money_cost);
			eduHolder.imgView = (ImageView)convertView.findViewById(R.id.item_money_img);
			eduHolder.texvStatus = (TextView)convertView.findViewById(R.id.item_money_date);
			convertView.setTag(eduHolder);
		}else{
			eduHolder = (EduHolder)convertView.getTag();
		}
		
	
		
		// The listener shows the default picture while loading and on failure. An empty picture
		// URL skips the request, and a maximum width and height of 0 ask Volley for the image
		// unscaled.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(eduHolder.imgView, R.drawable.morentu_354, 
				R.drawable.morentu_354);
		if(!"".equals(goodObj.getLitpic())){
			imageLoader.get(goodObj.getLitpic(),listener,0,0);
		}
		
			
		eduHolder.texvTitle.setText(goodObj.getTitle());
		eduHolder.texvCost.setText(goodObj.getZmd_price());
		
		// The status string is parsed as an integer. 0 hides the badge, while 1 and 2 show it,
		// each with its own background and text. Any other value leaves the badge unchanged.
		int goodStatus = Integer.valueOf(goodObj.getGood_status());
		switch (goodStatus) {
		case 0://领取领取
			eduHolder.texvStatus.setVisibility(View.GONE);
			break;
		case 1://敬请期待
			eduHolder.texvStatus.setVisibility(View.VISIBLE);
			eduHolder.texvStatus.setBackgroundResource(R.drawable.cehua_icon_bg_zi);
			eduHolder.texvStatus.setText("敬请期待");
			break;
		case 2://抢完了
			eduHolder.texvStatus.setBackgroundResource(R.drawable.cehua_icon_bg_hei);
			eduHolder.texvStatus.setText("抢完了");
			eduHolder.texvStatus.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		
		return convertView;
	}

	
	class EduHolder{
		ImageView imgView;
		TextView texvTitle;
		TextView texvCost;
		TextView texvStatus;
	}
}
