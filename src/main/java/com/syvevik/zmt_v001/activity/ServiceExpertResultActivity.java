/*
 * Lets a signed-in user submit an appended question, with an optional photo, to the
 * GetImpleUrl.getAddAssess() endpoint. Photo picking is handed to SelectPicActivity through
 * startActivityForResult. onActivityResult decodes the returned path into a downsampled bitmap and
 * sets isWithPng. queryCommit then picks one of two transports: a Volley form POST when there is
 * no image, or the multipart ImageUploadTask when there is one. Both send the same fields,
 * including strType, which the clicked button sets just before calling queryCommit, and both treat
 * a JSON "status" of 1 as success.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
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

public class ServiceExpertResultActivity extends Activity implements
		View.OnClickListener {
	
	//拍照Int
	public static final int TO_SELECT_PHOTO = 3;
	
	private String TAG = getClass().getSimpleName();
	
	private Context mContext;
	
	//Widget
	private TextView takeTextView;
	private TextView photoTextView;
	private ProgressDialog dialog;
	private Bitmap bitmap;
	private ImageView imgTmpImageView;
	private EditText editAppendQues;
	private RequestQueue requestQueue;
	private TextView texvBottomTips;
	private Button butnCommit;
	private Button butnCommit2;

	// next,image upload,http server
	boolean isWithPng = false;
	
	File tempPhotoFile;
	/**
	 * Path returned by the picker; it is used for decoding and again as the file name of the
	 * multipart "pic" part.
	 */
	String picPath;
	
	private TextView texvBack;
	
	/**
	 * Set to "2" by the first commit button and "1" by the second, then sent as the "type" field
	 * on either transport.
	 */
	String strType = "";
	
	/**
	 * Target view for the add-money animation shown after a successful Volley submit.
	 */
	private TextView texvAddMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_expert_result);
		mContext = this;
		
		requestQueue = Volley.newRequestQueue(mContext);
		
		editAppendQues = (EditText) findViewById(R.id.serexpresult_append_ques);
		
		texvBottomTips = (TextView) findViewById(R.id.serexres_bottom_tips);
		texvAddMoney = (TextView) findViewById(R.id.serexres_addmoney);
		
		takeTextView = (TextView) findViewById(R.id.serviceexpres_camera);
		photoTextView = (TextView) findViewById(R.id.serviceexpres_photo);
		
		imgTmpImageView = (ImageView) findViewById(R.id.serexpres_tmp);
		
		takeTextView.setOnClickListener(this);
		photoTextView.setOnClickListener(this);
		
		//提交
		butnCommit = (Button) findViewById(R.id.serexpres_commit);
		// The first button submits with type "2" even when the question text is empty.
		butnCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				strType = "2";
				queryCommit();
			}
		});
		
		butnCommit2 = (Button) findViewById(R.id.serexpres_commit2);
		butnCommit2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The second button needs non-empty text; otherwise it only shows a toast asking
				// the user to write an extra question.
				if(!TextUtils.isEmpty(editAppendQues.getText().toString())){
					strType = "1";
					queryCommit();
				}else {
					ToastMsg.showToastContent(mContext, "请写点附加问题吧...");
				}
			}
		});
		
		//返回
		texvBack = (TextView) findViewById(R.id.serexres_back);
		texvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Shows the user's balance from getUserZmd and the amount this question needs, both read
		// from the BaseData singleton.
		texvBottomTips.setText("您的芝麻豆:" + BaseData.getSingleInsBaseData(mContext).getUserZmd() + "斤    本次提问所需芝麻豆:" + BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[15]));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns the file path in the "photo_path" extra.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			picPath = data.getStringExtra("photo_path");
			Log.i(TAG, "sendmsg=" + picPath);
			decodeFile(picPath);
			// A failed decode clears isWithPng, so the next submit goes through Volley without an
			// image.
			if(bitmap == null){
				isWithPng = false;
			}else {
				isWithPng = true;
				imgTmpImageView.setImageBitmap(bitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * queryCommit:请求服务端
	 */
	private void queryCommit() {
		// The progress dialog is shown only on the image path, and ImageUploadTask dismisses it
		// when it finishes.
		if(isWithPng){
			dialog = ProgressDialog.show(this, "正在提交", "请稍等...", true);
			new ImageUploadTask().execute();
		}else {
			getExpertResult();
		}
	}
	
	//不包含图片的直接使用volley框架
	private void getExpertResult(){
		// Volley builds the form body from getParams and calls these listeners on the main thread.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				GetImpleUrl.getAddAssess(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, response);
						try {
							JSONObject resJsonObject = new JSONObject(response);
							// Status is compared as the string "1". Success plays the animation
							// with the rule value and shows a toast; any other status shows the
							// status and info text.
							if("1".equals(resJsonObject.optString("status"))){
								ToastMsg.showAddMoneyAnim(mContext, BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[15]), texvAddMoney, true);
								ToastMsg.showToastContent(mContext, "提交成功");
							}else {
								ToastMsg.showToast(mContext, "error " + resJsonObject.optString("status"), "error " + resJsonObject.optString("info"));
							}
							
							
						} catch (JSONException e) {
							Log.e(TAG, e.toString());
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only logged, so the user gets no feedback on this
						// path.
						Log.e(TAG, error.toString());
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> tmpMap = new HashMap<String, String>();
				tmpMap.put("client_id", "YOUR_CLIENT_ID");
				tmpMap.put("client_secret", EncryptionUtils
						.gethomeCidSecret(mContext.getApplicationContext()));
				tmpMap.put("devicetype", "andr");
				tmpMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				//内容
				tmpMap.put("info", editAppendQues.getText().toString());
				//type
				tmpMap.put("type", strType);
				
				return tmpMap;
			}};
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Sends the same fields as getParams plus the image as a multipart POST off the main thread.
	 * It returns the first response line, or null when anything throws.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {
		protected String doInBackground(Void... unsued) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(GetImpleUrl.getAddAssess());
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// add param client_id
				entity.addPart("client_id", new StringBody("YOUR_CLIENT_ID"));

				// add param client_secret
				entity.addPart("client_secret", new StringBody(EncryptionUtils
						.gethomeCidSecret(mContext)));

				// add param devicetype
				entity.addPart("devicetype", new StringBody("andr"));

				// add param oauth_token
				entity.addPart("oauth_token", new StringBody(BaseData.getSingleInsBaseData(mContext).getStrCurOauth()));

				//内容
				entity.addPart("info", new StringBody(editAppendQues.getText().toString(), Charset.forName("UTF-8")));
				
				//type
				entity.addPart("type", new StringBody(strType));
				
				//图片
				if (isWithPng) {
					
					Log.i(TAG, "picPath=" + picPath);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Sends the downsampled bitmap from decodeFile, re-encoded as JPEG at quality
					// 100, not the original file bytes.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] data = bos.toByteArray();
					entity.addPart("pic", new ByteArrayBody(data, picPath));
				} else {
					entity.addPart("pic", new StringBody(""));
				}
				
				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost,
						localContext);
				
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								response.getEntity().getContent(), "UTF-8"));

				// Only the first line of the body is returned; onPostExecute parses that line as
				// JSON.
				return reader.readLine();
			} catch (Exception e) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.e(TAG, "error 4=" + e.toString());
			}
			// A null result tells onPostExecute that the upload failed.
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... unsued) {

		}

		@Override
		protected void onPostExecute(String sResponse) {
			try {
				if (dialog.isShowing())
					dialog.dismiss();

				// A null result means doInBackground failed; the user is told to try again.
				if (sResponse == null) {
					ToastMsg.showToastContent(mContext, "提交失败，请稍后再试");
				} else {
					Log.i(TAG, sResponse);
					JSONObject jsonResponse = new JSONObject(sResponse);
					// Status is parsed as an int and info is read with getString. A non-numeric
					// status or a missing info throws, and the catch below shows the exception
					// text as a toast.
					int success = Integer.valueOf(jsonResponse.optString("status"));
					String message = jsonResponse.getString("info");

					if (success == 1) {
						ToastMsg.showToastContent(getApplicationContext(), "操作成功");
					} else {
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(),
						Toast.LENGTH_LONG).show();
				Log.e(TAG, "error 1=" + e.getClass().getName() + ","
						+ e.getMessage());
			}

		}
	}
	
	/**
     * @Description related to get picture path from URI.
     */
    public String getPath(Uri uri) {
        // Looks up the MediaStore DATA column for the given URI and reads the first row; returns
        // null when the query returns no cursor.
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }
    
		/**
	     * @param filePath path of the picture
	     * @Description decode the picture.
	     */
	    public void decodeFile(String filePath) {
	        // Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // The first pass only fills outWidth and outHeight, so no pixel memory is allocated.
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath, o);

	        // The new size we want to scale to
	        final int REQUIRED_SIZE = 1024;

	        // Find the correct scale value. It should be the power of 2.
	        int width_tmp = o.outWidth, height_tmp = o.outHeight;
	        // Halves both sides until each is under 1024. Example: 3000x2000 becomes 1500x1000,
	        // which is not yet below 1024, then 750x500, so scale is 4.
	        int scale = 1;
	        while (true) {
	            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)
	                break;
	            width_tmp /= 2;
	            height_tmp /= 2;
	            scale *= 2;
	        }

	        // Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        // The result is stored in the shared field. It is null when the file cannot be
	        // decoded, and onActivityResult checks for that.
	        bitmap = BitmapFactory.decodeFile(filePath, o2);
	    }
	
	@Override
	public void onClick(View v) {
		Intent seIntent;
		switch (v.getId()) {
		// Both entries open SelectPicActivity with the same request code and differ only in the
		// isCamera extra, 1 for camera or 2 for gallery.
		case R.id.serviceexpres_camera:
			seIntent = new Intent(this, SelectPicActivity.class);
			seIntent.putExtra("isCamera", 1);
			startActivityForResult(seIntent, TO_SELECT_PHOTO);
			break;
		case R.id.serviceexpres_photo:
			Intent se2Intent = new Intent(this, SelectPicActivity.class);
			se2Intent.putExtra("isCamera", 2);
			startActivityForResult(se2Intent, TO_SELECT_PHOTO);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
