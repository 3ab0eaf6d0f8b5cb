package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture for the caller. Extra "isCamera": 0 shows a chooser (camera / album / cancel),
 * 1 goes straight to the camera, 2 straight to the album. Both are other apps; their answers come
 * back through onActivityResult and are turned into a file of this app. The caller gets RESULT_OK
 * with the file's path in "photo_path", or RESULT_CANCELED.
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private static final String KEY_PHOTO_PATH = "photo_path";
	private static final int REQ_TAKE_PHOTO = 1;
	private static final int REQ_PICK_PHOTO = 2;
	private Context mContext;
	private Button butnTake, butnPick, butnCancel;
	/** The file the camera is asked to write. */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		int isCamera = getIntent().getIntExtra("isCamera", 0);
		if (isCamera == 0) {
			setContentView(R.layout.select_pic_layout);
			butnTake = (Button) findViewById(R.id.btn_take_photo);
			butnPick = (Button) findViewById(R.id.btn_pick_photo);
			butnCancel = (Button) findViewById(R.id.btn_cancel);
			butnTake.setOnClickListener(this);
			butnPick.setOnClickListener(this);
			butnCancel.setOnClickListener(this);
		} else if (isCamera == 1) {
			takePhoto();
		} else {
			pickPhoto();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			takePhoto();
			break;
		case R.id.btn_pick_photo:
			pickPhoto();
			break;
		case R.id.btn_cancel:
			cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * The app's picture folder on external storage, or its cache folder when there is none.
	 */
	private File newPicFile(String prefix) {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			dir = getCacheDir();
		}
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	private void takePhoto() {
		photoFile = newPicFile("camera_");
		Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		try {
			startActivityForResult(camIntent, REQ_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			ToastMsg.showToastContent(mContext, "没有可用的相机");
			cancel();
		}
	}

	private void pickPhoto() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(pickIntent, REQ_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQ_TAKE_PHOTO && requestCode != REQ_PICK_PHOTO) {
			return;
		}
		if (resultCode != RESULT_OK) {
			cancel();
			return;
		}
		String path = null;
		if (requestCode == REQ_TAKE_PHOTO) {
			path = cameraResult();
		} else if (data != null && data.getData() != null) {
			path = copyToFile(data.getData());
		}
		if (path == null) {
			ToastMsg.showToastContent(mContext, "未能取得图片");
			cancel();
			return;
		}
		Intent resIntent = new Intent();
		resIntent.putExtra(KEY_PHOTO_PATH, path);
		setResult(RESULT_OK, resIntent);
		finish();
	}

	/**
	 * The file the camera wrote.
	 */
	private String cameraResult() {
		return photoFile != null && photoFile.isFile() ? photoFile.getAbsolutePath() : null;
	}

	/**
	 * Copies the picked picture (a content: or file: Uri) into a file of this app.
	 */
	private String copyToFile(Uri uri) {
		File outFile = newPicFile("album_");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(outFile);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return outFile.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			outFile.delete();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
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

}
