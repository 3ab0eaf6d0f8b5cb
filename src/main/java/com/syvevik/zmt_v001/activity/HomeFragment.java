package com.syvevik.zmt_v001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.MainDrawerActivity;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.HomeAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.HomeData;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: the article feed, 10 articles a page. Page 1 is loaded when the view is created and
 * again on the refresh label; the next page is loaded when the list is scrolled to its end. A tap
 * opens the article in HomeDetailsActivity.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private String TAG = this.getClass().getSimpleName();
	/** Page size of GetImpleUrl.getHomeArtical. */
	private static final int PAGE_COUNT = 10;
	private Context mContext;
	private View homeView;
	private Button butnMenu;
	private TextView texvTitle, texvRefresh;
	private ListView lisvHome;
	private HomeAdapter homeAdapter;
	private RequestQueue requestQueue;
	/** The last page shown; 0 before the first answer. */
	private int curPage = 0;
	/** False once a page came back with fewer than PAGE_COUNT articles. */
	private boolean hasMore = true;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeView = inflater.inflate(R.layout.fragment_home, container, false);
		initWidget();
		setWidgetListener();
		return homeView;
	}

	private void initWidget() {
		mContext = getActivity();
		requestQueue = Volley.newRequestQueue(mContext);
		butnMenu = (Button) homeView.findViewById(R.id.butn_home_slidingmenu);
		texvTitle = (TextView) homeView.findViewById(R.id.texv_home_title);
		texvRefresh = (TextView) homeView.findViewById(R.id.texv_home_refresh);
		lisvHome = (ListView) homeView.findViewById(R.id.lisv_home_type1);
		texvTitle.setText("首页");
	}

	private void setWidgetListener() {
		butnMenu.setOnClickListener(this);
		texvRefresh.setOnClickListener(this);
		lisvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent detailsIntent = new Intent(getActivity(),
						HomeDetailsActivity.class);
				detailsIntent.putExtra("aid", homeAdapter.getItem(position)
						.getAid());
				detailsIntent.putExtra("isHome", 1);
				startActivity(detailsIntent);
			}
		});
		lisvHome.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && homeAdapter != null
						&& view.getLastVisiblePosition() >= homeAdapter.getCount() - 1) {
					downHomeData(curPage + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		downHomeData(1);
	}

	/**
	 * Loads one page of the feed. Page 1 always goes out; a later page only when the last one was
	 * full and no request is on its way.
	 */
	private void downHomeData(final int page) {
		if (page > 1 && (!hasMore || isLoading)) {
			return;
		}
		isLoading = true;
		texvRefresh.setText("加载中…");
		StringRequest homeRequest = new StringRequest(GetImpleUrl.getHomeArtical(
				mContext.getApplicationContext(), page),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						isLoading = false;
						texvRefresh.setText("刷新");
						queryHomeResult(response, page);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						isLoading = false;
						texvRefresh.setText("刷新");
						Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
					}
				});
		requestQueue.add(homeRequest);
	}

	/**
	 * Page 1 replaces the feed (HomeData makes a new list, so the adapter is made anew); later
	 * pages are appended to the list the adapter already holds.
	 */
	private void queryHomeResult(String homeString, int page) {
		try {
			JSONObject tmpJsonObject = new JSONObject(homeString);
			if (!"1".equals(tmpJsonObject.optString("status"))
					|| tmpJsonObject.optJSONObject("data") == null) {
				if (page > 1) {
					hasMore = false;
				}
				return;
			}
			JSONObject dataObject = tmpJsonObject.optJSONObject("data");
			JSONArray resArray = dataObject.optJSONArray("res");
			hasMore = resArray != null && resArray.length() >= PAGE_COUNT;
			HomeData homeData = HomeData.getInsHomeData(mContext);
			homeData.setArticalList(dataObject, page == 1);
			curPage = page;
			if (page == 1 || homeAdapter == null) {
				homeAdapter = new HomeAdapter(mContext, homeData.getArticalList());
				lisvHome.setAdapter(homeAdapter);
			} else {
				homeAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.butn_home_slidingmenu:
			if (getActivity() instanceof MainDrawerActivity) {
				((MainDrawerActivity) getActivity()).toggleMenu(v);
			}
			break;
		case R.id.texv_home_refresh:
			downHomeData(1);
			break;
		default:
			break;
		}
	}

}
