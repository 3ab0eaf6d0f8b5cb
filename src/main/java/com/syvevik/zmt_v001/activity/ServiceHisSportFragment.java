/*
 * Shows the exercise history, request type 2, with one row per exercise article rather than one
 * per day. Each resume triggers downCurHisData, a Volley request. queryResult turns every object
 * in each entry's articles array into a SerHisSportObj that carries its entry's add_date, then
 * hands the flat list to a new SerHisSportAdapter. initWidget, run from onCreateView, sets up the
 * context, list view and queue that the request relies on.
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
import com.syvevik.zmt_v001.adapter.SerHisSportAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.vo.SerHisSportObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHisSportFragment extends BaseFragment {
	
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private View mView;
	//运动历史
	private ListView lisvSport;
	private SerHisSportAdapter sportAdapter;
	/**
	 * One flat list across all dates, replaced on every parse, so earlier rows are not carried
	 * over.
	 */
	private List<SerHisSportObj> sportList;
	
	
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
		// Inflated before initWidget, because initWidget looks up the list view in mView.
		mView=inflater.inflate(R.layout.fragment_service_sport, container,false);
		initWidget();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initWidget() {
		mContext=getActivity();
		
		//运动曲线图历史
		lisvSport=(ListView)mView.findViewById(R.id.lisv_sporthis);
		
		// The request queue must be set here, before onResume calls downCurHisData.
		requestQueue=Volley.newRequestQueue(mContext);
	}
	
	private void downCurHisData() {
		// Type 2 selects the exercise history. The listener runs on the main thread, where the
		// list view is updated.
		StringRequest stringRequest=new StringRequest(
				GetImpleUrl.getServiceHisData(mContext, 2),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "type=2,历史数据="+response);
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
			sportList=new ArrayList<SerHisSportObj>();
			try {
				JSONObject tmpJsonObject=new JSONObject(relaString);
				// A missing status reads as an empty string, so only status "1" is parsed.
				if (tmpJsonObject.optString("status").equals("1")) {
					JSONArray resJsonArray=tmpJsonObject.optJSONObject("data").optJSONArray("res");
					// The adapter is installed whenever res exists, even when it is empty, which
					// clears the list.
					if (resJsonArray!=null) {
						if (resJsonArray.length()!=0) {
							for (int i=0;i<resJsonArray.length();i++) {
								JSONObject dJson=resJsonArray.optJSONObject(i);
								// Entries without an articles array add no rows at all.
								if (dJson.optJSONArray("articles")!=null) {
									String strDate=dJson.optString("add_date");
									JSONArray array=dJson.optJSONArray("articles");
									// Every article becomes its own row with the entry's date. For
									// example, an entry dated d with 3 articles yields 3 rows, all
									// dated d.
									for (int j = 0; j < array.length(); j++) {
										JSONObject shJsonObject=array.optJSONObject(j);
										SerHisSportObj shHisSportObj=new SerHisSportObj();
										shHisSportObj.setId(shJsonObject.optString("id"));
										shHisSportObj.setTitle(shJsonObject.optString("title"));
										shHisSportObj.setTime_long(shJsonObject.optString("time_long"));
										shHisSportObj.setAdd_date(strDate);
										sportList.add(shHisSportObj);
									}
									
								} 
							}
						} 
						//加载列表
						sportAdapter=new SerHisSportAdapter(mContext, sportList);
						lisvSport.setAdapter(sportAdapter);
					}
					
				} 
				
			} catch (JSONException e) {
				// Invalid JSON is only logged, and the previous adapter stays in place.
				Log.e(TAG, e.toString());
			}
			
		}

	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// After the base class resumes, the history is requested again, so it reloads on every
		// return to this fragment.
		super.onResume();
		//读取数据
		downCurHisData();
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
