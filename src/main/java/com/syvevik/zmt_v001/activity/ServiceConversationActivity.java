/*
 * Shows the thread of one service question (qid), lets the asker add text or an image, and offers
 * the review screen once the thread is closed. initWidget reads the extras, shows either the reply
 * bar or the review button depending on isRep, then loads the thread through downLastConversation
 * and the expert header through getExpertInfo. downLastConversation stores the parsed thread in
 * the ConversationData singleton, and setListData builds or refreshes the adapter. When asked,
 * setListData also starts myRunnable, which downloads the thread again each minute while
 * isInTimeRef stays true. Text is sent with Volley in appendQuestion and images with a multipart
 * AsyncTask to the same endpoint; both download the thread again on success.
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
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.adapter.ConversationAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.ConversationData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.refreshable.RefreshableView;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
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

/***
 * 服务会话
 * 
 *
 */
public class ServiceConversationActivity extends Activity implements
		View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	/**
	 * Values from the starting intent; setExpertInfo later replaces the shown name, title and
	 * qTUrl with the server's data.
	 */
	private String qid = "",aid = "",qTName = "",qTPro = "",qTUrl = "";
	/**
	 * True while the thread takes replies: the reply bar is shown and the minute refresh may run.
	 */
	private boolean isRep = true;
	private Context mContext;
	private Button butnBack,butnAdd,butnSend,butnReview;
	private ListView lisvQ;
	private ConversationAdapter conversationAdapter;
	/**
	 * Item count when the adapter was first bound; later downloads compare against it to decide
	 * whether to redraw.
	 */
	private int initLen = 0;
	private RelativeLayout relyRep;
	private CircleWithBorderImageView image;
	private EditText editContent;
	/**
	 * Controls the one-minute refresh loop. It is cleared by onStop, Back and the back button;
	 * onRestart sets it again and restarts the loop.
	 */
	private boolean isInTimeRef = false;
	/**
	 * Nonzero when the thread has already been reviewed; it hides the review button.
	 */
	private int qIsAlreadyRev;
	private TextView texvName,texvPro;
	private RequestQueue requestQueue;
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	/**
	 * Request code passed to SelectPicActivity and matched in onActivityResult, where the chosen
	 * file path comes back under KEY_PHOTO_PATH.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	public static final String KEY_PHOTO_PATH = "photo_path";
	String picPath;
	private ProgressDialog dialog;
	/**
	 * Set by decodeFile on the main thread and read by ImageUploadTask in the background, so it
	 * must be decoded before the task starts.
	 */
	private Bitmap bitmap;
	File photoFile;
	RefreshableView refreshableView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_conversation);
		initWidget();
		setWidgetListener();
	}

	private void initWidget() {
		mContext = this;
		qid = getIntent().getExtras().getString("qid","");
		aid = getIntent().getExtras().getString("aid","");
		qTName = getIntent().getExtras().getString("qtname","");
		qTPro  = getIntent().getExtras().getString("qtpro","");
		qTUrl  = getIntent().getExtras().getString("qturl","");
		isRep = getIntent().getExtras().getBoolean("isRep", false);
		// A missing "appraise_time" defaults to "0" (not reviewed); a value that is not numeric
		// makes Integer.valueOf throw.
		qIsAlreadyRev = Integer.valueOf(getIntent().getExtras().getString("appraise_time","0"));
		requestQueue = Volley.newRequestQueue(mContext);
		texvName = (TextView)findViewById(R.id.serconv_tname);
		texvPro = (TextView)findViewById(R.id.serconv_tpro);
		butnBack = (Button) findViewById(R.id.serconvs_back);
		butnAdd = (Button) findViewById(R.id.serconvs_add);
		butnSend = (Button) findViewById(R.id.serconvs_send);
		butnReview = (Button) findViewById(R.id.serconv_torev);
		editContent = (EditText)findViewById(R.id.serconvs_edit);
		lisvQ = (ListView) findViewById(R.id.serconv_lisv);
		relyRep = (RelativeLayout)findViewById(R.id.serconvs_edit_send);
		image = (CircleWithBorderImageView)findViewById(R.id.serconv_thead);
		// Only open threads start the minute refresh.
		isInTimeRef = isRep;
		if(!isRep){
			relyRep.setVisibility(View.GONE);
			butnReview.setVisibility(View.VISIBLE);
			if(qIsAlreadyRev!=0)
				butnReview.setVisibility(View.GONE);
		}
		else{
			relyRep.setVisibility(View.VISIBLE);
			butnReview.setVisibility(View.GONE);
		}
		// The first download builds the adapter (isInitView true) and, for open threads, starts
		// the refresh loop.
		downLastConversation(isRep,true,isInTimeRef);
		// With no aid the header keeps the name, title and picture from the extras.
		if(!aid.equals(""))
			getExpertInfo(aid);
	}

	private void setWidgetListener() {
		butnBack.setOnClickListener(this);
		butnAdd.setOnClickListener(this);
		butnSend.setOnClickListener(this);
		butnReview.setOnClickListener(this);
		Log.i(TAG,"qtName="+qTName+",qtPro="+qTPro+",qTUrl="+qTUrl);
		texvName.setText(qTName);
		texvPro.setText(qTPro);
		// The header picture is loaded only when the extras gave a URL; setExpertInfo may load a
		// different one later.
		if(!"".equals(qTUrl))
			ShowCurHead.getInstanceHead(mContext).setModifyHead(image, qTUrl);
	}
	
	private void getExpertInfo(String strtid) {
		Log.i(TAG,"url="+GetImpleUrl.getExpertInfo(mContext.getApplicationContext(),strtid));
		// The URL is built from the aid field rather than strtid; the only caller passes aid, so
		// the logged and requested URLs match.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getExpertInfo(mContext.getApplicationContext(),aid),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.i(TAG,"getExpertInfo arg0="+arg0);
						setExpertInfo(arg0);
					}
				}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
		});
		requestQueue.add(stringRequest);
	}
	
	private void setExpertInfo(String strSEQ) {
		Log.i(TAG,"strSEQ="+strSEQ);
		try {
			JSONObject seqJsonObject = new JSONObject(strSEQ);
			if("1".equals(seqJsonObject.optString("status"))){
				// On success the header reads title, work and facepic from the "data" object.
				seqJsonObject = seqJsonObject.optJSONObject("data");
				texvName.setText(seqJsonObject.optString("title"));
				texvPro.setText(seqJsonObject.optString("work"));
				qTUrl = seqJsonObject.optString("facepic");
				ShowCurHead.getInstanceHead(mContext).setModifyHead(image, qTUrl);
			}
			else
				ToastMsg.showToast(mContext, seqJsonObject.optString("status"), seqJsonObject.optString("info"));			
		} catch (JSONException e) {
			Log.e(TAG,e.toString());
		}
	}
	
	/**
	 * The parameters shadow the fields: isInitView builds a new adapter, isInTime restarts the
	 * minute loop, and isRep is passed on to ConversationData and setListData. Page "1" is always
	 * requested.
	 */
	private void downLastConversation(final boolean isRep,final boolean isInitView,final boolean isInTime) {
		Log.i(TAG,"url="+GetImpleUrl.getServiceConversation(mContext.getApplicationContext(), qid,"1"));
		StringRequest stringRequest = new StringRequest(
				GetImpleUrl.getServiceConversation(mContext.getApplicationContext(), qid,"1"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.i(TAG,arg0);
						try {
							JSONObject tmpJsonObject = new JSONObject(arg0);
							if("1".equals(tmpJsonObject.optString("status"))){
								// The parsed thread is kept in the ConversationData singleton, and
								// setListData reads it back from there.
								ConversationData.getInsConvsData(mContext).setCurConvsList(tmpJsonObject.optJSONObject("data"),isRep);
								setListData(isRep,isInitView,isInTime);
							}
						} catch (JSONException e) {
							Log.i(TAG,e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e(TAG,arg0.toString());
					}
		});
		requestQueue.add(stringRequest);
	}

	/**
	 * Binds the adapter on the first call; on later calls it redraws only when the count differs
	 * from initLen or when isIntime asks for a refresh.
	 */
	private void setListData(boolean isRep, boolean isInit, boolean isIntime) {
		if(isInit){//--->初始化
			conversationAdapter = new ConversationAdapter(mContext,ConversationData.getInsConvsData(mContext).getCurConvsList());
			lisvQ.setAdapter(conversationAdapter);
			lisvQ.setSelection(130);
			Log.i(TAG,"init len="+initLen);
			// The log above prints the previous initLen, because the count is stored only here.
			initLen = conversationAdapter.getCount();
		}
		// On the first call the counts are always equal, so only later downloads that changed the
		// list size take the redraw branch.
		if(initLen==conversationAdapter.getCount()){
			Log.i(TAG,"none");
		}
		else{
			Log.i(TAG,"cur len="+conversationAdapter.getCount());
			conversationAdapter.notifyDataSetChanged();
			lisvQ.setSelection(130);
		}
		if(isIntime){
			conversationAdapter.notifyDataSetChanged();
			lisvQ.setSelection(130);
			// myRunnable only keeps going while isInTimeRef is true; a pending run is dropped first
			// so there is only ever one minute loop.
			handler.removeCallbacks(myRunnable);
			handler.post(myRunnable);
		}
	}

	/**
	 * Sends the text typed in editContent as a new message on this question; nothing here checks
	 * for empty text. On status "1" the thread is downloaded with isInTime true, which posts
	 * myRunnable again; myRunnable does nothing more unless isInTimeRef is set. Then the input is
	 * cleared.
	 */
	public void appendQuestion() {
		StringRequest strRequest = new StringRequest(Request.Method.POST, GetImpleUrl.getAppendQuestion(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject tmpJsonObject = new JSONObject(arg0);
							if("1".equals(tmpJsonObject.optString("status"))){
								downLastConversation(false,false,true);
								editContent.setText("");
							}
						} catch (JSONException e) {
							Log.e(TAG,e.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}){
					
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String,String> pMap = new HashMap<String,String>();
						pMap.put("client_id", "example_client_id");
						pMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
						pMap.put("devicetype", "andr");
						pMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
						pMap.put("qid", qid);
						pMap.put("info", editContent.getText().toString());
						// Sent empty, because images go through ImageUploadTask instead.
						pMap.put("pic", "");
						return pMap;
					}
		};
		requestQueue.add(strRequest);
	}

	/**
	 * Made while the activity is constructed on the main thread, so myRunnable and its downloads
	 * start on the UI thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The next scheduled run sees false and does not schedule itself again, which ends the
		// loop within a minute.
		isInTimeRef = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Removing before posting keeps only one minute loop alive if a run was still pending.
		isInTimeRef = isRep;
		handler.removeCallbacks(myRunnable);
		handler.post(myRunnable);
	}
	
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			if(isInTimeRef){
				// Reschedules itself before downloading. 60000 ms is one minute between refreshes;
				// the download itself does not post this again.
				handler.postDelayed(this, 60000);
				downLastConversation(true,false,false);
			}
		}
	};
	
	/*************************************file*******************************************************/	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {// 返回为-1表示为成功，其他则为失败
			picPath = data.getStringExtra(KEY_PHOTO_PATH);
			Log.i(TAG,"sendmsg="+picPath);
			// decodeFile leaves the bitmap null for a missing or unreadable file. In that case no
			// dialog is shown and nothing is uploaded.
			decodeFile(picPath);
			if(bitmap != null){
				dialog = ProgressDialog.show(this, "正在上传", "请稍等...", true);
				// The task reads the bitmap and picPath fields, so both are set before execute.
				new ImageUploadTask().execute();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	    
	    class ImageUploadTask extends AsyncTask<Void, Void, String> {
	        @Override
	        protected String doInBackground(Void... unsued) {
	            try {
	                HttpClient httpClient = new DefaultHttpClient();
	                HttpContext localContext = new BasicHttpContext();
	                HttpPost httpPost = new HttpPost(GetImpleUrl.getAppendQuestion());
	                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	                byte[] data = bos.toByteArray();
	                entity.addPart("client_id", new StringBody("example_client_id"));
	                entity.addPart("client_secret", new StringBody(EncryptionUtils.gethomeCidSecret(mContext)));
	                entity.addPart("devicetype", new StringBody("andr"));
	                entity.addPart("oauth_token", new StringBody(BaseData.getSingleInsBaseData(mContext).getStrCurOauth()));
	                entity.addPart("qid", new StringBody(qid));
	                entity.addPart("info", new StringBody(""));
	                if(picPath != null || !picPath.equals("")){
		       			Log.i(TAG,"picPath="+picPath);
	                	entity.addPart("pic", new ByteArrayBody(data, picPath));
	                }
	                httpPost.setEntity(entity);
	                HttpResponse response = httpClient.execute(httpPost, localContext);
	                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
	                // Only the first line is read, so the reply must be single-line JSON.
	                return reader.readLine();
	            } 
	            catch (Exception e) {
	            	if(dialog.isShowing()){
	            		dialog.dismiss();
	            	}
	                Log.e(TAG, "error 4=" + e.toString());
	            }
	            return null;
	        }

	        @Override
	        protected void onProgressUpdate(Void... unsued) {

	        }

	        @Override
	        protected void onPostExecute(String sResponse) {
                try {
                	if(dialog.isShowing()){
	            		dialog.dismiss();
	            	}
                    if (sResponse != null) {
                    	Log.i(TAG,sResponse);
                        JSONObject JResponse = new JSONObject(sResponse);
                        String message = JResponse.getString("info");
                        if("1".equals(JResponse.optString("status"))){
                    		ToastMsg.showToastContent(getApplicationContext(), "操作成功");
                    		downLastConversation(false,false,true);
                        	BaseData.getSingleInsBaseData(mContext).setUserHeadUrl(JResponse.optJSONObject("data").optString("face"));
                        }
                        else{
                        	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch(Exception e){
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
	                Log.e(TAG, "error 1=" + e.getClass().getName() + "," + e.getMessage());
                }
	        }
	    }
	    /**
	     * Returns the DATA column (a file path) of the first row for the URI, or null when the
	     * query gives no cursor.
	     */
	    public String getPath(Uri uri) {
	    	String s = null;
	    	String[] projection = { MediaStore.Images.Media.DATA };
	    	Cursor cursor = managedQuery(uri, projection, null, null, null);

	    	if (cursor != null) {
	    	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    	    cursor.moveToFirst();
	    	    s = cursor.getString(column_index);
	    	}

	    	    return s;
	    	}
	    
	    /**
	     * Decodes in two passes: the first reads only the size, the second decodes at a
	     * power-of-two sample size below 1024 px per side. Example: 3000x2000 becomes 1500x1000
	     * (scale 2), then 750x500 (scale 4), so the bitmap is 750x500. A missing file reports -1
	     * sizes, so the loop never runs and bitmap ends up null.
	     */
	    public void decodeFile(String filePath) {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;//解析器将在您每次创建位图时返回空值，但仍可查看图片尺寸 opts.outWidth 和 opts.outHeight
	        BitmapFactory.decodeFile(filePath, o);
	    
	        // The new size we want to scale to
	        final int REQUIRED_SIZE=1024;
	    
	        // Find the correct scale value. It should be the power of 2.
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        // Uses >=, so an edge of exactly 1024 still halves: 1024x768 decodes at scale 2 as
	        // 512x384.
	        while(width_tmp >= REQUIRED_SIZE || height_tmp >= REQUIRED_SIZE){
	        	width_tmp /= 2;
	        	height_tmp /= 2;
	        	scale *= 2;
	        }
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        bitmap =  BitmapFactory.decodeFile(filePath, o2);
	    }
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				isInTimeRef = false;
				ServiceConversationActivity.this.finish();
			}
			return true;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			switch(v.getId()){
			case R.id.serconvs_back:
				isInTimeRef = false;
				ServiceConversationActivity.this.finish();
				break;
			case R.id.serconv_torev:
				Intent revIntent = new Intent(this,ServiceConvRevActivity.class);
				revIntent.putExtra("qid", qid);
				revIntent.putExtra("aid", aid);
				startActivity(revIntent);
				break;
			case R.id.serconvs_add:
				intent = new Intent(this, SelectPicActivity.class);
				intent.putExtra("isCamera", 0);
				startActivityForResult(intent, TO_SELECT_PHOTO);
				break;
			case R.id.serconvs_send:
				appendQuestion();
				break;
			}
		}
}
