/*
 * Collects a nickname and an optional head photo after registration, then posts them to the
 * server. The photo path comes back from a picker activity, is decoded into the shared bitmap
 * field, and sets isWithPng. Pressing OK with a non-empty nickname runs checkNickName, and its
 * success branch chooses between two uploads. One is a Volley form post with an empty face. The
 * other is a background multipart upload of the bitmap as JPEG. Either upload, on status "1",
 * finishes this screen, starting MainDrawerActivity first unless isFromLogin is set.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.MainDrawerActivity;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.BitmapToSmall;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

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

public class RegUserInfoActivity extends Activity implements
		View.OnClickListener {
	private Context mContext;
	private String TAG = this.getClass().getSimpleName();
	private TextView backTextView;
	private TextView regBeiYunTextView;
	private TextView regYunQiTextView;
	private TextView regChanHouTextView;
	private Button okButton;
	private EditText nickNamEditText;
	private RequestQueue requestQueue;
	private String moName;
	/**
	 * Read from the "isloginf" extra. When true, success only finishes this screen, returning to
	 * whatever started it, instead of opening MainDrawerActivity.
	 */
	private boolean isFromLogin = false;
	
	/**
	 * Request code passed to startActivityForResult for the picker; onActivityResult only acts on
	 * results carrying this code.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	String picPath;
	/**
	 * Set by onActivityResult and read by ImageUploadTask on its worker thread, so a photo must be
	 * picked before the upload branch can send one.
	 */
	private Bitmap bitmap;
	private CircleWithBorderImageView imgvHeadPhoto;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_user_info);
		initWidget();
		setWidgetListener();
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
	
	/**
	 * The launching Intent must carry extras, because getExtras() is dereferenced without a null
	 * check; "uname" pre-fills the nickname box.
	 */
	private void initWidget(){
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		moName = getIntent().getExtras().getString("uname");
		isFromLogin = getIntent().getExtras().getBoolean("isloginf", false);
		backTextView = (TextView)findViewById(R.id.reg_userinfo_back);
		regBeiYunTextView = (TextView)findViewById(R.id.reg_beiyun);
		regYunQiTextView = (TextView)findViewById(R.id.reg_yunqi);
		regChanHouTextView = (TextView)findViewById(R.id.reg_chanhou);
		nickNamEditText = (EditText)findViewById(R.id.reg_nickname_edit);
		okButton = (Button)findViewById(R.id.regui_ok_button);
		imgvHeadPhoto = (CircleWithBorderImageView) findViewById(R.id.reguinfo_photo);
		nickNamEditText.setText(moName);
	}
	private void setWidgetListener(){
		backTextView.setOnClickListener(this);
		regBeiYunTextView.setOnClickListener(this);
		regYunQiTextView.setOnClickListener(this);
		regChanHouTextView.setOnClickListener(this);
		imgvHeadPhoto.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	/**
	 * These two codes are not referenced anywhere in this class.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;  //上传文件响应
	
	/**
	 * Created in addUserInfoImage and dismissed by ImageUploadTask, so the task must only run
	 * after this field is assigned.
	 */
	private ProgressDialog dialog;
	private void addUserInfoImage(){
		dialog = ProgressDialog.show(RegUserInfoActivity.this, "正在上传", "请稍等...",true);
		new ImageUploadTask().execute();
	}

	/**
	 * Sends the nickname without a photo (face is an empty string), used when no picture was
	 * successfully decoded.
	 */
	private void addUserInfo(){
		StringRequest addRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getAddInfoString(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "add 添加用户信息=" + response);
						try {
							JSONObject json = new JSONObject(response);
							// optString yields an empty string when "status" is absent, so a
							// missing field falls through like a failure, with nothing shown to
							// the user.
							String status = json.optString("status");
							if ("1".equals(status)) {
								if (isFromLogin) {
									RegUserInfoActivity.this.finish();
								} else {
									Intent mainIntent = new Intent(
											RegUserInfoActivity.this,
											MainDrawerActivity.class);
									startActivity(mainIntent);
									RegUserInfoActivity.this.finish();
								}
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", EncryptionUtils
						.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext)
						.getStrCurOauth());
				map.put("uname", nickNamEditText.getText().toString());
				map.put("face", "");
				Log.i(TAG, "add uname=" + map.get("uname"));
				return map;
			}
		};
		requestQueue.add(addRequest);
	}
	/**
	 * First step after OK: the server accepts the nickname only when it answers status "1". Only
	 * then is the profile actually saved, so a taken name never reaches either upload.
	 */
	private void checkNickName(){
		Log.i(TAG,"昵称接口=" + GetImpleUrl.getCheckNickName());
		StringRequest checkRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getCheckNickName(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "regUserInfo=" + response);
						try {  
							JSONObject json = new JSONObject(response);
							String status = json.optString("status");
							if ("1".equals(status)) {
								// isWithPng reflects the most recent successful pick, since a
								// failed decode resets it to false.
								if (isWithPng) {
									addUserInfoImage();
								}else {
									addUserInfo();
								}
							}else {
								ToastMsg.showToastContent(mContext, "此昵称已被占用，请换一个吧");
							}
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", "YOUR_CLIENT_ID");
				map.put("client_secret", EncryptionUtils
						.gethomeCidSecret(mContext.getApplicationContext()));
				map.put("devicetype", "andr");
				map.put("oauth_token", BaseData.getSingleInsBaseData(mContext)
						.getStrCurOauth());
				map.put("uname", nickNamEditText.getText().toString());
				Log.i(TAG, "昵称 uname=" + map.get("uname")+",nickNamEditText.getText().toString()="+nickNamEditText.getText().toString());
				return map;
			}
		};
		requestQueue.add(checkRequest);
	}
	
	boolean isWithPng = false;
	/**
	 * Results with other request codes or non-OK result codes are passed straight to the
	 * superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave the previous photo and isWithPng unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == TO_SELECT_PHOTO) {
				// The picker returns a file path under KEY_PHOTO_PATH rather than a content Uri.
				picPath = data.getStringExtra(KEY_PHOTO_PATH);
				Log.i(TAG, "sendmsg=" + picPath);
				// Read the bounds first so the image can be downsampled
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picPath, options);
				// The helper is given the measured bounds from the first pass and a 600 by 600
				// target. The second decode then loads a reduced bitmap, keeping memory small
				// before it is shown and later compressed.
				options.inSampleSize = BitmapToSmall.calculateInSampleSize(
						options, 600, 600);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(picPath, options);
				if (null != bitmap) {
					isWithPng = true;
					imgvHeadPhoto.setImageBitmap(bitmap);
				} else {
					Toast.makeText(getApplicationContext(), "请选择一张图片",
							Toast.LENGTH_SHORT).show();
					isWithPng = false;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Extra key shared with the picker so both sides agree on where the chosen path is stored.
	 */
	public static final String KEY_PHOTO_PATH = "photo_path";
	
	/**
	 * Loads the stored head URL into the round image view; skipped when no URL has been saved.
	 */
	private void setUserHead(){
		if (!TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext).getUserHeadUrl())) {
			ShowCurHead.getInstanceHead(mContext)
	        .setModifyHead(imgvHeadPhoto, BaseData.getSingleInsBaseData(mContext).getUserHeadUrl());
		}
	}
	
	File file;
	
	@SuppressWarnings("deprecation")
	public String getPath(Uri uri){
		String path = null;
		// Resolve the content uri to a file path through the media store
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (null != cursor) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row is read, since a single image Uri maps to one media record.
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}
	
	/**
	 * Picks a power-of-two sample size so both sides fall below 1024 before decoding into bitmap.
	 * For 3000 by 2000 the loop goes 1500 by 1000 (scale 2), then 750 by 500 (scale 4), and stops
	 * there.
	 */
	public void decodeFile(String data){
		final int REQUIRED_SIZE = 1024;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(data, o);
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halve until both sides are below the limit
		while(width_tmp >= REQUIRED_SIZE || height_tmp>= REQUIRED_SIZE)
		{
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;        
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		bitmap = BitmapFactory.decodeFile(data, o2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_userinfo_back:
			this.finish();
			break;
		case R.id.reguinfo_photo:
			Intent intent = new Intent(RegUserInfoActivity.this,
					SelectPicActivity.class);
			// Tells the picker to start without the camera option; its result returns through
			// onActivityResult with TO_SELECT_PHOTO.
			intent.putExtra("isCamera", 0);
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		case R.id.regui_ok_button:
			// An empty nickname never reaches the server; only a toast is shown.
			if (!TextUtils.isEmpty(nickNamEditText.getText().toString())) {
				checkNickName();
			}else {
				ToastMsg.showToastContent(mContext, "请输入昵称");
			}
			break;
		}
	}
	
	/**
	 * Runs the photo upload off the main thread and handles the reply on it. The reply is parsed
	 * the same way as addUserInfo's, but the success branch also stores the returned face URL.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... unused) {
            // Stays null if any step throws, which makes onPostExecute skip parsing entirely.
            String sResponse = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(GetImpleUrl.getAddInfoString());
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG as close to the decoded bitmap as possible; the size
                // was already reduced by the sampled decode.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] data = bos.toByteArray();
                entity.addPart("client_id", new StringBody("YOUR_CLIENT_ID"));
                entity.addPart("client_secret", new StringBody(EncryptionUtils
        				.gethomeCidSecret(mContext)));
                entity.addPart("devicetype", new StringBody("andr"));
                entity.addPart("oauth_token", new StringBody(BaseData.getSingleInsBaseData(mContext)
        				.getStrCurOauth()));
                // The nickname is encoded as UTF-8 explicitly so non-ASCII names arrive intact in
                // the multipart body.
                entity.addPart("uname", new StringBody(nickNamEditText.getText().toString(),Charset.forName("UTF-8")));
                if (!(picPath == null)||!picPath.equals("")) {
                	Log.i(TAG, "picPath="+picPath);
                	// picPath is passed as the part's file name, so the server sees the original
                	// file name for the JPEG bytes.
                	entity.addPart("face", new ByteArrayBody(data,picPath));
				}
                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost, localContext);
                // Only the first line of the body is kept, so the server's JSON reply has to fit
                // on one line to parse.
                BufferedReader reader = new BufferedReader(new InputStreamReader( response.getEntity().getContent(), "UTF-8"));
                sResponse = reader.readLine();
                reader.close();
                // Shutting down the connection manager releases this one-off client's connections
                // once the reply is read.
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
            	if (dialog.isShowing()) {
					dialog.dismiss();
				}
                Log.e(TAG, "error 4="+e.toString());
            }
            return sResponse;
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
                    Log.i(TAG,sResponse);
                    JSONObject jResponse = new JSONObject(sResponse);
                    // A non-numeric or missing status makes Integer.valueOf throw, which lands in
                    // the catch below and shows the exception text.
                    int success = Integer.valueOf(jResponse.optString("status"));
                    // getString throws when "info" is absent, so even a successful reply must
                    // include it or the success branch is never reached.
                    String message  = jResponse.getString("info");
                    if (success == 1)
                    {
                        ToastMsg.showToastContent(getApplicationContext(), "操作成功");
                        // The returned face URL is stored in the shared BaseData instance, so
                        // setUserHead and later screens can show the new photo.
                        BaseData.getSingleInsBaseData(mContext).setUserHeadUrl(jResponse.optJSONObject("data").optString("face"));
                        if (isFromLogin) {
							RegUserInfoActivity.this.finish();
						}else {
							Intent mainIntent = new Intent(
									RegUserInfoActivity.this,
									MainDrawerActivity.class);
							startActivity(mainIntent);
							RegUserInfoActivity.this.finish();
						}
                        // Runs after finish() has been requested; it reads the URL saved just
                        // above.
                        setUserHead();
                    } else
                        Toast.makeText(RegUserInfoActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(RegUserInfoActivity.this.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                Log.e(TAG, "error 1="+e.getClass().getName() + "," + e.getMessage());
            } 
        }
    }
}
