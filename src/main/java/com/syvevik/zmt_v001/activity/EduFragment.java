/*
 * Shows an education screen with a slideshow of featured videos above a grid of content items,
 * filled by two Volley GET requests sent as soon as the view is inflated. onCreateView inflates
 * the layout, initWidget binds the views and creates the queue, and setWidgetListener starts both
 * downloads. Each response handler stores the parsed "data" object in the EduData singleton before
 * it updates its own view. Tapping a grid item opens EduDetailsActivity for that item, and the
 * slideshow plays only between onResume and onPause.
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
import com.syvevik.zmt_v001.adapter.EduAdapter;
import com.syvevik.zmt_v001.data.EduData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.widget.MyGridView;
import com.syvevik.zmt_v001.widget.SlideShowView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduFragment extends BaseFragment implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private MyGridView eduGridView;
	private EduAdapter eduAdapter;
	private View eduView;
	/**
	 * Created in initWidget and used for both downloads, so each new view of this fragment builds
	 * a fresh queue.
	 */
	private RequestQueue requestQueue;
	private SlideShowView ssvEdu;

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
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		eduView = inflater.inflate(R.layout.fragment_edu, container, false);
		// initWidget must run first, since the downloads started next use mContext, requestQueue
		// and ssvEdu.
		initWidget();
		setWidgetListener();
		return eduView;
	}

	private void initWidget() {
		// getActivity is non-null here because onCreateView runs only after the fragment is
		// attached.
		mContext = getActivity();
		eduGridView = (MyGridView) eduView.findViewById(R.id.edu_griv);
		requestQueue = Volley.newRequestQueue(mContext);
		ssvEdu = (SlideShowView) eduView.findViewById(R.id.slideview_edu_video);
		// Asks the slideshow's parent not to intercept touch events, so gestures on the slideshow
		// reach it.
		ssvEdu.getParent().requestDisallowInterceptTouchEvent(true);
	}

	private void setWidgetListener() {

		// The two requests are independent, so their responses may arrive in either order.
		downCurFocusData();
		downCurContentData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void downCurContentData() {
		// The content URL is built with the arguments 1 and 10; the response is handled by
		// queryEduContentResult.
		StringRequest strContentRequest = new StringRequest(
				GetImpleUrl.getEduContentVideo(
						mContext.getApplicationContext(), 1, 10),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						queryEduContentResult(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A failed request is only logged, and the grid stays without an adapter.
						Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
					}
				});
		requestQueue.add(strContentRequest);
	}

	private void downCurFocusData() {
		StringRequest strFocusRequest = new StringRequest(
				GetImpleUrl.getEduFocusVideo(mContext.getApplicationContext()),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						queryEduFocusResult(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
					}
				});
		requestQueue.add(strFocusRequest);
	}

	/**
	 * Only a reply whose "status" is "1" is used; optString returns "" for a missing key, so the
	 * equals call cannot hit null. The two arrays are filled in step from data.res. For example,
	 * three entries give three cover URLs and three titles, and index 0 of each belongs to the
	 * first entry. A missing coverpic or title becomes "".
	 */
	private void queryEduFocusResult(String eduFocusString) {
		try {
			JSONObject tmpJsonObject = new JSONObject(eduFocusString);
			if (tmpJsonObject.optString("status").equals("1")) {
				// The whole data object goes into EduData before the slideshow is fed from its res
				// array.
				EduData.getInsEduData(mContext).setEduFocusList(
						tmpJsonObject.optJSONObject("data"));
				JSONArray jarray = tmpJsonObject.optJSONObject("data")
						.optJSONArray("res");
				int jaLen = jarray.length();
				String[] strUrlsStrings = new String[jaLen];
				String[] strTexVStrings = new String[jaLen];
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject tJsonObject = jarray.optJSONObject(i);
					strUrlsStrings[i] = tJsonObject.optString("coverpic");
					strTexVStrings[i] = tJsonObject.optString("title");
				}
				ssvEdu.loadImagesUrl(strUrlsStrings);
				ssvEdu.loadTextsPro(strTexVStrings);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	private void queryEduContentResult(String eduString) {
		try {
			JSONObject tmpJsonObject = new JSONObject(eduString);
			if (tmpJsonObject.optString("status").equals("1")) {
				// The list is stored before the adapter is built, and the adapter is given only a
				// context.
				EduData.getInsEduData(mContext).setEduList(
						tmpJsonObject.optJSONObject("data"));
				// A new adapter and listener are set on every successful response. The click
				// handler reads the eduAdapter field at tap time, so it always uses the current
				// adapter.
				eduAdapter = new EduAdapter(mContext);
				eduGridView.setAdapter(eduAdapter);
				eduGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent detailsIntent = new Intent(getActivity(),
								EduDetailsActivity.class);
						// The tapped item's aid is the only extra that EduDetailsActivity
						// receives.
						detailsIntent.putExtra("aid", eduAdapter
								.getItem(position).getAid());
						startActivity(detailsIntent);
					}
				});
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start here is paired with onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("EduFragment");
		ssvEdu.startPlay();
	}

	@Override
	public void onPause() {
		// Playback stops before the fragment finishes pausing, matching startPlay in onResume.
		ssvEdu.stopPlay();
		super.onPause();
		MobclickAgent.onPageEnd("EduFragment");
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
		// Playback is stopped again on detach as well as in onPause.
		ssvEdu.stopPlay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

}
