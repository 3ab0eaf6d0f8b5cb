/*
 * Shows a list of experts, each row with a round avatar, a name with an online-status icon, a work
 * line and an online-time line. The constructor sets up a Volley request queue and image loader,
 * and getView fills one recycled row per expert through the holder stored in the view's tag. The
 * isOutExp flag picks the avatar source for the whole adapter: local drawables chosen by row
 * position, or a network image loaded from the expert's head URL.
 */
package com.syvevik.zmt_v001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.vo.ExpertObj;

import java.util.List;

/**
 * 横向滑动 头像+名字
 */
public class ServiceHorExpertAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list reference without copying it, so later changes to that
	 * list show up in getCount and getView.
	 */
	private List<ExpertObj> expertList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	public RequestQueue requestQueue;

	/**
	 * When true, avatars come from local drawables and the online-time line is blank. When false,
	 * avatars load over the network and the line shows the expert's time.
	 */
	boolean isOutExp = false;

	public ServiceHorExpertAdapter(Context context, List<ExpertObj> expList,
			boolean isOut) {
		mContext = context;
		expertList = expList;
		isOutExp = isOut;

		// Each adapter instance builds its own Volley queue, and the ImageLoader uses it with a
		// BitmapCache as its image cache.
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return expertList.size();
	}

	@Override
	public ExpertObj getItem(int position) {
		return expertList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SerExpHolder seHolder;
		if (convertView == null) {
			seHolder = new SerExpHolder();

			convertView = mInflater.inflate(R.layout.item_service_expert, null);

			seHolder.mImage = (CircleWithBorderImageView) convertView
					.findViewById(R.id.item_service_expert_img);

			seHolder.mName = (TextView) convertView
					.findViewById(R.id.item_service_expert_name);

			seHolder.mPro = (TextView) convertView
					.findViewById(R.id.item_service_expert_details);

			seHolder.mOnlineTime = (TextView) convertView
					.findViewById(R.id.item_service_expert_onlinet);
			convertView.setTag(seHolder);
		} else {
			seHolder = (SerExpHolder) convertView.getTag();
		}
		ExpertObj expObj = expertList.get(position);
		// A recycled row first drops the avatar request made for its earlier expert, whose answer
		// would otherwise land in this row.
		if (seHolder.mImageRequest != null) {
			seHolder.mImageRequest.cancelRequest();
		}
		// The same placeholder avatar shows while the image loads and again if the request fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(seHolder.mImage,
				R.drawable.touxiang, R.drawable.touxiang);
		if (isOutExp) {
			// Position indexes the drawable array directly, so SERVICE_OUTEXP_PNGS must have at
			// least as many entries as expertList, or this line throws
			// ArrayIndexOutOfBoundsException.
			seHolder.mImage
					.setImageResource(ZmtConfig.SERVICE_OUTEXP_PNGS[position]);
		} else {
			// Passing zero for both max width and max height asks Volley for the image at full
			// size. The returned container is kept so the next reuse of this row can cancel the
			// request.
			seHolder.mImageRequest = imageLoader.get(expObj.getEoHeadString(), listener, 0, 0);
		}
		seHolder.mName.setText(expObj.getEoTitleString());

		seHolder.mPro.setText(expObj.getEoWorkString());

		// Only the exact string "1" counts as online. Null or any other value gets the normal
		// icon, and calling equals on the literal avoids a NullPointerException when the value is
		// null.
		if ("1".equals(expObj.getExpert_online())) {
			seHolder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.fw_btn_touxiang_press, 0);
		} else {
			seHolder.mName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.fw_btn_touxiang, 0);
		}
		if (isOutExp) {
			seHolder.mOnlineTime.setText("");
		} else {
			seHolder.mOnlineTime.setText(expObj.getStr_time() + "在线");
		}
		return convertView;
	}

	private static class SerExpHolder {
		private CircleWithBorderImageView mImage;
		private TextView mName;
		private TextView mPro;
		private TextView mOnlineTime;
		/**
		 * Request for this row's network avatar that may still be in flight; null until the first
		 * network load.
		 */
		private ImageLoader.ImageContainer mImageRequest;
	}
}
