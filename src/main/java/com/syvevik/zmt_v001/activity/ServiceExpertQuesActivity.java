/*
 * Shows one expert's profile and the questions put to that expert, and can fly those questions
 * across a strip of the screen as danmaku. Each onResume sends two Volley requests on one queue:
 * the expert-info reply fills the header, online status and rating, and the question-list reply
 * loads ConversationData, builds a new SerExpQuesAdapter and copies each question's text into
 * tanmuBean. The danmaku button starts a background Runnable that posts one index every two
 * seconds to MyHandler on the main thread. MyHandler calls showTanmu, which slides a TextView
 * across a free row picked by getRandomTopMargin; when the animation ends, the view is removed and
 * its row is freed. Other taps open other screens, and screens that need a login first check for
 * an oauth value.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.adapter.SerExpQuesAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.ConversationData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.ScreenUtils;
import com.syvevik.zmt_v001.utils.ShowCurHead;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.widget.AnimationHelper;
import com.syvevik.zmt_v001.widget.TanMuBean;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 专家回复问题列表
 */
public class ServiceExpertQuesActivity extends Activity implements View.OnClickListener{

	private String TAG = getClass().getSimpleName();
	private Context mContext;
	/**
	 * straid starts as the "aid" extra and is overwritten by the server's aid in setExpertInfo;
	 * the other strings stay null until the expert-info reply arrives, and they are forwarded as
	 * intent extras.
	 */
	private String straid, straTname, straTPro, straTUrl, straTZmt, straTTime;
	
	private TextView backTextView, texvTName, texvTPro, texvTStatus, texvTZmt, texvAsk;
	private Button butnAdd;
	private CircleWithBorderImageView seqTHead;
	private ListView seqLisv;
	private RatingBar ratingBar;
	private SerExpQuesAdapter seqAdapter;
	private RequestQueue requestQueue;
	
	private TanMuBean tanmuBean;
	private RelativeLayout containerVG;
	private Button startTanmuView;
	/**
	 * Top margins of the rows in use by flying items; getRandomTopMargin adds to it, the animation
	 * end removes from it, and a new run clears it.
	 */
	private Set<Integer> existMarginValues = new HashSet<Integer>();
	CreateTanmuThread createTanmuThread;
	/**
	 * Both validHeightSpace and linesCount are cached by getRandomTopMargin, with 0 meaning not
	 * yet computed.
	 */
	private int validHeightSpace;
	private int linesCount;
	private MyHandler handler;
	Thread danmuThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_expert_ques);
		
		initWidget();
		setWidgetListener();
	}
	
	
	private void initWidget() {
		// Read here, before onResume sends the first requests that need it.
		straid = getIntent().getStringExtra("aid");
		
		backTextView = (TextView)findViewById(R.id.serexpques_back);
		seqTHead = (CircleWithBorderImageView)findViewById(R.id.serexpques_photo);
		seqLisv = (ListView)findViewById(R.id.serexpques_lisv);
		texvTName = (TextView)findViewById(R.id.serexpques_tname);
		texvTPro = (TextView)findViewById(R.id.serexpques_tjob);
		texvTStatus = (TextView)findViewById(R.id.serexpques_tstatus);
		
		texvTZmt = (TextView)findViewById(R.id.serexpques_tzmt);
		ratingBar = (RatingBar)findViewById(R.id.serexpques_tstar);
		texvAsk = (TextView)findViewById(R.id.serexpques_myask);
		butnAdd = (Button)findViewById(R.id.serexpques_add);
		startTanmuView = (Button) findViewById(R.id.menucalexp_control_tanmu);
		containerVG = (RelativeLayout) findViewById(R.id.menucalexp_linlayout);
		
		// Created on the main thread, so its messages are handled on the main looper, where views
		// may be touched.
		handler = new MyHandler(this);
		tanmuBean = new TanMuBean();
        
	}
	
	
	private void setWidgetListener() {
		
		// mContext must be set here, before onResume uses it for requests and analytics.
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		
		backTextView.setOnClickListener(this);
		seqTHead.setOnClickListener(this);
		texvAsk.setOnClickListener(this);
		startTanmuView.setOnClickListener(this);
		butnAdd.setOnClickListener(this);
		
		// Opens the conversation for the tapped question's id, passing the expert fields as they
		// are at the time of the tap.
		seqLisv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent convIntent = new Intent(ServiceExpertQuesActivity.this, ServiceConversationActivity.class);
				convIntent.putExtra("qid", seqAdapter.getItem(position).getId());
				convIntent.putExtra("tid", straid);
				convIntent.putExtra("qtname", straTname);
				convIntent.putExtra("qtpro", straTPro);
				convIntent.putExtra("qturl", straTUrl);
				convIntent.putExtra("isRep", false);
				convIntent.putExtra("aid", straid);
				convIntent.putExtra("isRep", false);
				convIntent.putExtra("appraise_time", "2");
				ServiceExpertQuesActivity.this.startActivity(convIntent);
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run again on every resume, so the screen refreshes after returning from
		// another screen; their replies can arrive in either order.
		getExpertInfo();
		downQuesList();
		MobclickAgent.onResume(mContext); 
	}
	
	
	private void getExpertInfo() {
		// Network errors are ignored, and the header keeps whatever it showed before.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getExpertInfo(
											mContext.getApplicationContext(), straid), 
			new Response.Listener<String>() {
				@Override
				public void onResponse(String strSEQ) {
					setExpertInfo(strSEQ);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
		});
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Only status "1" fills the header; any other status shows a toast with the status and info.
	 * Keys missing from the reply come back from optString as "".
	 */
	private void setExpertInfo(String strSEQ) {
		Log.i(TAG, "专家相关信息="+strSEQ);
		try {
			JSONObject seqJsonObject = new JSONObject(strSEQ);
			if("1".equals(seqJsonObject.optString("status"))) {
				
				JSONObject dataJsonObject = seqJsonObject.optJSONObject("data");
				if(dataJsonObject != null) {
					// Later clicks use this server value of aid instead of the intent extra.
					straid = dataJsonObject.optString("aid");
					straTname = dataJsonObject.optString("title");
					straTPro = dataJsonObject.optString("work");
					straTUrl = dataJsonObject.optString("facepic");
					
					straTZmt = dataJsonObject.optString("zmt_money");
					texvTName.setText(straTname);
					texvTPro.setText(straTPro);
					texvTZmt.setText("有"+straTZmt+"芝麻豆");
					// Only "500" shows as online; otherwise str_time is shown before "在线", and the
					// badge switches to a white background with grey text.
					if("500".equals(dataJsonObject.optString("expert_online")))
						texvTStatus.setText("在线");
					else {
						straTTime = dataJsonObject.optString("str_time");
						texvTStatus.setBackgroundResource(R.color.common_white);
						texvTStatus.setTextColor(Color.parseColor("#666666"));
						texvTStatus.setText(straTTime+"在线");
					}
						
					// star is read as a whole number ("4.5" gives 4, a missing or empty one 0). The
					// same number sets both the rating and the number of stars shown.
					int score = dataJsonObject.optInt("star");
					ratingBar.setNumStars(score);
					ratingBar.setRating(score);
					
					// The head image is loaded only when facepic is present, because a missing
					// facepic comes back as "".
					if(!"".equals(straTUrl))
						ShowCurHead.getInstanceHead(mContext).setModifyHead(seqTHead ,straTUrl);
				}
			}
			 else ToastMsg.showToast(mContext, seqJsonObject.optString("status"), seqJsonObject.optString("info"));
			
		} catch (JSONException e) {
			// Malformed JSON is only logged, so fields already shown are left unchanged.
			Log.e(TAG, e.toString());
		}
	}
	
	
	
	private void downQuesList() {
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getQuesList(mContext, "0", "1", straid, "1", false, "0"), 
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject qJsonObject = new JSONObject(response);
						// The list is rebuilt only when status is "1" and data holds a res array;
						// each rebuild stores the data in ConversationData first, then sets a
						// fresh adapter.
						if("1".equals(qJsonObject.optString("status"))) {
							if(qJsonObject.optJSONObject("data").optJSONArray("res") != null) {
								ConversationData.getInsConvsData(mContext).setCurExpAnsedQList(qJsonObject.optJSONObject("data"));
								seqAdapter = new SerExpQuesAdapter(mContext);
								seqLisv.setAdapter(seqAdapter);
								// The danmaku flies what was asked of this expert.
								String[] asked = new String[seqAdapter.getCount()];
								for (int i = 0; i < asked.length; i++)
									asked[i] = seqAdapter.getItem(i).getContent();
								// Replaces the items; a run already in progress reads getItems()
								// again for each message.
								tanmuBean.setItems(asked);
							}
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
		requestQueue.add(stringRequest);
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.serexpques_back:
			finish();
			break;
		case R.id.serexpques_photo:
			Intent tiIntent = new Intent(this, ServiceExpInfoActivity.class);
			tiIntent.putExtra("aid", straid);
			startActivity(tiIntent);
			break;
		case R.id.serexpques_myask:
			// 未登录（没有oauth）时显示登录界面
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			} else {
				Intent myaskIntent = new Intent(this, ServiceExpertCusActivity.class);
				startActivity(myaskIntent);
			}
			break;
		case R.id.serexpques_add:
			// 未登录（没有oauth）时显示登录界面
			if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			} else {
				Intent addIntent = new Intent(this, ServiceExpAddQuesActivity.class);
				addIntent.putExtra("tid", straid);
				addIntent.putExtra("qtname", straTname);
				addIntent.putExtra("qtpro", straTPro);
				addIntent.putExtra("qturl", straTUrl);
				addIntent.putExtra("isRep", true);
				startActivity(addIntent);
			}
	         break;
		case R.id.menucalexp_control_tanmu:
			// A new run starts only when no item is flying, so two runs never share rows; the set
			// of rows in use is cleared first.
			if (containerVG.getChildCount() <= 0) {
                this.existMarginValues.clear();
                new Thread(new CreateTanmuThread()).start();
            }
			break;
		}
	}
	
	
	
	private void showTanmu(String content, float textSize, int textColor) {
		final TextView textView = new TextView(this);
		textView.setTextSize(textSize);
		textView.setText(content);
		textView.setTextColor(textColor);
		// The start x is the container width minus its left padding, and the end x is minus the
		// screen width. For example, a 1080-pixel container with no padding and a 1080-pixel
		// screen moves from 1080 to -1080, ending fully off the left side.
		int leftMargin = containerVG.getRight() - containerVG.getLeft() - containerVG.getPaddingLeft();
		final int verticalMargin = getRandomTopMargin();
		// Keeps the row's margin on the view itself.
		textView.setTag(verticalMargin);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = verticalMargin;
		textView.setLayoutParams(params);
		Animation anim = AnimationHelper.createTranslateAnim(this, leftMargin, -ScreenUtils.getScreenWidth(this));
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removing the view and its margin lets later items reuse this row, and lets a new
				// run start once the container is empty.
				containerVG.removeView(textView);
                existMarginValues.remove(verticalMargin);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
		textView.startAnimation(anim);
		containerVG.addView(textView);

	}
	/**
	 * 弹幕高度
	 * */
	 private int getRandomTopMargin() {
	        // Measured from the laid-out container on the first call. For example, bottom 400 and
	        // top 100 with no padding give 300; if layout has not happened yet, the result is 0
	        // and it is measured again on the next call.
	        if (validHeightSpace == 0) {
	            validHeightSpace = containerVG.getBottom() - containerVG.getTop() - containerVG.getPaddingTop() - containerVG.getPaddingBottom();
	        }
	        if (linesCount == 0) {
	            linesCount = 3;

	            if (linesCount == 0) {
	                throw new RuntimeException("Not enough space to show text.");
	            }
	        }
	        int marginValue;
	        int vertical;
	        int tries = 0;
	        do {
	            vertical = (int) (Math.random() * linesCount);
	            // Each pass picks one of linesCount evenly spaced rows at random and retries while
	            // that row is in use, at most 100 times: when every row is taken the item shares
	            // one instead of spinning the UI thread forever. With validHeightSpace 300 and 3
	            // lines the only margins are 0, 100 and 200.
	            marginValue = vertical * (validHeightSpace / linesCount);
	        } while (existMarginValues.contains(marginValue) && ++tries < 100);
	        // Marks the row as taken until its animation ends.
	        existMarginValues.add(marginValue);
	        return marginValue;
	    }
	 
	    /**
	     * Holds the activity only weakly, so messages still queued do not keep it alive; a message
	     * that arrives after the activity is collected is dropped.
	     */
	    private static class MyHandler extends Handler {
	        private WeakReference<ServiceExpertQuesActivity> ref;

	        MyHandler(ServiceExpertQuesActivity ac) {
	            ref = new WeakReference<>(ac);
	        }

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // what 1 means show the item at index arg1.
	            if (msg.what == 1) {
	                ServiceExpertQuesActivity ac = ref.get();
	                if (ac != null && ac.tanmuBean != null) {
	                    int index = msg.arg1;
	                    String content = ac.tanmuBean.getItems()[index];
	                    // Size is the minimum times 1 plus a random value times range, with
	                    // Math.random in [0,1). For example, a minimum of 14 and a range of 0.5
	                    // give sizes from 14 up to just under 21.
	                    float textSize = (float) (ac.tanmuBean.getMinTextSize() * (1 + (Math.random() * ac.tanmuBean.getRange())));
	                    int textColor = Color.WHITE;
	                    ac.showTanmu(content, textSize, textColor);
	                }
	            }
	        }
	    }
	    
	    
	    /**
	     * Runs off the main thread and only posts messages; N items take about 2N seconds to send.
	     */
	    private class CreateTanmuThread implements Runnable {
	        @Override
	        public void run() {
	            // N is read once, so items replaced during a run do not change how many indexes
	            // are posted.
	            for (int i = 0, N = tanmuBean.getItems().length; i < N; i++) {
	                handler.obtainMessage(1, i, 0).sendToTarget();
	                SystemClock.sleep(2000);
	            }
	        }
	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Back closes this screen directly and consumes the key.
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		finish();
	    		return true;
	    	}
	    	return super.onKeyDown(keyCode, event);
	    }
	    
	    
	    @Override
		protected void onPause() {
	        super.onPause();
	        // Pairs with the analytics onResume call.
	        MobclickAgent.onPause(mContext); 
	    }
	   

}
