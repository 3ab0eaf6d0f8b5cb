/*
 * Shows answered questions, read once in the constructor from
 * ConversationData.getInsConvsData(context).getExpertAnsedQuesList(). For each row, getView fills
 * item_sereq_ques with the question text, the answer, and the expert's work and name. It also sets
 * a rating bar sized to the row's star value and loads a head image through a Volley ImageLoader
 * backed by BitmapCache. The request queue and the loader are created per adapter and kept for its
 * lifetime, and the queue is exposed as a public field.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.data.ConversationData;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.AnsedQuesObj;

import java.util.List;

public class SerExpQuesAdapter extends BaseAdapter {

	List<AnsedQuesObj> sereqObjs;
	Context mContext;

	public RequestQueue requestQueue;
	ExpquesHolder holder;

	ImageLoader imageLoader;

	public SerExpQuesAdapter(Context context) {
		mContext = context;
		requestQueue = Volley.newRequestQueue(mContext);
		sereqObjs = ConversationData.getInsConvsData(mContext)
				.getExpertAnsedQuesList();

		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	public int getCount() {

		return sereqObjs.size();
	}

	public AnsedQuesObj getItem(int position) {

		return sereqObjs.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is only created together with a new view. For recycled views the lookups below
		// still run, so the holder field always refers to the current row's widgets.
		if (convertView == null) {
			holder = new ExpquesHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sereq_ques, null);
		}

		holder.texvTitle = (TextView) convertView
				.findViewById(R.id.item_sereq_title);
		holder.texvContent = (TextView) convertView
				.findViewById(R.id.item_sereq_content);

		holder.imgvExpHead = (CircleWithBorderImageView) convertView
				.findViewById(R.id.item_sereq_thead);
		holder.texvExpPro = (TextView) convertView
				.findViewById(R.id.item_sereq_tbjob);
		holder.texvExpName = (TextView) convertView
				.findViewById(R.id.item_sereq_tbname);
		holder.ratBarExpScore = (RatingBar) convertView
				.findViewById(R.id.item_sereq_score);

		AnsedQuesObj obj = sereqObjs.get(position);

		holder.texvTitle.setText(obj.getContent());
		holder.texvContent.setText(obj.getAnswer());
		holder.texvExpPro.setText(obj.getExpert_work());
		holder.texvExpName.setText(obj.getExpert_name());

		// The row shows its question's own rating (star).
		int score = Integer.valueOf(obj.getStar());
		// getStar must hold a decimal integer, or Integer.valueOf throws NumberFormatException.
		// Both the star count and the rating are set to that number, so a star of "3" gives three
		// stars, all filled.
		holder.ratBarExpScore.setNumStars(score);
		holder.ratBarExpScore.setRating(score);

		// The listener puts nav_btn_information into imgvExpHead as the default while loading and
		// on error, and the fetched bitmap once Volley delivers it.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				holder.imgvExpHead, R.drawable.nav_btn_information,
				R.drawable.nav_btn_information);
		// getFacepic must not be null. An empty value sends no request and shows the default head,
		// not the image a recycled row last had.
		if (!obj.getFacepic().equals("")) {
			// Volley decodes the picture scaled to fit within 100 by 100 pixels, and a repeated
			// URL can be served from BitmapCache.
			imageLoader.get(obj.getFacepic(), listener, 100, 100);
		} else {
			holder.imgvExpHead.setImageResource(R.drawable.nav_btn_information);
		}
		return convertView;
	}

	class ExpquesHolder {
		TextView texvTitle;
		TextView texvContent;

		CircleWithBorderImageView imgvExpHead;
		TextView texvExpPro;
		TextView texvExpName;
		RatingBar ratBarExpScore;
	}

}
