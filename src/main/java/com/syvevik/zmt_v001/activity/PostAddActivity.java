/*
 * Lets a signed-in user write a new post in the group whose id arrives as the "gid" extra,
 * optionally with one picture. The camera and gallery buttons both start SelectPicActivity with
 * the same request code, and onActivityResult decodes the returned path into the downsampled
 * bitmap field and sets isWithPng. Pressing Sure goes through queryCommit. Without a picture it
 * sends a Volley request built from the title, gid and content; with a picture it sends a
 * multipart POST on an AsyncTask. Both paths end in queryInfoResult, which closes the screen when
 * the server reports status "1".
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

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

public class PostAddActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();

	private Context mContext;

	private TextView texvBack, texvSure;

	private EditText editTitle, editContent;

	private RequestQueue requestQueue;
	/**
	 * Group id for the new post, sent by both the text-only request and the multipart upload.
	 */
	private String strGid;

	private ImageView imgTmpImageView;

	Button photoButton, takeButton;
	/**
	 * Request code shared by the camera and gallery picks. The two are told apart only by the
	 * "isCamera" extra sent to SelectPicActivity, so onActivityResult handles both results the
	 * same way.
	 */
	public static final int TO_SELECT_PHOTO = 3;

	/**
	 * Set only by onActivityResult, and true once a picked file has decoded. queryCommit reads it
	 * to choose the upload path, and the upload task reads it again to decide whether to attach
	 * the image.
	 */
	boolean isWithPng = false;
	/**
	 * Path returned by SelectPicActivity under "photo_path", reused as the file name of the image
	 * part in the upload.
	 */
	String picPath;
	/**
	 * Shown only on the multipart path and dismissed by the upload task, either in its exception
	 * handler or in onPostExecute.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_post);
		initWidget();
		setWidgetListener();
	}

	private void initWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		// getExtras() is null when the intent carries no extras, so the caller must supply the
		// "gid" extra, as PostAllActivity does.
		strGid = this.getIntent().getExtras().getString("gid");
		texvBack = (TextView) findViewById(R.id.addpost_back);
		texvSure = (TextView) findViewById(R.id.addpost_sure);
		editTitle = (EditText) findViewById(R.id.addpost_title_edit);
		editContent = (EditText) findViewById(R.id.addpost_title_content);
		photoButton = (Button) findViewById(R.id.addpost_photo);
		takeButton = (Button) findViewById(R.id.addpost_camera);
		imgTmpImageView = (ImageView) findViewById(R.id.postadd_tmp);

	}

	private void setWidgetListener() {
		texvBack.setOnClickListener(this);
		texvSure.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		takeButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick or any other request code leaves the previous picture and isWithPng
		// unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_SELECT_PHOTO) {

			picPath = data.getStringExtra("photo_path");

			Log.i(TAG, "sendmsg=" + picPath);

			// isWithPng follows whether the file decoded (downsampled, see decodeFile). An unreadable
			// path leaves it false, so Sure falls back to the text-only request.
			decodeFile(picPath);
			if (bitmap == null) {
				isWithPng = false;
			} else {
				isWithPng = true;
				imgTmpImageView.setImageBitmap(bitmap);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void addPostQuery() {

		// Both fields are trimmed before the check, so input made only of whitespace counts as
		// empty and no request is sent.
		if (TextUtils.isEmpty(editTitle.getText().toString().trim())) {
			showToast("标题不能为空!");
		} else if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
			showToast("说点什么吧。。。");
		} else {

			// Text-only path. The three-argument StringRequest uses GET, so title, gid and content
			// all reach the server through the URL built by GetImpleUrl, and the reply goes to
			// queryInfoResult.
			StringRequest stringRequest = new StringRequest(GetImpleUrl.getaddPostURl(mContext, editTitle.getText().toString().trim(), strGid,
					editContent.getText().toString().trim()), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Log.i(TAG, "addPostQuery=" + response);

					queryInfoResult(response);
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Network failures are only logged: the user sees no message and the screen
					// stays open.
					Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());

				}
			});

			requestQueue.add(stringRequest);
		}
	}

	/**
	 * Shared by both send paths. Status "1" shows a success toast and finishes the activity, any
	 * other status shows the server's "info" text, and malformed JSON is only logged.
	 */
	private void queryInfoResult(String strInfoString) {
		Log.i(TAG, "--strInfoString=" + strInfoString);
		try {
			JSONObject tmpJsonObject = new JSONObject(strInfoString);
			if (tmpJsonObject.optString("status").equals("1")) {

				showToast("发帖成功！");
				finish();

			} else {
				showToast(tmpJsonObject.optString("info"));
			}

		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Resolves a content Uri to a file path by querying the media DATA column and reading the
	 * first row, or returns null when the query yields no cursor. managedQuery ties the cursor to
	 * this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else
			return null;
	}

	/**
	 * Decodes the image file downsampled to avoid out of memory issues and
	 * stores the result in the bitmap field.
	 */
	public void decodeFile(String filePath) {
		// Decode image size
		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		boundsOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, boundsOptions);

		// The new size we want to scale to
		final int REQUIRED_SIZE = 1024;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = boundsOptions.outWidth, height_tmp = boundsOptions.outHeight;
		// Example: a 3000x2000 image halves to 1500x1000 (scale 2), then to 750x500 (scale 4),
		// where both sides are under 1024, so it decodes at a quarter of each side. An edge of
		// exactly 1024 still halves. If the bounds pass fails, outWidth and outHeight are -1, the
		// loop stops at once with scale 1, and the second decode returns null.
		int scale = 1;
		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
		sampleOptions.inSampleSize = scale;
		// With inSampleSize set to a power of two, the decoder keeps one pixel per scale-by-scale
		// block. A null result here is what onActivityResult turns into isWithPng false.
		bitmap = BitmapFactory.decodeFile(filePath, sampleOptions);

	}

	/**
	 * Called from Sure. With a decoded picture, the blocking progress dialog is shown before the
	 * task starts, since the task is what dismisses it. Without one, the text-only request is sent
	 * with no dialog. Only that text-only path runs the empty-title and empty-content checks in
	 * addPostQuery.
	 */
	private void queryCommit() {
		if (isWithPng) {
			this.dialog = ProgressDialog.show(this, "正在提交", "请稍等...", true);
			ImageUploadTask task = new ImageUploadTask();
			task.execute();
		} else {
			addPostQuery();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.addpost_back:
			this.finish();
			break;
		case R.id.addpost_sure:
			Log.i(TAG, "---");
			queryCommit();
			break;

		case R.id.addpost_camera:

			// Both buttons open the same picker; the "isCamera" extra is 1 here and 2 for the
			// photo button.
			Intent seIntent = new Intent(this, SelectPicActivity.class);
			seIntent.putExtra("isCamera", 1);
			this.startActivityForResult(seIntent, TO_SELECT_PHOTO);
			break;

		case R.id.addpost_photo:
			Intent se2Intent = new Intent(this, SelectPicActivity.class);
			se2Intent.putExtra("isCamera", 2);
			this.startActivityForResult(se2Intent, TO_SELECT_PHOTO);
			break;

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
		// Stops the Volley queue created in initWidget so its dispatcher threads do not outlive
		// the activity.
		requestQueue.stop();
	}

	private void showToast(String strToast) {
		Toast.makeText(mContext, strToast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Last downsampled picture from decodeFile, or null. It is shown in the preview and compressed
	 * into the upload.
	 */
	private Bitmap bitmap;

	/**
	 * Multipart upload run off the main thread. doInBackground builds and sends the POST and
	 * returns the first line of the reply, or null on any exception. onPostExecute runs on the
	 * main thread, dismisses the dialog and passes a non-null reply to queryInfoResult.
	 */
	class ImageUploadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... unused) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(GetImpleUrl.addPostString());

				// Carries client credentials, device type, the stored OAuth token, the group id
				// and the trimmed title and content as string parts, plus the image part below.
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				entity.addPart("client_id", new StringBody("YOUR_CLIENT_ID"));
				entity.addPart("client_secret", new StringBody(EncryptionUtils.gethomeCidSecret(mContext)));
				entity.addPart("devicetype", new StringBody("andr"));
				entity.addPart("oauth_token", new StringBody(BaseData.getSingleInsBaseData(mContext).getStrCurOauth()));
				entity.addPart("subject", new StringBody(editTitle.getText().toString().trim(), Charset.forName("UTF-8")));
				entity.addPart("gid", new StringBody(strGid));
				// The text parts (subject, message) are given an explicit UTF-8 charset.
				entity.addPart("message", new StringBody(editContent.getText().toString().trim(), Charset.forName("UTF-8")));

				if (isWithPng) {
					Log.i(TAG, "picPath=" + picPath);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Re-encodes the downsampled bitmap as JPEG at quality 100, so the uploaded
					// bytes are the reduced image rather than the original file; picPath serves
					// only as the part's file name.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					byte[] data = bos.toByteArray();
					ByteArrayBody bab = new ByteArrayBody(data, picPath);

					entity.addPart("postimg", bab);

				} else {
					// Without a picture the field is still sent, as an empty string part.
					entity.addPart("postimg", new StringBody(""));
				}
				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost, localContext);
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

				// Only the first line of the body is read, so the reply must fit on one line to
				// parse as JSON in queryInfoResult.
				return reader.readLine();

			} catch (Exception e) {
				// Any failure makes the task return null, so onPostExecute shows nothing to the
				// user.
				if (PostAddActivity.this.dialog.isShowing()) {
					PostAddActivity.this.dialog.dismiss();
				}
				Log.e(TAG, "error 4=" + e.toString());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... unused) {

		}

		@Override
		protected void onPostExecute(String sResponse) {
			try {
				// The dialog is dismissed before queryInfoResult, which may finish the activity.
				if (PostAddActivity.this.dialog.isShowing()) {
					PostAddActivity.this.dialog.dismiss();
				}
				if (sResponse != null) {
					Log.i(TAG, sResponse);

					queryInfoResult(sResponse);
				}

			} catch (Exception e) {
				// Exceptions while handling the reply are shown in a long toast as well as logged.
				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
				Log.e(TAG, "error 1=" + e.getClass().getName() + "," + e.getMessage());
			}

		}
	}
}
