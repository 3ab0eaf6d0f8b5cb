/*
 * Lists the replies to a post, taken from the shared reply data at construction, and lets the user
 * report a reply. Each row's report button records the reply id and login state in fields, then
 * opens a bottom dialog with five reasons. The adapter itself listens to those buttons and sends
 * the chosen reason through queryJuBao. A user without an OAuth token is sent to the login screen
 * instead, and a successful report shows a toast and closes the dialog.
 */
package com.syvevik.zmt_v001.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.RelaData;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.vo.RepliesObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostReviewAdapter extends BaseAdapter implements View.OnClickListener{
	
	String TAG = "PostReviewAdapter";
	Context mContext;
	
	AlertDialog dialogJb;
	 /**
	  * Set from the stored OAuth token each time a report button is tapped, where an empty token
	  * counts as logged out. queryJuBao reads it later, so the dialog acts on the login state at
	  * the moment it was opened.
	  */
	 boolean isLogin = false;
	 /**
	  * Reply id of the row whose report button was tapped last.
	  */
	 String revStringid;
	
	AllPostHolder allPostHolder;
	public RequestQueue requestQueue;
	
	List<RepliesObj> rpList;
	
	public PostReviewAdapter(Context context){
		mContext = context;
		requestQueue = Volley.newRequestQueue(context);
		// The list is fetched once here, and getCount and getView keep reading this same list
		// object.
		rpList  = RelaData.getInsRelaData(mContext).getRepliesObjs();
	}

	@Override
	public int getCount() {
		return rpList.size();
	}

	@Override
	public RepliesObj getItem(int position) {
		return rpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
					
		if(convertView == null){
			allPostHolder = new AllPostHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_postreview, null);
			
			allPostHolder.imgvHead = (CircleWithBorderImageView)convertView.findViewById(R.id.item_postreview_img);
			
		//用户名	
			allPostHolder.texvName = (TextView)convertView.findViewById(R.id.item_postreview_ques);
			
		//第几楼	
			allPostHolder.texvType = (TextView)convertView.findViewById(R.id.item_postreview_floornum);
			
		//回复内容	
			allPostHolder.texvContent = (TextView)convertView.findViewById(R.id.item_postreview_title);
			
		//回复时间	
			allPostHolder.texvTime = (TextView)convertView.findViewById(R.id.item_postreview_time);
			
		//赞的数量	
			allPostHolder.texvZanNum = (TextView)convertView.findViewById(R.id.item_postreview_zannum);
			
		//举报	
			allPostHolder.butnJB = (Button)convertView.findViewById(R.id.item_postreview_jubao);
			
			convertView.setTag(allPostHolder);
		}else{
			allPostHolder = (AllPostHolder)convertView.getTag();
		}
		RepliesObj repliesObj = rpList.get(position);	
			
		allPostHolder.texvContent.setText(repliesObj.getMessage());
		allPostHolder.texvTime.setText(repliesObj.getDateline());
		allPostHolder.texvName.setText(repliesObj.getUserid());
		// Floor numbers count from 1, so position 0 shows "1楼" and position 4 shows "5楼".
		allPostHolder.texvType.setText((position + 1) + "楼");
		//匹配用户头像
		ShowCurHead.getInstanceHead(mContext).setModifyHead(allPostHolder.imgvHead, repliesObj.getFace());

		// A fresh listener on each bind captures this call's position, so a recycled row reports
		// the reply it currently shows.
		allPostHolder.butnJB.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				revStringid = rpList.get(position).getPid();
				
				 if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
					 isLogin = false;
	        	}else{
	        		isLogin = true;
	        	}
				
				showJuBaoDialog();
			}});
		
		return convertView;
	}
	
	


	/**
	 * Builds a new dialog on each call and keeps it in dialogJb, which both the cancel button and
	 * a successful response dismiss.
	 */
	private void showJuBaoDialog(){
		dialogJb = new AlertDialog.Builder(mContext).create();
		Window window = dialogJb.getWindow();
		// show() must come before setContentView, because AlertDialog installs its own content
		// when first shown and would replace a layout set earlier. The buttons can only be found
		// once the layout is set.
		dialogJb.show();
		window.setContentView(R.layout.alertdialog_jubao);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置动画
		window.setWindowAnimations(R.style.AnimBottom);
		
		Button reason1 = (Button)window.findViewById(R.id.aljb_reason1);
		Button reason2 = (Button)window.findViewById(R.id.aljb_reason2);
		Button reason3 = (Button)window.findViewById(R.id.aljb_reason3);
		Button reason4 = (Button)window.findViewById(R.id.aljb_reason4);
		Button reason5 = (Button)window.findViewById(R.id.aljb_reason5);
		
		Button reasonCancel = (Button)window.findViewById(R.id.aljb_cancel);
		
		// The adapter is the listener for all six buttons, and onClick tells them apart by view
		// id.
		reason1.setOnClickListener(this);
		reason2.setOnClickListener(this);
		reason3.setOnClickListener(this);
		reason4.setOnClickListener(this);
		reason5.setOnClickListener(this);
		reasonCancel.setOnClickListener(this);
	}
	
	
	private void queryJuBao(final String type){
		// Without a login nothing is sent, and the dialog stays open.
		if(!isLogin){
			
			Intent logIntent = new Intent(mContext,LoginActivity.class);
			mContext.startActivity(logIntent);
			
		}else{
			
			// The reply's id is taken now: the field is set again by a report on another row.
			final String jbIdString = revStringid;
			StringRequest jbRequest = new StringRequest(Request.Method.POST,
					GetImpleUrl.setHomeDetailsJbString(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String json) {
							// Only a JSON body whose status is "1" counts as success. Any other
							// status, an empty body or unparsable JSON leaves the dialog open with
							// no message, and the error listener below also does nothing.
							if (!TextUtils.isEmpty(json)) {
								JSONObject jsonObj;
								try {
									jsonObj = new JSONObject(json);
									String status = jsonObj.optString("status");
									if("1".equals(status)){
										//举报成功
										ToastMsg.showToastContent(mContext, "举报成功");
										dialogJb.dismiss();
									}
								} catch (JSONException e) {
									Log.e(TAG, e.toString());
									
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError volleyError) {
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Volley calls getParams when the request is sent, so the OAuth token is read
					// at that point. "reason" carries the digit of the chosen button.
					Map<String, String> map = new HashMap<String, String>();
					map.put("client_id",
							"your_client_id");
					map.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
					map.put("devicetype", "andr");
					
					// The id of the reply this report was sent for.
					map.put("id", jbIdString);
					map.put("oauth_token", BaseData
							.getSingleInsBaseData(mContext).getStrCurOauth());
					
					map.put("type", "2");
					
					
					map.put("reason", type);
					
					return map;
				}
			};
			requestQueue.add(jbRequest);
			
			
			
			
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Each reason button maps to its own digit string, from "1" for the first to "5" for the
		// fifth. Cancel only closes the dialog.
		switch (v.getId()) {
		case R.id.aljb_reason1:
			Log.i(TAG, "------------------------1");
		queryJuBao("1");
			
			break;
		case R.id.aljb_reason2:
			
			queryJuBao("2");
			break;
		case R.id.aljb_reason3:
			queryJuBao("3");
			break;
		case R.id.aljb_reason4:
			queryJuBao("4");
			break;
		case R.id.aljb_reason5:
			queryJuBao("5");
			break;
		case R.id.aljb_cancel:
			dialogJb.dismiss();
			break;

		default:
			break;
		}
	}	
	
	
	
	
	
	/**
	 * Holder for one reply row's views, stored as the row tag so a recycled row skips the lookups.
	 */
	class AllPostHolder{
		CircleWithBorderImageView imgvHead;
		
		TextView texvName;
		TextView texvType;
		TextView texvContent;
		TextView texvTime;
		TextView texvZanNum;
		
		Button butnJB;
	}
	
	
}
