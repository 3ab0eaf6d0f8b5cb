/*
 * Shows one education article named by the "aid" extra. It fetches the article's cover image,
 * title, text and video URL, lists its reviews, and posts new reviews. setWidgetListener creates
 * the ImageLoader before starting the details and review requests, because showCurData uses the
 * loader when the details arrive. Tapping the cover opens WebViewActivity with the video URL.
 * Sending a review posts the edit-text content and reloads the list on success. Reviews are stored
 * in the HomeData singleton and shown through HomeDeRevAdapter, whose own request queue is stopped
 * whenever the adapter is replaced.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.HomeDeRevAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.EduData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.HomeData;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EduDetailsActivity extends Activity implements View.OnClickListener{
	private String TAG = getClass().getSimpleName();

	private Context mContext;
	private RequestQueue requestQueue;
	/**
	 * Created in setWidgetListener with a BitmapCache, before any request whose response uses it.
	 */
	ImageLoader imageLoader;

	/**
	 * Article id from the "aid" extra; all three requests use it.
	 */
	private String aidString;
	private TextView backTextView;
	private ImageView edudImg;
	private TextView titleTextView;
	private TextView proTextView;
	private ListView eduListView;
	private HomeDeRevAdapter homeDeRevAdapter;
	Button sendButton;
	EditText contentEditText;

	/**
	 * Null until the details response arrives, so tapping the cover earlier passes a null "vide1"
	 * extra.
	 */
	private String strVide1UrlString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_details);
		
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (homeDeRevAdapter != null) {
			homeDeRevAdapter.requestQueue.stop();
		}
	}

	private void initWidget() {
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		aidString = getIntent().getStringExtra("aid");
		backTextView = (TextView) findViewById(R.id.back_edud);
		edudImg = (ImageView) findViewById(R.id.edud_img);
		titleTextView = (TextView) findViewById(R.id.edud_title);
		proTextView = (TextView) findViewById(R.id.edud_pro);
		eduListView = (ListView) findViewById(R.id.edud_lisv);
		sendButton = (Button) findViewById(R.id.edudetails_send);
		contentEditText = (EditText) findViewById(R.id.edudetails_edit);
	}
	
	private void setWidgetListener() {
		backTextView.setOnClickListener(this);
		edudImg.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		getCurEduInfo();
		refreshViewArtiReview();
	}
	
	private void getCurEduInfo() {
		Log.i(TAG, "GetImpleUrl.getEduDetContent(mContext, aidString)=" + GetImpleUrl.getEduDetContent(mContext, aidString));
		// GET request; on status "1" the "data" object supplies the video URL, which goes to this
		// field and to EduData, and the displayed fields.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getEduDetContent(mContext, aidString), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG, "--getCurEduInfo=" + response);
				try {
					JSONObject tmpJsonObject = new JSONObject(response);
					if ("1".equals(tmpJsonObject.optString("status"))) {
						strVide1UrlString = tmpJsonObject.optJSONObject("data").optString("vide1");
						showCurData(tmpJsonObject.optJSONObject("data"));
						EduData.getInsEduData(mContext).setStrCurVideoUrlString(tmpJsonObject.optJSONObject("data")
								.optString("vide1"));
					}
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
			}
		});
		requestQueue.add(stringRequest);
	}
	
	private void refreshViewArtiReview() {
		String rvarUrlString = GetImpleUrl.getHomeDetailsReview(this, aidString, "");
		StringRequest stringRequest = new StringRequest(rvarUrlString, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject tmpJsonObject = new JSONObject(response);
					if (tmpJsonObject.optString("status").equals("1")) {
						setReviewData(tmpJsonObject.optJSONObject("data"));
					}
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e(TAG, "onErrorResponse arg0="+arg0);
			}
		});
		requestQueue.add(stringRequest);
	}
	
	/**
	 * The "res" array is stored in HomeData even when it is absent; a new adapter is built only
	 * when it exists, so a missing array leaves the previous list shown.
	 */
	private void setReviewData(JSONObject tmpJsonObject) {
		HomeData.getInsHomeData(mContext).setHomeDeReVList(tmpJsonObject.optJSONArray("res"));
		if (tmpJsonObject.optJSONArray("res") != null ) {
			// The adapter replaced stops its request queue.
			if (homeDeRevAdapter != null) {
				homeDeRevAdapter.requestQueue.stop();
			}
			homeDeRevAdapter = new HomeDeRevAdapter(mContext, HomeData.getInsHomeData(mContext).getArticalRevList(), eduListView);
			eduListView.setAdapter(homeDeRevAdapter);
		}
	}

	private void showCurData(JSONObject covJsonObject) {
		strVide1UrlString = covJsonObject.optString("vide1");
		// Placeholder drawable while loading, no error image; Volley treats max width and height
		// of 0 as no size limit, and an empty "coverpic" skips the load.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(edudImg, R.drawable.morentu_354, 0);
		if (!"".equals(covJsonObject.optString("coverpic")))
			imageLoader.get(covJsonObject.optString("coverpic"), listener, 0, 0);
		titleTextView.setText(covJsonObject.optString("title"));
		proTextView.setText(covJsonObject.optString("arinfo"));
	}
	
	/**
	 * POST whose params are built when Volley calls getParams, so the message is read from the
	 * edit text at send time. Status "1" toasts and reloads the reviews; any other status shows
	 * status and info through ToastMsg.
	 */
	private void sendReviewContent() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, GetImpleUrl.getHomeDetailsAddReview(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonTmp = new JSONObject(response);
					if ("1".equals(jsonTmp.optString("status"))) {
						Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
						refreshViewArtiReview();
					} else {
						ToastMsg.showToast(mContext, jsonTmp.optString("status"), jsonTmp.optString("info"));
					}
				} catch (JSONException e) {
					Log.e(TAG, ""+e.toString());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e(TAG, "onErrorResponse arg0="+arg0.toString());
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				
				Map<String, String> mObj = new HashMap<String, String>();
				mObj.put("client_id", "YOUR_CLIENT_ID");
				mObj.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
				mObj.put("devicetype", "andr");
				mObj.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				mObj.put("aid", aidString);
				mObj.put("msg", contentEditText.getText().toString());
				return mObj;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edud_img:
			Intent vIntent = new Intent(EduDetailsActivity.this, WebViewActivity.class);
			vIntent.putExtra("vide1", strVide1UrlString);
			startActivity(vIntent);
			break;
		case R.id.back_edud:
			finish();
			break;
		case R.id.edudetails_send:
			// Blocks an empty message; text made only of spaces still passes.
			if (TextUtils.isEmpty(contentEditText.getText().toString())) {
				Toast.makeText(mContext, "请输入想要评论的内容", Toast.LENGTH_SHORT).show();
			} else {
				sendReviewContent();
			}
			break;
		default:
			break;
		}
	}
}
