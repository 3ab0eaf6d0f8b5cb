/*
 * Lists the posts of one group, identified by the "gid" extra, and lets the user filter them, open
 * one, or start a new post. initWidget sends two Volley requests at once: the post list with type
 * "0" and the group header. The list reply is stored in the shared RelaData instance before a
 * fresh AllPostAdapter is attached, and tapping an item opens PostReviewActivity. Each popup
 * filter entry resends the list request with its own type string.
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
import android.widget.LinearLayout;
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
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.RelaData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAllActivity extends Activity implements View.OnClickListener {

	private String TAG = this.getClass().getSimpleName();

	private Context mContext;

	private TextView popAll, popBest, popTop, popNewest;

	private PopupWindow mPopupWindow;
	private TextView backTextView;
	private Button createNewPostButton;

	private TextView texvInfoTitle, texvInfoAuthor, texvInfoNum, texvType;

	private LinearLayout bgLinearLayout;

	private ListView lisvAllPost;

	private RequestQueue requestQueue;

	private String strGid;

	private AllPostAdapter allPostAdapter;

	/**
	 * Index into ZmtConfig.FRIENDSHIP_TYPES_PNG for the header background. It comes from the "pos"
	 * extra with 0 as the default, and it must lie within that array.
	 */
	private int groupPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_post);

		initWidget();
		setWidgetListener();
	}

	private void initWidget() {
		mContext = this;
		// Null when the extra is absent. It is passed unchanged to both URL builders and to
		// PostAddActivity.
		strGid = this.getIntent().getStringExtra("gid");
		groupPos = this.getIntent().getIntExtra("pos", 0);
		requestQueue = Volley.newRequestQueue(mContext);
		View viewPopuView = this.getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
		// The last argument makes the popup focusable, so it takes key and touch focus while
		// shown.
		mPopupWindow = new PopupWindow(viewPopuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		// An empty BitmapDrawable background is set because, on older platform versions, a
		// PopupWindow with outside touches enabled closes on a tap outside it only when it has a
		// background.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		popAll = (TextView) viewPopuView.findViewById(R.id.pop_all);
		popBest = (TextView) viewPopuView.findViewById(R.id.pop_best);
		popTop = (TextView) viewPopuView.findViewById(R.id.pop_top);
		popNewest = (TextView) viewPopuView.findViewById(R.id.pop_newest);

		lisvAllPost = (ListView) findViewById(R.id.lisv_relaship);

		backTextView = (TextView) findViewById(R.id.allpost_back);
		texvInfoTitle = (TextView) findViewById(R.id.allpost_tiezi_title);
		texvInfoAuthor = (TextView) findViewById(R.id.allpost_tiezi_author);
		texvInfoNum = (TextView) findViewById(R.id.allpost_tiezi_num);
		texvType = (TextView) findViewById(R.id.allpost_type);
		this.createNewPostButton = (Button) findViewById(R.id.allpost_create);
		this.bgLinearLayout = (LinearLayout) findViewById(R.id.allpost_rlay_block2);
		// Both requests are queued together and their replies may arrive in either order; each
		// reply updates only its own views.
		downCurViewData("0");

		downCurViewTitleData();
	}

	private void setWidgetListener() {
		this.bgLinearLayout.setBackgroundResource(ZmtConfig.FRIENDSHIP_TYPES_PNG[groupPos]);

		backTextView.setOnClickListener(this);
		createNewPostButton.setOnClickListener(this);
		texvType.setOnClickListener(this);

		popAll.setOnClickListener(this);
		popBest.setOnClickListener(this);
		popTop.setOnClickListener(this);
		popNewest.setOnClickListener(this);

	}

	/**
	 * The initial load and every popup filter go through here, and each reply replaces the whole
	 * list via queryResult. Failures are only logged, leaving the previous list on screen.
	 */
	private void downCurViewData(String strType) {
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getRelaAllPostURl(strType, strGid, mContext.getApplicationContext()), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				queryResult(response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());

			}
		});

		requestQueue.add(stringRequest);
	}

	private void downCurViewTitleData() {
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getRelaAllPostTitleURl(mContext.getApplicationContext(), strGid), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				queryTitleResult(response);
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
	 * On status "1", fills the header from the "data" object's groupname, creater and threads
	 * fields. Any other status leaves the header as laid out.
	 */
	private void queryTitleResult(String qtString) {
		Log.i(TAG, "--qtString=" + qtString);
		try {
			JSONObject tmpJsonObject = new JSONObject(qtString);
			if (tmpJsonObject.optString("status").equals("1")) {

				texvInfoTitle.setText(tmpJsonObject.optJSONObject("data").optString("groupname"));
				texvInfoAuthor.setText("版主：" + tmpJsonObject.optJSONObject("data").optString("creater"));
				texvInfoNum.setText("帖子：" + tmpJsonObject.optJSONObject("data").optString("threads"));

			}

		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	/**
	 * Replaces the shared list data, then builds a new adapter and click listener on every
	 * successful reply. Switching filters therefore resets the list position. The adapter receives
	 * only the context, after the data has been stored.
	 */
	protected void queryResult(String relaString) {

		Log.i(TAG, "-- allPost queryResult=" + relaString);
		try {
			JSONObject tmpJsonObject = new JSONObject(relaString);

			if (tmpJsonObject.optString("status").equals("1")) {
				RelaData.getInsRelaData(mContext).setRelaAllPost(tmpJsonObject.optJSONObject("data"));

				allPostAdapter = new AllPostAdapter(mContext);
				lisvAllPost.setAdapter(allPostAdapter);

				lisvAllPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The item at the tapped position supplies tid, subject and author as
						// extras for the detail screen.
						Intent detailsIntent = new Intent(mContext, PostReviewActivity.class);
						detailsIntent.putExtra("tid", allPostAdapter.getItem(position).getTid());
						detailsIntent.putExtra("title", allPostAdapter.getItem(position).getSubject());
						detailsIntent.putExtra("author", allPostAdapter.getItem(position).getAuthor());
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
			this.finish();
			break;

		case R.id.allpost_type:
			mPopupWindow.showAsDropDown(v);

			break;
		case R.id.allpost_create:

			// An empty OAuth token counts as signed out and opens the login screen instead.
			// PostAddActivity is opened only with a token, and it receives the group id.
			if ("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {

				Intent loginIntent = new Intent(this, LoginActivity.class);
				this.startActivity(loginIntent);
			} else {
				Intent addIntent = new Intent(this, PostAddActivity.class);
				addIntent.putExtra("gid", strGid);

				this.startActivity(addIntent);
			}

			break;

		// Each filter entry closes the popup and reloads the list with its own type string.
		// setWidgetListener registers all, best, top and newest as listeners.
		case R.id.pop_all:
			downCurViewData("0");
			Log.i(TAG, "pop_all");
			mPopupWindow.dismiss();
			break;
		case R.id.pop_best:
			Log.i(TAG, "pop_best");
			mPopupWindow.dismiss();
			downCurViewData("1");
			break;
		case R.id.pop_active:
			Log.i(TAG, "pop_active");
			mPopupWindow.dismiss();
			downCurViewData("2");
			break;

		case R.id.pop_top:
			Log.i(TAG, "pop_top");
			downCurViewData("3");
			mPopupWindow.dismiss();
			break;
		case R.id.pop_getpaper:
			Log.i(TAG, "pop_getpaper");
			mPopupWindow.dismiss();
			break;

		case R.id.pop_newest:
			downCurViewData("5");
			Log.i(TAG, "pop_newest");
			mPopupWindow.dismiss();
			break;
		}

	}
}
