/*
 * Builds the expert service page, with two horizontal expert rows and a list of answered
 * questions. When the fragment is created it starts three Volley requests: the in-house expert
 * list, the external list and the question list. Each status "1" reply is stored in a shared data
 * holder and then bound through a freshly made adapter. The view is inflated later, in
 * onCreateView, where the external row's three placeholder experts are also made. Tapping an
 * in-house expert opens ServiceExpertQuesActivity, tapping a question opens
 * ServiceConversationActivity read-only, and tapping an external placeholder only shows a toast.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.SerExpQuesAdapter;
import com.syvevik.zmt_v001.adapter.ServiceHorExpertAdapter;
import com.syvevik.zmt_v001.data.ConversationData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ServiceExpertData;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.vo.ExpertObj;
import com.syvevik.zmt_v001.widget.HorizontalListView;
import com.syvevik.zmt_v001.widget.NoScorllListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceExpertFragment extends BaseFragment implements View.OnClickListener{
	private String TAG = getClass().getSimpleName();
	private View mView;
	private Context mContext;
	
	private HorizontalListView expGridView; //zmt 专家
	private HorizontalListView expOutGridView;//zmt 外援
	private NoScorllListView lisvQues;
	
	private ServiceHorExpertAdapter expAdapter, expOutAdapter;
	
	private RequestQueue requestQueue;
	
	/**
	 * Placeholder entries for the external row, filled with three items by initData.
	 */
	private List<ExpertObj> outList;
	
	private SerExpQuesAdapter seqAdapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The queue is made here, before the three requests on the next lines use it.
		requestQueue = Volley.newRequestQueue(mContext);
		// Both expert requests go through one method and differ only in the flag, which picks the
		// URL and which row is rebound.
		downZmtExpertList(true);
		downZmtExpertList(false);
		downQuesList();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.service_ques_layout, container, false);
		initWidget();
		setListener();
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	private void initWidget(){
		expGridView = (HorizontalListView) mView.findViewById(R.id.sql_zmtexp_griv);
		expOutGridView = (HorizontalListView) mView.findViewById(R.id.sql_zmtexpout_griv);
		// The list is recreated each time the view is inflated and then filled by initData.
		outList = new ArrayList<ExpertObj>();
		
		lisvQues = (NoScorllListView) mView.findViewById(R.id.sql_queslist);
		initData();
	}
	
	private void initData(){
		ExpertObj tmp;
		// Three entries, matching the three positions the external row's click listener handles.
		for (int i = 0; i < 3; i++) {
			tmp = new ExpertObj();
			tmp.setEoTitleString("神秘专家");
			outList.add(tmp);
		}
	}
	
	
	private void setListener(){
		lisvQues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent convIntent = new Intent(getActivity(), ServiceConversationActivity.class);
				convIntent.putExtra("qid", seqAdapter.getItem(position).getId());
				convIntent.putExtra("qtname", seqAdapter.getItem(position).getExpert_name());
				convIntent.putExtra("qtpro", seqAdapter.getItem(position).getExpert_work());
				convIntent.putExtra("qturl", seqAdapter.getItem(position).getFacepic());
				// Questions opened from this page always get isRep false.
				convIntent.putExtra("isRep", false);
				startActivity(convIntent);
			}
		});
	}
	
	
	/**
	 * @Description 获取专家列表
	 * @param iszmt
	 */
	private void downZmtExpertList(final boolean iszmt){
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getServiceExpertInfo(mContext, iszmt), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG, "zmt expert list="+response);
				try {
					JSONObject tmpzmtJsonObject = new JSONObject(response);
					if("1".equals(tmpzmtJsonObject.optString("status"))){
						// The reply is stored under the same flag and then the matching row is
						// rebound.
						ServiceExpertData.getInsSerExpData(mContext).setZmtExpertList(tmpzmtJsonObject.optJSONObject("data") , iszmt);
						showListExpert(iszmt);
					}else {
						ToastMsg.showToast(mContext, tmpzmtJsonObject.optString("status"), tmpzmtJsonObject.optString("info"));
					}
				} catch (JSONException e) {
					Log.e(TAG , e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		requestQueue.add(stringRequest);
	}
	
	
	/**
	 * @Description 显示专家列表
	 * @param isZmt
	 */
	private void showListExpert(final boolean isZmt){
		if(isZmt){
			// The in-house row reads its items back from ServiceExpertData, so setZmtExpertList
			// has to run before this; this row passes false to the adapter and the external row
			// passes true.
			expAdapter = new ServiceHorExpertAdapter(mContext, ServiceExpertData.getInsSerExpData(mContext).getZmtExpertList() , false);
			expGridView.setAdapter(expAdapter);
			
			expGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent siIntent = new Intent(getActivity(), ServiceExpertQuesActivity.class);
					// Only the chosen expert's id is passed, under the key "aid".
					siIntent.putExtra("aid", expAdapter.getItem(position).getEoAidString());
					startActivity(siIntent);
				}
			});
		}else {
			// The external row is bound to the local placeholders in outList, not to the list
			// stored in ServiceExpertData.
			expOutAdapter = new ServiceHorExpertAdapter(mContext, outList , true);
			expOutGridView.setAdapter(expOutAdapter);
			
			expOutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions 0 to 2 each show a fixed message, and any other position does
					// nothing.
					switch (position) {
					case 0:
						ToastMsg.showToastContent(mContext, "正在往这狂奔..");
						break;
					case 1:
						ToastMsg.showToastContent(mContext, "去买菜了..");
						break;
					case 2:
						ToastMsg.showToastContent(mContext, "陷入了沉思..");
						break;

					default:
						break;
					}
				}
			});
		}
	}
	
	
	
	/**
	 * @Description 获取问题列表
	 */
	private void downQuesList(){
		// Unlike the customer screen, this does not check the data object, so any status "1" reply
		// is stored and gets a new adapter.
		StringRequest stringRequest = new StringRequest(GetImpleUrl.getQuesList(mContext, "3", "1", "0", "1", true, "0"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i(TAG, "service downQuesList = "+response);
				try {
					JSONObject qJsonObject = new JSONObject(response);
					if("1".equals(qJsonObject.optString("status"))){
						ConversationData.getInsConvsData(mContext).setCurExpAnsedQList(qJsonObject.optJSONObject("data"));
						seqAdapter = new SerExpQuesAdapter(mContext);
						lisvQues.setAdapter(seqAdapter);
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
		// The list adapters' request queues end with the fragment.
		if (expAdapter != null) {
			expAdapter.requestQueue.stop();
		}
		if (expOutAdapter != null) {
			expOutAdapter.requestQueue.stop();
		}
		if (seqAdapter != null) {
			seqAdapter.requestQueue.stop();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
