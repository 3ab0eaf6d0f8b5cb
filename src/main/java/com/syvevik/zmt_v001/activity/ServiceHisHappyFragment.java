/*
 * Shows the history fetched through getServiceTaiJiaoHisData in a list. Unlike the other history
 * fragments, it sends its request once, from initWidget during onCreateView, and not on resume.
 * queryResult flattens each entry's info object into a list of strings: taidong, num, long and
 * shijian, followed by the pieces of xingshi. It stores that list in a SerHisEatObj row and shows
 * the rows through SerHisTjAdapter.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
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
import com.syvevik.zmt_v001.adapter.SerHisTjAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.vo.SerHisEatObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHisHappyFragment extends BaseFragment {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	ListView tjListView;
	List<SerHisEatObj> serHappyList;
	SerHisTjAdapter serHisTjAdapter;
	private RequestQueue requestQueue;
	private View mView;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set in onCreate so it is ready when initWidget builds the request queue in
		// onCreateView.
		mContext=getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_service_happy, container,false);
		initWidget();
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private void initWidget() {
		// The queue must exist before downCurHisData, which this method calls at its end.
		requestQueue=Volley.newRequestQueue(mContext);
		
		tjListView=(ListView)mView.findViewById(R.id.lisv_tjhis);
		Time cTime=new Time();
		cTime.setToNow();
		// The request is sent once per view creation. onResume does not reload, so the list
		// refreshes only when the view is rebuilt.
		downCurHisData();
	}
	
	//下载特殊胎教数据
		private void downCurHisData() {
			StringRequest stringRequest=new StringRequest(
					GetImpleUrl.getServiceTaiJiaoHisData(mContext),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.i(TAG, "胎教历史数据=,历史数据="+response);
							queryResult(response);
						}
					}, 
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			
			// The reply arrives on the main thread and goes straight to queryResult.
			requestQueue.add(stringRequest);
		}
	//解析历史数据
		
		protected void queryResult(String relaString) {
			Log.i(TAG, "-- queryResult="+relaString);
			//设置列表
			serHappyList=new ArrayList<SerHisEatObj>();
			try {
				JSONObject tmpJsonObject=new JSONObject(relaString);
				// A missing status reads as empty, so only status "1" goes on to parsing.
				if (tmpJsonObject.optString("status").equals("1")) {
					JSONArray resJsonArray=tmpJsonObject.optJSONObject("data").optJSONArray("res");
					// There is no length check here, so an empty res still installs an adapter
					// over an empty list.
					if (resJsonArray!=null) {
							for (int i=0;i<resJsonArray.length();i++) {
								// Each entry gets its own string list, so no two rows share items.
								List<String> tList=new ArrayList<String>();
								JSONObject bJson=resJsonArray.optJSONObject(i);
								SerHisEatObj happyObj=new SerHisEatObj();
								// 赋值
								happyObj.setAdd_date(bJson.optString("add_date"));//添加时间
								
								// An entry without info is logged and dropped, and the add_date
								// already set on its row is thrown away with it.
								if (bJson.optJSONObject("info")==null) {
									Log.e(TAG, "bJson.optJSONArray(articles) is null");
								} else if (bJson.optJSONObject("info")!=null) {
									JSONObject arJsonObject=bJson.optJSONObject("info");
									// The first four items always sit at positions 0 to 3, in this
									// order: taidong, num, long, shijian.
									tList.add(arJsonObject.optString("taidong"));
									tList.add(arJsonObject.optString("num"));
									tList.add(arJsonObject.optString("long"));
									tList.add(arJsonObject.optString("shijian"));
									
									// xingshi can hold several comma-separated values, and each
									// one becomes its own item after the fixed four. For example,
									// "a,b,c" gives 7 items in all. Because String.split drops
									// trailing empty pieces, "a," adds only one item. A value with
									// no comma, even an empty one, adds exactly one.
									if (arJsonObject.optString("xingshi").contains(",")) {
										String[] pngStrings=arJsonObject.optString("xingshi").split(",");
										Log.i(TAG, "pngStrings="+pngStrings.length);
										for (int j = 0; j <pngStrings.length; j++) {
											tList.add(pngStrings[j]);
										}
									} else {
										tList.add(arJsonObject.optString("xingshi"));
									}
									
									happyObj.setTodayList(tList);
									serHappyList.add(happyObj);
								} 
							}
							
							//加载列表
							serHisTjAdapter=new SerHisTjAdapter(mContext, serHappyList);
							tjListView.setAdapter(serHisTjAdapter);
					}
					
				} 
				
			} catch (JSONException e) {
				// Invalid JSON is only logged, and the list view keeps any adapter it already had.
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
