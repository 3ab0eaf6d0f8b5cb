/*
 * Shows one forum post with its header, pictures and reply list, and lets the user collect or
 * uncollect it, reply to it or report it. onCreate binds every view, fires two GET requests on the
 * activity's Volley queue (post details and replies), then attaches click listeners, and every
 * click goes through onClick's switch on view id. The details response fills the header and stores
 * shareUrl, strGid, strAuthorid and the collection state. strGid is later sent with each reply.
 * Collect, reply and report are POST requests carrying client fields and the current OAuth token.
 * A successful reply clears the input and reloads the list.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.adapter.PostImgsAdapter;
import com.syvevik.zmt_v001.adapter.PostReviewAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.RelaData;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.widget.HorizontalListView;
import com.syvevik.zmt_v001.widget.NoScorllListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostReviewActivity extends Activity implements View.OnClickListener {

	/**
	 * Log tag is the runtime class's simple name.
	 */
	private String TAG = getClass().getSimpleName();

	private Context mContext;

	private TextView prBackTextView, prInfoTitle, prInfoFrom, prInfoAuthor, prInfoContent, prInfoTime, prInfoGoodNum,
			onlyLou;

	public TextView texvAddMoney;

	private CircleWithBorderImageView crhead;

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	/**
	 * Thread id from the launching intent's "tid" extra; every request here is keyed by it.
	 */
	private String strTid;

	Button jubaoButton;

	private TextView collectPost;// 收藏
	public String shareUrl;// 用于分享的url
	public String strAuthorid;// 作者id
	private String strGid;// 版块id
	/**
	 * Mirrors the server's collection state: set from is_stow on load and flipped only after a
	 * status "1" collect response; onClick passes it to queryCollectPost to choose delete or add.
	 */
	private boolean isCollected = false;
	/**
	 * Stays "" until a reply row is tapped, and is not reset after a reply is sent, so later
	 * replies keep the same target.
	 */
	private String repToId = "";// 回复那个用户的reply_mid

	private EditText revEditText;// 评论内容

	private Button revSend;// 发送回复

	/**
	 * Rebuilt on each showJuBaoDialog call; the cancel button and a successful report act on the
	 * latest one.
	 */
	AlertDialog dialogJb;// 举报对话框

	private NoScorllListView prLisView;

	private PostReviewAdapter postReviewAdapter;

	private HorizontalListView hlImg;

	PostImgsAdapter postImgsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_review);
		this.initWidget();// 画面参数设置
		this.setWidgetListener();// 画面监听设置
	}

	private void initWidget() {

		mContext = this;
		// One queue owned by this screen for the details, replies, collect, reply and report
		// requests; stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(mContext);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());

		// getExtras() is null when the intent has no extras, so this screen must be started with a
		// bundle holding "tid".
		strTid = this.getIntent().getExtras().getString("tid");

		collectPost = (TextView) findViewById(R.id.postreview_title_collect);

		prInfoTitle = (TextView) findViewById(R.id.postrev_infotitle);
		prInfoFrom = (TextView) findViewById(R.id.postrev_infofrom);
		prInfoAuthor = (TextView) findViewById(R.id.postrev_author);
		prInfoContent = (TextView) findViewById(R.id.postrev_content);
		prInfoTime = (TextView) findViewById(R.id.postrev_time);
		prInfoGoodNum = (TextView) findViewById(R.id.postrev_goodnum);
		crhead = (CircleWithBorderImageView) findViewById(R.id.postrev_head);
		hlImg = (HorizontalListView) findViewById(R.id.postrev_imgs);

		revEditText = (EditText) findViewById(R.id.postrev_edit);
		revSend = (Button) findViewById(R.id.postrev_sendcon);

		onlyLou = (TextView) findViewById(R.id.postreview_only);
		texvAddMoney = (TextView) findViewById(R.id.postrev_addmoney);
		jubaoButton = (Button) findViewById(R.id.postrev_jubao);

		prBackTextView = (TextView) findViewById(R.id.postreview_back);

		prLisView = (NoScorllListView) findViewById(R.id.postreview_lisv);

		// Both requests are sent only after all views are bound, because their handlers write to
		// them; Volley delivers responses on the main thread, so they run after onCreate returns
		// and setWidgetListener has run.
		this.downTitleInfo();// 下载标题数据
		this.downCurViewListData();// 下载帖子回复数据

	}

	private void setWidgetListener() {
		// All clicks, including the report dialog buttons, are handled by onClick.
		prBackTextView.setOnClickListener(this);
		collectPost.setOnClickListener(this);
		revSend.setOnClickListener(this);
		onlyLou.setOnClickListener(this);
		jubaoButton.setOnClickListener(this);
	}

	/**
	 * 显示举报对话框
	 */
	private void showJuBaoDialog() {
		dialogJb = new AlertDialog.Builder(this).create();
		Window window = dialogJb.getWindow();

		// show() runs before setContentView so the custom layout replaces the dialog's own content
		// rather than being overwritten when it is shown.
		dialogJb.show();
		window.setContentView(R.layout.alertdialog_jubao);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom); // 添加动画
		// These buttons live in the dialog's layout, so they are found through its window, not the
		// activity.
		Button reason1 = (Button) window.findViewById(R.id.aljb_reason1);
		Button reason2 = (Button) window.findViewById(R.id.aljb_reason2);
		Button reason3 = (Button) window.findViewById(R.id.aljb_reason3);
		Button reason4 = (Button) window.findViewById(R.id.aljb_reason4);
		Button reason5 = (Button) window.findViewById(R.id.aljb_reason5);
		Button reasonCancel = (Button) window.findViewById(R.id.aljb_cancel);
		reason1.setOnClickListener(this);
		reason2.setOnClickListener(this);
		reason3.setOnClickListener(this);
		reason4.setOnClickListener(this);
		reason5.setOnClickListener(this);
		reasonCancel.setOnClickListener(this);
	}

	/**
	 * 下载帖子详情请求
	 */
	private void downTitleInfo() {
		StringRequest dtRequest = new StringRequest(GetImpleUrl.getPostInfoURl(mContext, strTid),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i(TAG, "downTItleInfo=" + arg0);
						try {
							JSONObject arJsonObject = new JSONObject(arg0);
							// Only status "1" updates the screen; any other status is dropped
							// without a message.
							if ("1".equals(arJsonObject.optString("status"))) {
								JSONObject dataJsonObject = arJsonObject.optJSONObject("data");
								prInfoTitle.setText(dataJsonObject.optString("subject"));
								prInfoFrom.setText(dataJsonObject.optString("group_name"));
								prInfoAuthor.setText(dataJsonObject.optString("author"));
								prInfoContent.setText(dataJsonObject.optString("message"));
								prInfoTime.setText(dataJsonObject.optString("dateline"));
								prInfoGoodNum.setText(dataJsonObject.optString("replies"));
								// These three stay null until this response arrives, so a reply
								// sent earlier carries a null gid.
								shareUrl = dataJsonObject.optString("shareurl");
								strGid = dataJsonObject.optString("gid");
								strAuthorid = dataJsonObject.optString("authorid");
								// is_stow "1" means the current user has already collected the
								// post; it picks the pressed or plain icon.
								if ("1".equals(dataJsonObject.optString("is_stow"))) {
									isCollected = true;
									collectPost.setBackgroundResource(R.drawable.nav_btn_collection_press);
								} else {
									isCollected = false;
									collectPost.setBackgroundResource(R.drawable.nav_btn_collection);
								}

								// Default image while loading; 0 means no separate error image.
								ImageLoader.ImageListener listener = ImageLoader.getImageListener(crhead,
										R.drawable.morentu_354, 0);
								// An empty face URL sends no image request.
								if (!dataJsonObject.optString("face").equals("")) {
									// Max width and height 0 load the image at full size.
									imageLoader.get(dataJsonObject.optString("face"), listener, 0, 0);
								}
								Log.i(TAG, "dataJsonObject.optString=" + dataJsonObject.optString("postimg"));
								// optString turns a JSON null into the text "null". Only that
								// value hides the image strip; an array of picture URLs fills it.
								if ("null".equals(dataJsonObject.optString("postimg"))) {
									Log.i(TAG, "gone");
									hlImg.setVisibility(View.GONE);
								} else if (dataJsonObject.optJSONArray("postimg") != null) {
									// The adapter replaced stops its request queue.
									if (postImgsAdapter != null) {
										postImgsAdapter.requestQueue.stop();
									}
									postImgsAdapter = new PostImgsAdapter(mContext, dataJsonObject.optJSONArray("postimg"));
									hlImg.setAdapter(postImgsAdapter);
								}
							}
						} catch (JSONException e) {
							Log.i(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				});
		requestQueue.add(dtRequest);
	}

	/**
	 * 取得对应页面数据
	 */
	private void downCurViewListData() {

		StringRequest stringRequest = new StringRequest(GetImpleUrl.getPostReviewURl(mContext.getApplicationContext(), strTid),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i(TAG, arg0);
						// Parsing runs on the main thread inside Volley's response callback.
						queryListResult(arg0);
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
	 * 解析回复列表数据并设置列表
	 * 
	 * @param argString
	 *            服务器返回的JSON字符串
	 */
	private void queryListResult(String argString) {
		try {
			JSONObject tmpJsonObject = new JSONObject(argString);

			if (tmpJsonObject.optString("status").equals("1")) {
				// The reply data is stored in the shared RelaData instance before the adapter is
				// built, and the adapter receives only the context.
				RelaData.getInsRelaData(mContext).setReplies(tmpJsonObject.optJSONObject("data"));
				// The adapter replaced stops its request queue.
				if (postReviewAdapter != null) {
					postReviewAdapter.requestQueue.stop();
				}
				postReviewAdapter = new PostReviewAdapter(mContext);
				prLisView.setAdapter(postReviewAdapter);

				// The item listener is set again on each reload and reads from the adapter current
				// at tap time.
				prLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Log.e(TAG, "prLisView.setOnItemClick");

						// The tapped row's mid becomes reply_mid for the next reply, then the
						// keyboard is toggled up for typing.
						repToId = postReviewAdapter.getItem(position).getMid();
						showKeyboard();
					}
				});
			}
		} catch (JSONException e1) {
			Log.e(TAG, e1.toString());
		}
	}

	/**
	 * 收藏帖子 或 删除收藏
	 * 
	 * @param isCollect
	 *            当前是否已收藏
	 */
	private void queryCollectPost(final boolean isCollect) {
		String urlPost = "";
		// isCollect true sends the delete URL, false the collect URL; e.g. isCollected false,
		// status "1" then sets isCollected true and shows the pressed icon.
		if (isCollect) {
			urlPost = GetImpleUrl.getCollectDelPost();
		} else {
			urlPost = GetImpleUrl.getCollectPostURL();
		}
		StringRequest collectRequest = new StringRequest(Request.Method.POST, urlPost, new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				if (arg0 != null) {
					try {
						JSONObject resJsonObject = new JSONObject(arg0);
						if ("1".equals(resJsonObject.optString("status"))) {
							// Derived from the argument captured when the request was made, not
							// from the field's current value.
							isCollected = !isCollect;
							if (isCollected) {
								ToastMsg.showToastContent(mContext, "帖子已收藏");
								collectPost.setBackgroundResource(R.drawable.nav_btn_collection_press);
							} else {
								ToastMsg.showToastContent(mContext, "帖子已取消收藏");
								collectPost.setBackgroundResource(R.drawable.nav_btn_collection);
							}
						} else {
							// On failure the server's status and info are passed to the toast
							// helper.
							ToastMsg.showToast(mContext, resJsonObject.optString("status"),
									resJsonObject.optString("info"));
						}
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the request body, so the token and other fields
				// are read then, not when the request object is created.
				Map<String, String> map = new HashMap<String, String>();

				map.put("client_id", "YOUR_CLIENT_ID");

				map.put("client_secret",
						EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));

				map.put("devicetype", "andr");
				map.put("tid", strTid);
				// Only queryJuBao checks for an empty token; collect and reply send whatever is
				// stored.
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());

				return map;
			}
		};
		requestQueue.add(collectRequest);

	}

	/**
	 * 发送评论请求
	 */
	private void queryPostRev() {
		StringRequest revRequest = new StringRequest(Request.Method.POST, GetImpleUrl.sendPostRev(), new Response.Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				Log.i(TAG,"q rev result="+arg0);
				if (arg0 != null) {
					try {
						JSONObject resJsonObject = new JSONObject(arg0);
						if ("1".equals(resJsonObject.optString("status"))) {
							ToastMsg.showToastContent(mContext, "评论成功");
							revEditText.setText("");
							hideKeyboard();
							// Reloading replaces the reply adapter so the new reply appears.
							downCurViewListData();

						} else {
							ToastMsg.showToast(mContext, resJsonObject.optString("status"),
									resJsonObject.optString("info"));
						}
					} catch (JSONException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();

				map.put("client_id", "YOUR_CLIENT_ID");

				map.put("client_secret",
						EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));

				map.put("devicetype", "andr");
				map.put("tid", strTid);
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				map.put("gid", strGid);
				map.put("reply_mid", repToId);
				// The message is read when the body is built, after onClick's emptiness check.
				map.put("message", revEditText.getText().toString());
				// No pictures are ever attached to a reply.
				map.put("postimg", "");

				return map;
			}
		};
		requestQueue.add(revRequest);

	}

	/**
	 * 弹出输入框
	 */
	private void showKeyboard() {
		Log.e(TAG, "showKeyboard");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// toggleSoftInput shows the keyboard if hidden and hides it if already shown.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 关闭输入框
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the edit box's window token; flag 0 hides it regardless of how it was shown.
		imm.hideSoftInputFromWindow(revEditText.getWindowToken(), 0);
	}

	/**
	 * 举报
	 * 
	 * @param type
	 *            原因
	 */
	private void queryJuBao(final String type) {
		// An empty token counts as logged out: the login screen opens, no report is sent and the
		// dialog stays open.
		if ("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
			// 未登录时跳转登录页面
			Intent logIntent = new Intent(PostReviewActivity.this, LoginActivity.class);
			startActivity(logIntent);
		} else {
			StringRequest jubaoRequest = new StringRequest(Request.Method.POST, GetImpleUrl.setHomeDetailsJbString(),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String arg0) {

							if (!TextUtils.isEmpty(arg0)) {
								try {
									JSONObject resJsonObject = new JSONObject(arg0);

									if ("1".equals(resJsonObject.optString("status"))) {
										ToastMsg.showToastContent(mContext, "举报成功");
										// The dialog closes only on status "1"; other results
										// leave it open with no message.
										dialogJb.dismiss();
									}

								} catch (JSONException e) {
									Log.e(TAG, e.toString());
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {

						}

					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();

					map.put("client_id", "YOUR_CLIENT_ID");

					map.put("client_secret",
							EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));

					map.put("devicetype", "andr");

					// Reports always target this thread with type "1"; reason is "1" to "5" from
					// the tapped button.
					map.put("id", strTid);
					map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
					map.put("type", "1");
					map.put("reason", type);
					return map;
				}
			};
			requestQueue.add(jubaoRequest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.postreview_back:
			this.finish();
			break;
		case R.id.postreview_title_collect:
			queryCollectPost(isCollected);// 收藏帖子
			break;
		case R.id.postreview_only:// 只看楼主
			// Hides the reply list; nothing in this screen shows it again.
			prLisView.setVisibility(View.GONE);
			break;
		case R.id.postrev_jubao:// 举报
			showJuBaoDialog();
			break;
		case R.id.postrev_sendcon:// 发送评论
			Log.i(TAG, "------");
			// Only a fully empty box is refused; whitespace-only text is sent.
			if (TextUtils.isEmpty(revEditText.getText().toString())) {
				ToastMsg.showToastContent(mContext, "请输入评论内容");
			} else {
				this.queryPostRev();
			}

			break;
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
			dialogJb.cancel();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics sessions need this call paired with the one in onPause.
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
		// Stopping the queue here keeps pending responses from updating this screen after it is
		// destroyed.
		requestQueue.stop();
		// The list adapters' request queues end with the screen.
		if (postReviewAdapter != null) {
			postReviewAdapter.requestQueue.stop();
		}
		if (postImgsAdapter != null) {
			postImgsAdapter.requestQueue.stop();
		}
	}
}
