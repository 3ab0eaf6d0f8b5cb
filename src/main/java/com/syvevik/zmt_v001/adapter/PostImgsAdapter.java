/*
 * Turns a JSON array of image URLs into a list of picture rows. The constructor copies each array
 * entry into a string list and builds a Volley queue and a cached image loader. getView reuses an
 * item layout that also has name and details fields, hides those fields, and requests the row's
 * image.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PostImgsAdapter extends BaseAdapter {


		private String TAG = this.getClass().getSimpleName();
		private LayoutInflater mInflater;
		private Context mContext;

		public RequestQueue requestQueue;
		private ImageLoader imageLoader;
		private List<String> imgList;

		public PostImgsAdapter(Context context,JSONArray imgs){
			mContext = context;
			imgList  = new ArrayList<String>();
			// optString returns a string for each index without throwing, so the list always has
			// as many entries as the array.
			for (int i = 0; i < imgs.length(); i++) {
				imgList.add(imgs.optString(i));
			}
			requestQueue = Volley.newRequestQueue(context);
			imageLoader = new ImageLoader(requestQueue, new BitmapCache());
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		@Override
		public int getCount() {
			return imgList.size();
		}
		@Override
		public String getItem(int position) {
			return imgList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			SerExpHolder seHolder;
			if(convertView == null){
				seHolder = new SerExpHolder();	
				convertView = mInflater.inflate(R.layout.item_service_expert, null);
				seHolder.mImage = (ImageView)convertView.findViewById(R.id.item_service_expert_img);
				seHolder.mName = (TextView)convertView.findViewById(R.id.item_service_expert_name);
				seHolder.mPro = (TextView)convertView.findViewById(R.id.item_service_expert_details);
				
				convertView.setTag(seHolder);
			}else{
				seHolder=(SerExpHolder)convertView.getTag();
			}
			
			// Default and error image ids of 0 mean no placeholder is shown while loading or on
			// failure. Images are requested at most 300 wide by 360 high, and empty URLs skip the
			// request.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(seHolder.mImage, 0, 0);
			
			if(!imgList.get(position).equals("")){
				Log.i(TAG,imgList.get(position));
				imageLoader.get(imgList.get(position),listener, 300, 360);
				
			}
			// Hidden on every bind, because only the picture from this layout is used.
			seHolder.mName.setVisibility(View.GONE);
			seHolder.mPro.setVisibility(View.GONE);
			
			return convertView;
		}
		
		private static class SerExpHolder{
			private ImageView mImage;
			private TextView mName;
			private TextView mPro;
		}

    
}
