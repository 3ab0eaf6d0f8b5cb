/*
 * Shows the body-record history, request type 4, in a list. Each time the fragment resumes,
 * downCurHisData sends a Volley string request. queryResult then turns the JSON reply into
 * SerBodyObj rows, each holding a SerBodyArticalObj, and hands them to a new SerHisBodyAdapter.
 * initWidget runs from onCreateView, before the first onResume, and sets the context, the list
 * view and the request queue that the request needs.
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
import com.syvevik.zmt_v001.adapter.SerHisBodyAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.vo.SerBodyArticalObj;
import com.syvevik.zmt_v001.vo.SerBodyObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHisBodyFragment extends BaseFragment {
	
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private View mView;
	//身体历史
	private ListView lisvSerBody;
	private SerHisBodyAdapter serHisBodyAdapter;
	/**
	 * Replaced by a new list on every queryResult call, so repeated resumes swap the rows instead
	 * of adding to them.
	 */
	private List<SerBodyObj> serBodyList;
	
	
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
		// The view is inflated before initWidget because initWidget looks up the list view in
		// mView.
		mView=inflater.inflate(R.layout.fragment_service_body, container,false);
		initWidget();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initWidget() {
		mContext=getActivity();
		
		//身体曲线图历史
		lisvSerBody=(ListView)mView.findViewById(R.id.lisv_serbody);
		
		// This fragment owns the queue, and it is made once per view creation; downCurHisData
		// needs it to be set already.
		requestQueue=Volley.newRequestQueue(mContext);
	}
	
	
	//下载数据
	private void downCurHisData() {
		// Type 4 picks the body history from GetImpleUrl. Volley calls the listener on the main
		// thread, so queryResult can set the adapter directly.
		StringRequest stringRequest=new StringRequest(
				GetImpleUrl.getServiceHisData(mContext, 4),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i(TAG, "type=4,历史数据="+response);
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
	
	
	
	protected void queryResult(String relaString) {
		Log.i(TAG, "-- queryResult="+relaString);
		//设置列表
		serBodyList=new ArrayList<SerBodyObj>();
		try {
			JSONObject tmpJsonObject=new JSONObject(relaString);
			// optString gives an empty string when status is absent, so any reply without status
			// "1" leaves the list view as it was.
			if (tmpJsonObject.optString("status").equals("1")) {
				JSONArray resJsonArray=tmpJsonObject.optJSONObject("data").optJSONArray("res");
				if (resJsonArray!=null) {
					if (resJsonArray.length()!=0) {
						for (int i=0;i<resJsonArray.length();i++) {
							JSONObject bJson=resJsonArray.optJSONObject(i);
							SerBodyObj sbodyObj=new SerBodyObj();
							sbodyObj.setId(bJson.optString("id"));//id
							sbodyObj.setMid(bJson.optString("mid"));//mid
							sbodyObj.setType(bJson.optString("type"));//	类型（身体状况类型）
							sbodyObj.setTest_ids(bJson.optString("test_ids"));//	检测类型
							sbodyObj.setAdd_date(bJson.optString("add_date"));//添加时间
							SerBodyArticalObj sBodyArticalObj= new SerBodyArticalObj();
							JSONObject baJson=bJson.optJSONObject("articles");
							// An entry without articles is skipped, as the food history does.
							if (baJson==null) {
								continue;
							}
							sBodyArticalObj.setWeight(baJson.optString("weight"));
							sBodyArticalObj.setFetal_movement_num(baJson.optString("fetal_movement_num"));
							// symptom is kept as a raw JSONArray rather than strings, and it is
							// null when the key is absent.
							sBodyArticalObj.setSymptom(baJson.optJSONArray("symptom"));
							sBodyArticalObj.setRemark(baJson.optString("remark"));
							
							sbodyObj.setArticles(sBodyArticalObj);
							serBodyList.add(sbodyObj);
						}
					}
					
					//加载列表
					serHisBodyAdapter=new SerHisBodyAdapter(mContext, serBodyList);
					// This runs whenever res exists, even when it is empty, so an empty history
					// clears the list to zero rows.
					lisvSerBody.setAdapter(serHisBodyAdapter);
				} 
			} 
		} catch (JSONException e) {
			// A reply that is not valid JSON is only logged, and the list view keeps its previous
			// adapter.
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
		// Runs on every resume, so coming back to this fragment reloads the history from the
		// server.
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
