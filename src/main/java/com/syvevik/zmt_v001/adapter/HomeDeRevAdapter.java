/*
 * Binds a list of ArticalRevObj comments to rows of the given ListView and runs each row's like
 * and report actions. getView fills a row with the avatar, name, time, text and like count. A like
 * is posted to the server, and after a status of "1" updateListViewItem bumps the count on the
 * on-screen row, which is found through lisvHomeDRev. A report click stores the comment id in
 * jbSelectedString and opens a dialog. Its reason buttons come back through this adapter's onClick
 * into queryJuBao, which posts the report or opens LoginActivity when there is no oauth token.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.activity.LoginActivity;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.vo.ArticalRevObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDeRevAdapter extends BaseAdapter implements View.OnClickListener {
	Context mContext;
	/**
	 * A queue made for this adapter alone; it carries avatar loads, likes and reports.
	 */
	public RequestQueue requestQueue;
	ImageLoader imageLoader;
	/**
	 * The holder of the row getView is binding right now; each call overwrites it, so it only
	 * means something during that call.
	 */
	HomeDeRevHolder homeHolder;
	private String TAG="HomeDeRevAdapter";

	List<ArticalRevObj> homedRevList;
	/**
	 * Used only to find the row view for a position once a like is answered.
	 */
	ListView lisvHomeDRev;

	public HomeDeRevAdapter(Context agContext, List<ArticalRevObj> arList,
			ListView listView) {
		mContext = agContext;
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		homedRevList = arList;
		lisvHomeDRev=listView;
	}

	@Override
	public int getCount() {
		return homedRevList.size();
	}

	@Override
	public ArticalRevObj getItem(int position) {
		return homedRevList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is made once per inflated row and kept as its tag, but the child views are
		// looked up again below on every bind.
		if (convertView == null) {
			homeHolder = new HomeDeRevHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homedetrev, null);
			convertView.setTag(homeHolder);
		} else {
			homeHolder = (HomeDeRevHolder) convertView.getTag();
		}
		homeHolder.imgView = (CircleWithBorderImageView) convertView.findViewById(R.id.item_homedetrev_img);
		homeHolder.texvName = (TextView) convertView
				.findViewById(R.id.item_homedetrev_name);
		homeHolder.texvTime = (TextView) convertView
				.findViewById(R.id.item_homedetrev_time);
		homeHolder.texvContent = (TextView) convertView
				.findViewById(R.id.item_homedetrev_content);
		homeHolder.texvGoodNum = (Button) convertView
				.findViewById(R.id.item_homedetrev_goodnum);
		homeHolder.texvJuBao = (Button) convertView
				.findViewById(R.id.item_homedetrev_jubao);
		
		ArticalRevObj articalRevObj = homedRevList.get(position);
		// A recycled row first drops the avatar request made for its earlier comment, whose answer
		// would otherwise land in this row.
		if (homeHolder.imgRequest != null) {
			homeHolder.imgRequest.cancelRequest();
		}
		// The listener shows the touxiang drawable while loading and on error.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(homeHolder.imgView, R.drawable.touxiang,R.drawable.touxiang);
		if (!articalRevObj.getFace().equals("")) {
			// Decodes the avatar to at most 100x100. The container is kept so that the next bind
			// of this row can cancel it.
			homeHolder.imgRequest = imageLoader.get(articalRevObj.getFace(), listener, 100, 100);
		}
		// getGood must hold a decimal integer such as "12"; any other text throws
		// NumberFormatException here.
		int goodnum=Integer.valueOf(articalRevObj.getGood());
		homeHolder.texvName.setText(articalRevObj.getUsername());
		homeHolder.texvTime.setText(articalRevObj.getDtime());
		homeHolder.texvContent.setText(articalRevObj.getMsg());
		if ("0".equals(articalRevObj.getMgood())) {
			homeHolder.texvGoodNum.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tuijian_btn_thumbup_xiao_hui,0);
		} else if ("1".equals(articalRevObj.getMgood())) {
			homeHolder.texvGoodNum.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tuijian_btn_thumbup_press,0);
		}
		homeHolder.texvGoodNum.setText(String.valueOf(goodnum));
		// This block sets the final icon whatever the one above chose: "1" gets the pressed icon,
		// and any other value, null included, gets the grey one.
		if("1".equals(articalRevObj.getMgood())){
			homeHolder.texvGoodNum.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tuijian_btn_thumbup_press,0);
		}else{
			homeHolder.texvGoodNum.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tuijian_btn_thumbup_xiao_hui,0);
		}
		
		// A like changes nothing on screen until the server answers, and then only when its status
		// is "1"; a refusal (not logged in, already liked) leaves the row as it is.
		homeHolder.texvGoodNum.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click sends a new POST; no guard stops repeated clicks from sending
				// repeated requests.
				StringRequest zanRequest = new StringRequest(Method.POST,GetImpleUrl.setHomeDetailsRevZan(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.i(TAG, "评论点赞，返回="+response);
								try {
									if (!"1".equals(new JSONObject(response).optString("status"))) {
										return;
									}
								} catch (JSONException e) {
									Log.e(TAG, e.toString());
									return;
								}
								int firstVisible=lisvHomeDRev.getFirstVisiblePosition();	
								int lastVisible=lisvHomeDRev.getLastVisiblePosition();
								// only refresh the row if it is currently on screen
								if(position>=firstVisible&&position<=lastVisible){	
									// Rows map to children by offset from the first visible
									// position, e.g. first visible 5 and position 7 give child 2.
									HomeDeRevHolder holder=(HomeDeRevHolder) lisvHomeDRev.getChildAt(position-firstVisible).getTag();
									updateListViewItem(holder,true);								
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
							}

						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						// Volley calls this when it builds the body, so the id and the oauth token
						// are read at send time, not at click time.
						Map<String, String> map = new HashMap<String, String>();
						map.put("client_id", "YOUR_CLIENT_ID");
						map.put("client_secret",
								EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
						map.put("devicetype", "andr");
						map.put("id", homedRevList.get(position).getId());						
						map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
						map.put("app_mkid", BaseData.getSingleInsBaseData(mContext).getAppKidString());
						return map;
					}
				};
				requestQueue.add(zanRequest);

			}

			
		});
		homeHolder.texvJuBao.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The target id is kept in a field shared by all dialog buttons, and queryJuBao
				// reads it when a reason is pressed.
				jbSelectedString = homedRevList.get(position).getId();
				showJuBaoDialog();
			}
		   });
		return convertView;
	}

	/**
	 * The report dialog opened most recently. Cancel and a successful report both close it.
	 */
	AlertDialog dialogJb;
	/**
	 * The id of the comment being reported. Cancel resets it to "".
	 */
	String jbSelectedString;
	/**
	 * Builds a fresh dialog on every report click. show() runs before setContentView because the
	 * dialog puts its own layout in place when it is first shown, and that would replace content
	 * set earlier.
	 */
	private void showJuBaoDialog()
	{
		dialogJb = new AlertDialog.Builder(mContext).create();
		Window window = dialogJb.getWindow();		
		dialogJb.show();		
		window.setContentView(R.layout.alertdialog_jubao);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
		window.setWindowAnimations(R.style.AnimBottom);
		
		Button reason1=(Button) window.findViewById(R.id.aljb_reason1);
		Button reason2=(Button) window.findViewById(R.id.aljb_reason2);
		Button reason3=(Button) window.findViewById(R.id.aljb_reason3);
		Button reason4=(Button) window.findViewById(R.id.aljb_reason4);
		Button reason5=(Button) window.findViewById(R.id.aljb_reason5);
		Button reasonCancel=(Button) window.findViewById(R.id.aljb_cancel);
		// All six buttons share this adapter as their listener, and onClick tells them apart by
		// view id.
		reason1.setOnClickListener(this);	
		reason2.setOnClickListener(this);
		reason3.setOnClickListener(this);
		reason4.setOnClickListener(this);
		reason5.setOnClickListener(this);		
		reasonCancel.setOnClickListener(this);		
	}

	/**
	 * Reads the count back from the button text and adds one, e.g. "12" becomes "13". Only the
	 * view changes, not the ArticalRevObj, so a later getView for this row shows getGood again.
	 */
	private void updateListViewItem(HomeDeRevHolder holder,boolean isZan) {
		int zanNum=Integer.valueOf(holder.texvGoodNum.getText().toString())+1; 
        holder.texvGoodNum.setText(String.valueOf(zanNum));
        holder.texvGoodNum.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.tuijian_btn_thumbup_press,0); 
	}

	@Override
	public void onClick(View v) {
		// Each reason button maps to a reason code from "1" to "5". Unknown ids fall through and
		// do nothing.
		switch (v.getId()) {
		case R.id.aljb_reason1:	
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
			jbSelectedString = "";
			dialogJb.cancel();
			break;	
		default:
			break;
		}
	
	}

	private void queryJuBao(final String type) {
		// With no oauth token, nothing is sent and the dialog stays open behind the login screen.
		if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
			Intent logIntent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(logIntent);
		}else {
			// The comment's id is taken now: the field is set again by a report on another row.
			final String jbIdString = jbSelectedString;
			StringRequest jbRequest = new StringRequest(Method.POST,GetImpleUrl.setHomeDetailsJbString(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Only status "1" shows the toast and closes the dialog. An empty
							// reply, another status or bad JSON leaves the dialog open.
							if (!TextUtils.isEmpty(response)) {
								try {
									JSONObject jsonObj = new JSONObject(response);
									String status = jsonObj.optString("status");
									if ("1".equals(status)) {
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
						public void onErrorResponse(VolleyError volleyError) {
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("client_id", "YOUR_CLIENT_ID");
					map.put("client_secret",EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
					map.put("devicetype", "andr");
					map.put("id", jbIdString);
					map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
					// Every report from this adapter sends the fixed type "3" together with the
					// chosen reason.
					map.put("type", "3");
					map.put("reason", type);
					return map;
				}
			};
			requestQueue.add(jbRequest);
		}
	
	}	
	/**
	 * Holds one row's views plus its pending avatar request, which carries over from one bind to
	 * the next.
	 */
	class HomeDeRevHolder {
		CircleWithBorderImageView imgView;	
		TextView texvName, texvTime, texvContent;
		Button texvGoodNum,texvJuBao;
		ImageLoader.ImageContainer imgRequest;
	}
}
