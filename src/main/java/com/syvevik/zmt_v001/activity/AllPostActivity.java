/*
 * Shows the posts of one group, chosen by the "gid" intent extra, with a header holding the
 * group's name, moderator and post count. The post list and the header are fetched with Volley on
 * a queue that this activity owns. Both are requested when the activity is created and again on
 * every resume, with the list always asking for type "0". A successful list response is stored
 * through RelaData, a new AllPostAdapter is attached, and tapping an item opens PostReviewActivity
 * for that post's tid. A drop-down menu on the type label fetches the list again with another type
 * code, and a button opens PostAddActivity for the same group.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.AllPostAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.RelaData;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部贴子
 * 
 */
public class AllPostActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	RequestQueue requestQueue;

	private TextView backTextView;
	private Button createNewPostButton;
	private ListView lisvAllPost;
	private AllPostAdapter allPostAdapter;

	private TextView texvInfoTitle, texvInfoAuthor, texvInfoNum;
	/**
	 * Group id from the launching intent, used in both request URLs and in the extra sent to
	 * PostAddActivity; it is null if the intent has no "gid" extra.
	 */
	String strGid;
	
	//弹出菜单
	private TextView texvType;
	/**
	 * Entries of the drop-down menu's own layout, not of the activity layout; their taps also go
	 * to this activity's onClick.
	 */
	private TextView popAll, popBest, popActive, popTop, popGetPaper, popNewest;
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_post);

		initWidget();
		setWidgetListener();
	}

	private void initWidget() {
		mContext = this;
		strGid = getIntent().getStringExtra("gid");
		requestQueue = Volley.newRequestQueue(mContext);

		View viewPopuView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
		// The last argument, true, makes the window focusable, so it takes focus while it is
		// shown.
		mPopupWindow = new PopupWindow(viewPopuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background drawable is set because on older platform versions a PopupWindow
		// closes on outside touches only when it has a background.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popAll = (TextView) viewPopuView.findViewById(R.id.pop_all);
		popBest = (TextView) viewPopuView.findViewById(R.id.pop_best);
		popActive = (TextView) viewPopuView.findViewById(R.id.pop_active);
		popTop = (TextView) viewPopuView.findViewById(R.id.pop_top);
		popGetPaper = (TextView) viewPopuView.findViewById(R.id.pop_getpaper);
		popNewest = (TextView) viewPopuView.findViewById(R.id.pop_newest);
		
		lisvAllPost = (ListView) findViewById(R.id.lisv_relaship);
		backTextView = (TextView) findViewById(R.id.allpost_back);
		texvInfoTitle = (TextView) findViewById(R.id.allpost_tiezi_title);
		texvInfoAuthor = (TextView) findViewById(R.id.allpost_tiezi_author);
		texvInfoNum = (TextView) findViewById(R.id.allpost_tiezi_num);
		texvType = (TextView) findViewById(R.id.allpost_type);
		createNewPostButton = (Button) findViewById(R.id.allpost_create);

		downCurViewData("0");
		downCurViewTitleData();
	}

	private void setWidgetListener() {
		backTextView.setOnClickListener(this);
		createNewPostButton.setOnClickListener(this);
		texvType.setOnClickListener(this);
		
		popAll.setOnClickListener(this);
		popBest.setOnClickListener(this);
		popActive.setOnClickListener(this);
		popTop.setOnClickListener(this);
		popGetPaper.setOnClickListener(this);
		popNewest.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计
		// 下载数据
		downCurViewData("0");
		downCurViewTitleData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in initWidget so that it handles no more requests after the
		// activity is gone.
		requestQueue.stop();
	}

	/**
	 * 下载数据 - 全部贴子
	 * 
	 */
	private void downCurViewData(final String strType) {
		// The URL is built from the type code, the group id and the application context. Only a
		// successful body is parsed; an error is logged and the list on screen stays as it was.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getRelaAllPostURl(strType, strGid, mContext.getApplicationContext()),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						queryResult(arg0);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
					}
				});
		requestQueue.add(stringRequest);
	}

	/**
	 * 下载顶部info
	 */
	private void downCurViewTitleData() {
		// The header request depends only on the group id, so the type menu never sends it again.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getRelaAllPostTitleURl(mContext.getApplicationContext(), strGid), new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				queryTitleResult(arg0);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
			}
		});
		requestQueue.add(stringRequest);
	}

	private void queryTitleResult(String qtString) {
		Log.i(TAG, "--qtString=" + qtString);
		try {
			JSONObject tmpJsonObject = new JSONObject(qtString);
			// optString returns an empty string when "status" is missing, so such a reply is
			// ignored like any status other than "1", and the header keeps its old text.
			if (tmpJsonObject.optString("status").equals("1")) {
				// All three header values come from the same "data" object; the moderator and post
				// count get fixed Chinese prefixes.
				texvInfoTitle.setText(tmpJsonObject.optJSONObject("data").optString("groupname"));
				texvInfoAuthor.setText("版主：" + tmpJsonObject.optJSONObject("data").optString("creater"));
				texvInfoNum.setText("帖子：" + tmpJsonObject.optJSONObject("data").optString("threads"));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	protected void queryResult(String relaString) {

		Log.i(TAG, "-- allPost queryResult=" + relaString);
		try {
			JSONObject tmpJsonObject = new JSONObject(relaString);
			if (tmpJsonObject.optString("status").equals("1")) {
				// The parsed "data" object goes to the RelaData instance before the adapter is
				// built, and the adapter is given only the context.
				RelaData.getInsRelaData(mContext).setRelaAllPost(tmpJsonObject.optJSONObject("data"));
				allPostAdapter = new AllPostAdapter(mContext);
				// A new adapter replaces the old one on each successful reply, so choosing another
				// type rebuilds the list from its first row.
				lisvAllPost.setAdapter(allPostAdapter);

				// The listener is set again on each reply, but it reads the allPostAdapter field
				// when the tap happens, so position indexes the adapter being shown.
				lisvAllPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent detailsIntent = new Intent(mContext, PostReviewActivity.class);
						detailsIntent.putExtra("tid", allPostAdapter.getItem(position).getTid());
						startActivity(detailsIntent);
					}
				});

			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allpost_back:
			finish();
			break;
		case R.id.allpost_type:
			// Opens the type menu under the tapped label; each menu case below closes it again.
			mPopupWindow.showAsDropDown(v);
			break;
		case R.id.allpost_create:
			// Passes the same gid so the new post is created in this group; the list is reloaded
			// by onResume on return.
			Intent addIntent = new Intent(this, PostAddActivity.class);
			addIntent.putExtra("gid", strGid);
			startActivity(addIntent);
			break;
			
		// Menu codes are 全部 "0", 精华 "1", 活动 "2" and 置顶 "3". Each one reloads the post list but not
		// the header.
		case R.id.pop_all:// 全部
			downCurViewData("0");
			Log.i(TAG, "pop_all");
			mPopupWindow.dismiss();
			break;
		case R.id.pop_best:// 精华
			Log.i(TAG, "pop_best");
			downCurViewData("1");
			mPopupWindow.dismiss();
			break;
			
		case R.id.pop_active:// 活动
			downCurViewData("2");
			Log.i(TAG, "pop_active");
			mPopupWindow.dismiss();
			break;
		case R.id.pop_top:// 置顶
			downCurViewData("3");
			Log.i(TAG, "pop_top");
			mPopupWindow.dismiss();
			break;
		case R.id.pop_getpaper:
			Log.i(TAG, "pop_getpaper");
			mPopupWindow.dismiss();
			break;
		case R.id.pop_newest:
			Log.i(TAG, "pop_newest");
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
