/*
 * Shows the signed-in user's profile and lets the user change the avatar or log out. On each
 * resume a Volley request fetches the user record and hands its data object to UserData;
 * setInitData then fills the views from the BaseData singleton, showing either the card details or
 * the bind-card panel. Tapping the header opens a picture picker; onActivityResult decodes the
 * chosen file into the shared bitmap field and starts ImageUploadTask, which posts it as a
 * multipart form on a background thread and, on success, stores and reloads the returned face URL.
 * Logout clears local data and opens the login screen.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.EditNickNameActivity;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleImageView;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.UserData;
import com.syvevik.zmt_v001.service.InitService;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.BitmapToSmall;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in initWidget and used by the response listeners and the upload task, so initWidget must
	 * run before any request is sent.
	 */
	private Context mContext;
	private RequestQueue requestQueue;
	private TextView backTextView;
	private Button butnLogout;
	private CircleImageView imgvHead;
	private TextView texvNickName, texvHeight, texvWeight, texvPreDate,
			texvRegDate, texvZmd, texvEndDate, texvRealName, texvPhone,
			texvCardType, texvCardLast, texvClassRoom;
	private LinearLayout llayCardInfo, llayBindCard, llayNickName;
	/**
	 * Decides in setInitData whether the card details or the bind-card panel is visible.
	 */
	private boolean isBindCard;
	private Button butnBindCard;
	private RelativeLayout rlayZmd;
	private RelativeLayout rlayMyAddr, rlayCardLast, rlayPreLayout,
			rlayHeadLayout;

	private String TAG = this.getClass().getSimpleName();
	/**
	 * Set from the server's userid_mod flag on each user-info answer; while false, taps on the
	 * nickname block do nothing.
	 */
	boolean isEditNickName = true; // 昵称是否可编辑

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// Views are looked up first because setWidgetListener calls methods on them and would fail
		// on nulls otherwise.
		initWidget();
		setWidgetListener();
	}

	/**
	 * 注册监听事件
	 */
	private void setWidgetListener() {
		backTextView.setOnClickListener(this);
		butnLogout.setOnClickListener(this);
		butnBindCard.setOnClickListener(this);

		texvWeight.setOnClickListener(this);
		texvHeight.setOnClickListener(this);
		rlayHeadLayout.setOnClickListener(this);
		rlayZmd.setOnClickListener(this);
		rlayMyAddr.setOnClickListener(this);
		llayNickName.setOnClickListener(this);
		rlayPreLayout.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		mContext = this;

		// One queue for the whole screen, shared by the user-info and logout requests and by the
		// avatar image loader.
		requestQueue = Volley.newRequestQueue(mContext);
		// The loader sends its image requests through the same queue and uses BitmapCache as its
		// image cache.
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		// Read again with each answer to getUserInf, so a card bound meanwhile shows on return.
		isBindCard = BaseData.getSingleInsBaseData(mContext).isBindCrad();

		rlayCardLast = (RelativeLayout) findViewById(R.id.ui_card_last_rlay);
		backTextView = (TextView) findViewById(R.id.uinfo_back);
		butnLogout = (Button) findViewById(R.id.uinfo_logout);
		texvNickName = (TextView) findViewById(R.id.ui_nickname);
		texvHeight = (TextView) findViewById(R.id.ui_height);
		texvWeight = (TextView) findViewById(R.id.ui_weight);
		texvPreDate = (TextView) findViewById(R.id.ui_predate);
		texvRegDate = (TextView) findViewById(R.id.ui_regdate);
		texvZmd = (TextView) findViewById(R.id.ui_zmd);

		texvEndDate = (TextView) findViewById(R.id.ui_card_yxq_content);
		texvRealName = (TextView) findViewById(R.id.ui_realname);
		texvPhone = (TextView) findViewById(R.id.ui_phone);
		texvCardType = (TextView) findViewById(R.id.ui_cardtype);
		texvCardLast = (TextView) findViewById(R.id.ui_cardlast);
		texvClassRoom = (TextView) findViewById(R.id.ui_classroom);

		imgvHead = (CircleImageView) findViewById(R.id.ui_headimg);
		llayCardInfo = (LinearLayout) findViewById(R.id.ui_vipinfo);
		llayBindCard = (LinearLayout) findViewById(R.id.ui_llbindcard);
		butnBindCard = (Button) findViewById(R.id.ui_bindcard);

		rlayZmd = (RelativeLayout) findViewById(R.id.rely_zmt);
		rlayMyAddr = (RelativeLayout) findViewById(R.id.ui_myaddr);
		llayNickName = (LinearLayout) findViewById(R.id.ui_nickname_block);
		rlayPreLayout = (RelativeLayout) findViewById(R.id.ui_pre_block);
		rlayHeadLayout = (RelativeLayout) findViewById(R.id.uinfo_head);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only at creation, so the fields follow the
		// server's latest answer.
		getUserInf();
		MobclickAgent.onResume(this);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInf() {

		StringRequest uRequest = new StringRequest(GetImpleUrl.getUserInfo(mContext),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// An empty body, or one without data (the login has ended), leaves every
						// field as it was; the error listener does nothing either.
						boolean empty = TextUtils.isEmpty(response);
						try {
							if (!empty) {
								JSONObject resJsonObject = new JSONObject(
										response);
								// A missing data object ends here, before UserData or the views
								// are touched.
								if (resJsonObject.optJSONObject("data") == null) {
									return;
								}
								// setInitData reads BaseData rather than this JSON, so the stored
								// user data has to be refreshed before the views are filled.
								UserData.getInstanceUserData(mContext).queryRefreshUserD(
										resJsonObject.optJSONObject("data"));
								// Only the exact string "1" locks the nickname; a missing key
								// gives "" from optString, so editing stays allowed.
								if ("1".equals(resJsonObject.optJSONObject(
										"data").optString("userid_mod"))) {
									isEditNickName = false;
								} else {
									isEditNickName = true;
								}
								isBindCard = BaseData.getSingleInsBaseData(mContext).isBindCrad();
								setInitData();
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		requestQueue.add(uRequest);
	}

	/**
	 * 设置初始化数据
	 */
	private void setInitData() {
		// 用户信息
		texvNickName.setText(BaseData.getSingleInsBaseData(mContext)
				.getUserNickName());
		// The unit is appended to whatever the getter returns, e.g. 170 becomes "170 cm".
		texvHeight.setText(BaseData.getSingleInsBaseData(mContext)
				.getUserHeight() + " cm");
		texvWeight.setText(BaseData.getSingleInsBaseData(mContext)
				.getUserWeight() + " kg");
		texvPreDate.setText(BaseData.getSingleInsBaseData(mContext)
				.getPredaysString());
		texvRegDate.setText(BaseData.getSingleInsBaseData(mContext)
				.getUserRegDate());
		texvZmd.setText(BaseData.getSingleInsBaseData(mContext).getUserZmd());

		if (isBindCard) {
			llayBindCard.setVisibility(View.GONE);
			llayCardInfo.setVisibility(View.VISIBLE);
			texvRealName.setText(BaseData.getSingleInsBaseData(mContext)
					.getUserRealName());
			texvPhone.setText(BaseData.getSingleInsBaseData(mContext)
					.getUserPhone());
			texvCardType.setText(BaseData.getSingleInsBaseData(mContext)
					.getUserCardType());
			// "次卡" shows the remaining-count row and fills it; "月卡" hides it; any other type
			// leaves the row as it was.
			if (BaseData.getSingleInsBaseData(mContext).getUserCardType()
					.equals("次卡")) {
				rlayCardLast.setVisibility(View.VISIBLE);
				texvCardLast.setText(BaseData.getSingleInsBaseData(mContext)
						.getUserCardLast());
			} else if (BaseData.getSingleInsBaseData(mContext).getUserCardType()
					.equals("月卡")) {
				rlayCardLast.setVisibility(View.GONE);
			}
			texvEndDate.setText(BaseData.getSingleInsBaseData(mContext)
					.getUserCardEndDate());
			texvClassRoom.setText(BaseData.getSingleInsBaseData(mContext)
					.getUserClassRoom());

		} else {
			llayCardInfo.setVisibility(View.GONE);
			llayBindCard.setVisibility(View.VISIBLE);
		}
		// The avatar is loaded after the text fields, on each refresh.
		setUserHead();

	}

	private void setUserHead() {

		// Passing 0 as the default image sets nothing while loading; touxiang is shown if loading
		// fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgvHead,
				0, R.drawable.touxiang);

		// With an empty URL no request is made and the view keeps its current image.
		if (!TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext)
				.getUserHeadUrl())) {
			// 102 by 102 is the largest size the loader decodes the avatar to.
			imageLoader.get(BaseData.getSingleInsBaseData(mContext)
					.getUserHeadUrl(), listener, 102, 102);
		}
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		StringRequest logoutRequest = new StringRequest(
				GetImpleUrl.getLogOutUrl(mContext),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject joJsonObject = new JSONObject(response);
							// Any status other than "1" leaves the user signed in, with no
							// message.
							if ("1".equals(joJsonObject.optString("status"))) {
								// Local data is cleared before the login screen starts and
								// InitService is re-initialised; finish then removes this screen
								// so Back cannot return to it.
								BaseData.getSingleInsBaseData(mContext)
										.clearLocal();
								ToastMsg.showToastContent(mContext, "退出成功");
								Intent logIntent = new Intent(mContext,
										LoginActivity.class);
								startActivity(logIntent);
								InitService.initImpl(mContext
										.getApplicationContext());
								UserInfoActivity.this.finish();
							}
						} catch (JSONException e) {
							Log.e(TAG, "error 2=" + e.toString());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "error 3=" + error.toString());
					}
				});

		requestQueue.add(logoutRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful photo pick is handled; other request codes and cancelled results fall
		// through to the super call.
		if (resultCode == RESULT_OK) {
			if (requestCode == TO_SELECT_PHOTO) {
				picPath = data.getStringExtra(KEY_PHOTO_PATH);
				Log.i(TAG, "sendmsg=" + picPath);

				// Two-pass decode: the first pass only measures the image, then
				// calculateInSampleSize uses that size with a 600x600 target to choose the sample
				// step for the real decode.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picPath, opts);
				opts.inSampleSize = BitmapToSmall.calculateInSampleSize(opts,
						600, 600);
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(picPath, opts);

				// decodeFile returns null when the path does not point to a decodable image, so
				// nothing is uploaded.
				if (bitmap == null) {
					Toast.makeText(getApplicationContext(), "请选择一张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is shown before the task starts, and onPostExecute dismisses it;
					// the local preview appears at once, before the upload finishes.
					dialog = ProgressDialog.show(UserInfoActivity.this,
							"正在上传", "请稍等...", true);
					new ImageUploadTask().execute();
					imgvHead.setImageBitmap(bitmap);
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up the file path of a content Uri through the MediaStore DATA column; returns null
	 * when the query gives no cursor.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		String picturePath = null;
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			picturePath = cursor.getString(column_index);
		}
		return picturePath;
	}

	/**
	 * Halves both sides until each is under 1024, doubling the sample step: 3000x2000 goes to
	 * 1500x1000 (scale 2), then 750x500 (scale 4).
	 */
	public void decodeFile(String filePath) {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// For an unreadable file outWidth and outHeight stay negative, so the loop stops at once
		// with scale 1.
		BitmapFactory.decodeFile(filePath, o);
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;

		while (true) {
			if (width_tmp < 1024 && height_tmp < 1024) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(filePath, o2);
		imgvHead.setImageBitmap(bitmap);
	}

	/**
	 * Uses the bitmap, picPath and dialog fields that onActivityResult sets before execute, so it
	 * must start only after they are assigned.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... unused) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(GetImpleUrl.modifyUserInfo());

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// The whole image is compressed at JPEG quality 100 into memory before being sent.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] data = bos.toByteArray();

				// Besides the image, the form carries client credentials, the device type and the
				// current OAuth token from BaseData.
				entity.addPart("client_id", new StringBody("YOUR_CLIENT_ID"));
				entity.addPart("client_secret", new StringBody(EncryptionUtils
						.gethomeCidSecret(mContext)));
				entity.addPart("devicetype", new StringBody("andr"));
				entity.addPart("oauth_token", new StringBody(
						BaseData.getSingleInsBaseData(mContext)
								.getStrCurOauth()));
				Log.i(TAG, "picPath=" + picPath);
				// The picked file's path is sent as the file name of the face part.
				entity.addPart("face", new ByteArrayBody(data, picPath));
				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost,
						localContext);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(),
								"UTF-8"));

				// Only the first line of the body is returned, so the JSON answer must sit on one
				// line.
				return (reader.readLine());
			} catch (Exception e) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.e(TAG, "error 4=" + e.toString());
			}

			// Null tells onPostExecute that the request failed, so it only dismisses the dialog.
			return null;

		}

		@Override
		protected void onProgressUpdate(Void... unused) {

		}

		@Override
		protected void onPostExecute(String sResponse) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				if (sResponse != null) {
					Log.i(TAG, sResponse + "");
					JSONObject jResponse = new JSONObject(sResponse);
					// On status "1" the new face URL is stored first, so that setUserHead loads
					// the server copy over the local preview.
					if ("1".equals(jResponse.optString("status"))) {
						ToastMsg.showToastContent(getApplicationContext(),
								"操作成功");

						BaseData.getSingleInsBaseData(mContext).setUserHeadUrl(jResponse.optJSONObject("data").optString("face"));
						imgvHead.setImageBitmap(bitmap);
						setUserHead();
					} else {
						// Any other status shows the server's info text.
						Toast.makeText(getApplicationContext(),
								jResponse.getString("info"), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
				Log.e(TAG,
						"error 1=" + e.getClass().getName() + ","
								+ e.getMessage());
			}

		}

	}

	/**
	 * Name of the extra that carries the picked file's path, and the request code that
	 * onActivityResult matches for the picker.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";
	public static final int TO_SELECT_PHOTO = 3;
	/**
	 * Filled in onActivityResult and read by ImageUploadTask.
	 */
	String picPath;
	private Bitmap bitmap;
	private ProgressDialog dialog;
	File file;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;

	private ImageLoader imageLoader;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches every click registered in setWidgetListener by view id.
		switch (v.getId()) {
		case R.id.uinfo_back:
			finish();
			break;
		case R.id.uinfo_head:
			Intent intent = new Intent(this, SelectPicActivity.class);
			// Tells the picker screen that isCamera is 0 for this request.
			intent.putExtra("isCamera", 0);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;

		case R.id.ui_nickname_block:
			// The screen opens only when the nickname is editable and is passed the nickname
			// currently shown.
			if (isEditNickName) {
				Intent edniIntent = new Intent(this, EditNickNameActivity.class);
				edniIntent.putExtra("cnickname", texvNickName.getText()
						.toString());
				startActivity(edniIntent);
			}

			break;

		// Height and weight both open the same entry screen, flagged with isuinfo.
		case R.id.ui_height:
		case R.id.ui_weight:
			Intent whIntent = new Intent(this, ServiceWeightAddActivity.class);
			whIntent.putExtra("isuinfo", true);
			startActivity(whIntent);
			break;

		case R.id.ui_pre_block:
			Intent dueIntent = new Intent(this, DueActivity.class);
			dueIntent.putExtra("isloginf", true);
			startActivity(dueIntent);
			break;

		case R.id.rely_zmt:
			Intent moneyIntent = new Intent(this, MoneyActivity.class);
			startActivity(moneyIntent);
			break;
		case R.id.ui_myaddr:
			Intent maddrIntent = new Intent(this, AddAddressActivity.class);
			startActivity(maddrIntent);
			break;
		case R.id.ui_bindcard:
			Intent bindIntent = new Intent(this, BindCardActivity.class);
			startActivity(bindIntent);
			break;
		case R.id.uinfo_logout:
			logout();
			break;
		default:
			break;
		}
	}
}
