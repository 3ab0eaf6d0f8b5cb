/*
 * Shows an article body as rows, one per map in the list HomeData holds, each with text from
 * "strContent" and an optional picture from "strPic". The list is fetched from the HomeData
 * singleton once, at construction, and getCount and getView read that same object from then on. A
 * row hides its image view when "strPic" is empty and otherwise shows the view and loads the
 * picture.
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
import com.syvevik.zmt_v001.data.HomeData;
import com.syvevik.zmt_v001.utils.BitmapCache;

import java.util.List;
import java.util.Map;

public class HomeDetailsAdapter extends BaseAdapter {
	Context mContext;
	public RequestQueue requestQueue;
	ImageLoader imageLoader;
	HomeDetailsHolder homedHolder;

	List<Map<String, String>> homedList;

	public HomeDetailsAdapter(Context agContext) {
		mContext = agContext;
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// The list object taken here is the one the adapter keeps; calls to getHomedList made
		// later are not seen.
		homedList = HomeData.getInsHomeData(mContext).getHomedList();
	}

	@Override
	public int getCount() {
		return homedList.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return homedList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are looked up only when a row is inflated, and the holder is kept as its tag
			// for reuse.
			homedHolder = new HomeDetailsHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homedetails, null);

			homedHolder.texvContent = (TextView) convertView
					.findViewById(R.id.item_homedetails_content);
			homedHolder.imgView = (ImageView) convertView
					.findViewById(R.id.item_homedetails_img);
			convertView.setTag(homedHolder);
		} else {
			homedHolder = (HomeDetailsHolder) convertView.getTag();
		}
		Map<String, String> articalMap = homedList.get(position);
		// Zero for both resources sets no placeholder and no error image.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(homedHolder.imgView, 0, 0);
		// Only an exact empty string hides the picture; a recycled row is made visible again in
		// the else branch.
		if("".equals(articalMap.get("strPic"))){
			homedHolder.imgView.setVisibility(View.GONE);
		}else{
			homedHolder.imgView.setVisibility(View.VISIBLE);
			// Maximum sizes of 0 ask Volley for the bitmap at full size, without scaling it down.
			imageLoader.get(articalMap.get("strPic"), listener,0,0);
		}

		homedHolder.texvContent.setText(articalMap.get("strContent"));

		return convertView;
	}

	class HomeDetailsHolder {
		ImageView imgView;
		TextView texvContent;
	}
}
