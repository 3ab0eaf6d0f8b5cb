/*
 * Renders the messages of one question in two row layouts chosen by getItemViewType, so the
 * ListView only recycles expert rows into expert rows and own rows into own rows. Each getView
 * first resets the head and the picture and then fills them, so a recycled row does not keep the
 * previous message's images. Heads are loaded through ShowCurHead; message pictures go through
 * this adapter's own ImageLoader with BitmapCache.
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
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.vo.ConvMsgObj;

import java.util.List;

/**
 * The messages of one question: expert rows (is_expert "1", conversation_expert) and the asker's
 * own rows (conversation_self; the first is the question, later ones are follow-ups). The list is
 * kept by reference, so notifyDataSetChanged shows messages added to it.
 */
public class ConversationAdapter extends BaseAdapter {

	/**
	 * ListView needs view types in the range 0..getViewTypeCount()-1, so these two values must
	 * stay 0 and 1.
	 */
	private static final int TYPE_SELF = 0;
	private static final int TYPE_EXPERT = 1;

	private Context mContext;
	private List<ConvMsgObj> cmsgList;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	public ConversationAdapter(Context context, List<ConvMsgObj> list) {
		mContext = context;
		cmsgList = list;
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		return cmsgList.size();
	}

	@Override
	public ConvMsgObj getItem(int position) {
		return cmsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any is_expert other than "1", null included, is treated as the asker's own message.
		return "1".equals(cmsgList.get(position).getIs_expert()) ? TYPE_EXPERT : TYPE_SELF;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same type test that the ListView used to pick convertView, so the holder in its tag
		// always matches the layout inflated for this branch.
		boolean isExpert = getItemViewType(position) == TYPE_EXPERT;
		ConvHolder holder;
		if (convertView == null) {
			holder = new ConvHolder();
			if (isExpert) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_expert, null);
				holder.texvAns = (TextView) convertView.findViewById(R.id.conversation_expert_ans);
				holder.texvContent = (TextView) convertView.findViewById(R.id.conversation_expert_content);
				holder.texvTime = (TextView) convertView.findViewById(R.id.conversation_expert_time);
				holder.imgvHead = (CircleWithBorderImageView) convertView.findViewById(R.id.conversation_expert_head);
				holder.imgvPic = (ImageView) convertView.findViewById(R.id.conversation_expert_png);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_self, null);
				holder.texvAns = (TextView) convertView.findViewById(R.id.conversation_self_ans);
				holder.texvContent = (TextView) convertView.findViewById(R.id.conversation_self_content);
				holder.texvTime = (TextView) convertView.findViewById(R.id.conversation_self_time);
				holder.imgvHead = (CircleWithBorderImageView) convertView.findViewById(R.id.conversation_self_head);
				holder.imgvPic = (ImageView) convertView.findViewById(R.id.conversation_self_png);
			}
			convertView.setTag(holder);
		} else {
			holder = (ConvHolder) convertView.getTag();
		}
		ConvMsgObj msgObj = cmsgList.get(position);
		if (isExpert) {
			holder.texvAns.setText("专家回复");
		} else {
			// The label depends only on position: own row 0 reads "我的提问", while an own row at
			// position 3 reads "我的追问".
			holder.texvAns.setText(position == 0 ? "我的提问" : "我的追问");
		}
		holder.texvContent.setText(msgObj.getContent());
		holder.texvTime.setText(msgObj.getDateline());
		// 头像：无地址时显示默认头像
		holder.imgvHead.setImageResource(R.drawable.touxiang);
		// Only a null facepic skips loading; an empty string is still passed to ShowCurHead.
		if (msgObj.getFacepic() != null) {
			ShowCurHead.getInstanceHead(mContext).setModifyHead(holder.imgvHead, msgObj.getFacepic());
		}
		// 消息里的图片
		String strPic = msgObj.getPic();
		// Null or "" hides the picture view entirely, so a text-only message leaves no gap.
		if (strPic == null || "".equals(strPic)) {
			holder.imgvPic.setVisibility(View.GONE);
		} else {
			holder.imgvPic.setVisibility(View.VISIBLE);
			// A maximum width and height of 0 make ImageLoader decode at full size, and
			// morentu_354 is shown while loading and on error.
			imageLoader.get(strPic, ImageLoader.getImageListener(holder.imgvPic,
					R.drawable.morentu_354, R.drawable.morentu_354), 0, 0);
		}
		return convertView;
	}

	/**
	 * The fields are filled from either layout's ids, so the binding code above works the same for
	 * both row types.
	 */
	class ConvHolder {
		TextView texvAns, texvContent, texvTime;
		CircleWithBorderImageView imgvHead;
		ImageView imgvPic;
	}
}
