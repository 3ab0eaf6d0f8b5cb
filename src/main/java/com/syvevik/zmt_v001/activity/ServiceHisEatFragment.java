/*
 * Shows the eating and drinking history, request type 1, in a list. On each resume downCurHisData
 * fetches it with Volley. For every entry, queryResult copies add_date and the id of each object
 * in the entry's articles array into a SerHisEatObj, then gives the rows to a new
 * SerHisEatAdapter. initWidget, called from onCreateView, sets up the context, list view and
 * request queue before the request is sent.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.SerHisEatAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.vo.SerHisEatObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHisEatFragment extends BaseFragment {
	
	private String TAG = getClass().getSimpleName();
	
	private Context mContext;
	private View mView;
	//喝水曲线图历史
	private ListView lisvEat;
	private SerHisEatAdapter serHisEatAdapter;
	/**
	 * Replaced by a new list on each parse, so rows from earlier resumes are not kept.
	 */
	private List<SerHisEatObj> serEatList;
	
	private RequestQueue requestQueue;//消息请求队列
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated first, because initWidget finds the list view through mView.
		mView=inflater.inflate(R.layout.fragment_service_eat, container,false);
		initWidget();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initWidget() {
		mContext=getActivity();
		
		//饮食饮水曲线图历史
		lisvEat=(ListView)mView.findViewById(R.id.lisv_service_eathis);
		
		requestQueue=Volley.newRequestQueue(mContext);
	}
	
	//下载数据
		private void downCurHisData() {
			// Type 1 selects the eating history URL. The listener runs on the main thread, where
			// queryResult updates the list view.
			StringRequest stringRequest=new StringRequest(
					GetImpleUrl.getServiceHisData(mContext, 1),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i(TAG, "type=1,历史数据="+response);
							queryResult(response);
						}
					}, 
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			
			requestQueue.add(stringRequest);
		}
	
	//解析
		protected void queryResult(String relaString) {
			Log.i(TAG, "-- queryResult="+relaString);
			//设置列表
			serEatList=new ArrayList<SerHisEatObj>();
			try {
				JSONObject tmpJsonObject=new JSONObject(relaString);
				// A missing status reads as an empty string, so only status "1" goes on to
				// parsing.
				if (tmpJsonObject.optString("status").equals("1")) {
					JSONArray resJsonArray=tmpJsonObject.optJSONObject("data").optJSONArray("res");
					// Here, unlike the body history, a missing or empty res array skips setting
					// the adapter, so the list keeps the rows it showed before.
					if (resJsonArray!=null && resJsonArray.length()!=0) {
						for (int i=0;i<resJsonArray.length();i++) {
							JSONObject bJson=resJsonArray.optJSONObject(i);
							SerHisEatObj eatObj=new SerHisEatObj();
							// An entry without articles is skipped; the others are still shown.
							if (bJson.optJSONArray("articles")==null) {
								continue;
							}
							if (bJson.optJSONArray("articles")!=null) {
								List<String>  tList=new ArrayList<String>();
								JSONArray arJsonArray=bJson.optJSONArray("articles");
								for (int j = 0; j < arJsonArray.length(); j++) {
									// Only each article's id is kept, in server order. For
									// example, articles [{id:3},{id:7}] give todayList ["3","7"].
									tList.add(arJsonArray.optJSONObject(j).optString("id"));
								}
								eatObj.setAdd_date(bJson.optString("add_date"));//添加时间
								eatObj.setTodayList(tList);
								serEatList.add(eatObj);
							} 
						}
						//加载列表
						serHisEatAdapter=new SerHisEatAdapter(mContext, serEatList);
						// A new adapter is built on every successful parse rather than updating
						// the old one.
						lisvEat.setAdapter(serHisEatAdapter);
					}
					
				} 
				
			} catch (JSONException e) {
				// Invalid JSON is only logged and leaves the current adapter in place.
				Log.e(TAG, e.toString());
			}
			
		}

	
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume sends a fresh request, so the list reloads whenever the fragment comes back
		// to the front.
		downCurHisData();//读取数据
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
