/*
 * Shows a month calendar of activities as a ViewFlipper of GridViews that pages by arrow clicks or
 * horizontal flings, with a list of the selected day's activities below it. setListener starts a
 * request for the calendar data; on success queryCalResult stores it in SlidingMenuData, builds
 * the first month grid and requests today's list. Paging builds a fresh grid and
 * CalendarWhereAdapter for the new month offset, shows it and drops the old grid, so the flipper
 * holds one page between swaps. Tapping a day cell calls getDayList, whose reply rebuilds the list
 * through queryResult; all requests share requestQueueActive, which onDestroy stops.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.CalendarWhereAdapter;
import com.syvevik.zmt_v001.adapter.MyCalActiveEventAdapter;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.SlidingMenuData;
import com.syvevik.zmt_v001.vo.MyEventObj;
import com.syvevik.zmt_v001.widget.NoScorllListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuCalActiveFragment extends BaseFragment implements View.OnClickListener{

	
	private Context mContext;
	private String TAG=getClass().getSimpleName();
	//查询列表
	private RequestQueue requestQueueActive;
	// 上月
	private ImageView prevMonthActiveImg;
	// 下月
	private ImageView nextMonthActiveImg;
	//滑动手势
	private GestureDetector gestureDetectorActive = null;
	//ViewFlipper
	private ViewFlipper flipperActive = null;
	// 显示年月的textview
	private TextView currentMonthActive;
	//GridView
	private GridView gridViewActive = null;
	//日历条件适配器
	private CalendarWhereAdapter calVActive = null;
	//滚动视图
	private ScrollView scrollView;
	//当前日期
	private int year_cActive = 0;
	private int month_cActive = 0;
	private int day_cActive = 0;
	//跳转月份
	private int jumpMonthActive=0;
	//跳转年份
	private int jumpYearActive=0;
	//当前时间
	private String currentDateActive="";
	private View mView;
	/**
	 * Stays 0 in this class, so each new page is inserted at flipper index 1.
	 */
	private int gvFlagActive = 0;
	// 当前年份前后二十年的年份列表
	private ArrayList<String> dataYearActive=new ArrayList<String>();
	//我的日历列表
	private NoScorllListView lvMyEventActive;
	//适配器
	private MyCalActiveEventAdapter myeventAdapterActive;
	/**
	 * Items of the day list currently being built; replaced by a new list on every reply.
	 */
	private List<MyEventObj> voListActive;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mContext=getActivity();		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.menu_cal_activefragment, container,false);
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

	/*
	 * 初始化控件
	 */
	private void initWidget(){
	
		requestQueueActive = Volley.newRequestQueue(mContext);
		// 获取当前年月
		Date date = new Date();
		
		// Month and day are not zero-padded in this format, so splitting on "-" gives plain
		// integers for the three fields below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDateActive=sdf.format(date);
		year_cActive=Integer.parseInt(currentDateActive.split("-")[0]);
		month_cActive=Integer.parseInt(currentDateActive.split("-")[1]);
		day_cActive=Integer.parseInt(currentDateActive.split("-")[2]);
		
		
		currentMonthActive =(TextView)mView.findViewById(R.id.currentMonthActive);
		prevMonthActiveImg=(ImageView)mView.findViewById(R.id.ca_prevMonthActive);
		nextMonthActiveImg =(ImageView)mView.findViewById(R.id.ca_nextMonthActive);
		lvMyEventActive =(NoScorllListView)mView.findViewById(R.id.lisv_my_eventActive);
		scrollView =(ScrollView)mView.findViewById(R.id.scrollview_calactive);
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		gestureDetectorActive = new GestureDetector(mContext, new MyGestureListener());
		flipperActive = (ViewFlipper)mView.findViewById(R.id.flipperActive);
		// The flipper starts empty; the first grid goes in at index 0 once the calendar data
		// arrives.
		flipperActive.removeAllViews();
	
	}
	
	/*
	 * 监听
	 */
	private void setListener(){
		
		prevMonthActiveImg.setOnClickListener(this);
		nextMonthActiveImg.setOnClickListener(this);
		
		// The month grid is built only when this request succeeds. Paging inserts at index 1, so
		// the arrows do nothing until the flipper holds that first page.
		getCalCateData();
	}

	/*
	 * 获取日历的数据
	 */
	private void getCalCateData(){
		
		Log.i(TAG,"活动日历url="+GetImpleUrl.getMaWhereImplString(mContext));
		
		StringRequest stringRequest=new StringRequest(GetImpleUrl.getMaWhereImplString(mContext), new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				try {
					Log.i(TAG, "MenuActive="+response);
					final JSONObject resJsonObject=new JSONObject(response);
					if ("1".equals(resJsonObject.optString("status"))) {
						if (resJsonObject.optJSONObject("data")!=null) {
							
							queryCalResult(resJsonObject.optJSONObject("data"));
							
						}
						
					}
				} catch (JSONException e) {
					Log.e(TAG, "3="+e.toString());
				}				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "4="+error.toString());
			}
		});
		
		requestQueueActive.add(stringRequest);
		
	}
	
	/*
	 * 分析服务器上获取的数据
	 */
	private void queryCalResult(JSONObject jObject){
		// The page may have been left before the answer came.
		if (!isAdded()) {
			return;
		}
		// The adapter built next reads the activity calendar that this call stores in
		// SlidingMenuData, so it must come first.
		SlidingMenuData.getInsCalCourseData(mContext).setCurActiveList(jObject);
		// Both jump offsets are still 0 here, so the first page is the current month.
		calVActive = new CalendarWhereAdapter(mContext,getResources(),
				jumpMonthActive, jumpYearActive, year_cActive, month_cActive, day_cActive,true);
		addGridView();
		
		gridViewActive.setAdapter(calVActive);
		// Index 0 is the only child at this point, and the paging methods rely on it being there.
		flipperActive.addView(gridViewActive,0);
		addTextToTopTextView(currentMonthActive);
		
		Calendar cal  =  Calendar.getInstance();
		// Forty entries starting twenty years back: for current year Y the list runs from Y-20 to
		// Y+19.
		for(int i = 0; i <40; i ++)
		{
		  dataYearActive.add("" + (cal.get(Calendar.YEAR)-20+i));
		}
		
		//当前日的活动
		getDayList(year_cActive, month_cActive, day_cActive,true);
		
	}
	
	//获取当天我的日程表
	
	private void getDayList(int year, int month, int day, final boolean isInit){
		
		StringBuffer sbDate=new StringBuffer();
		sbDate.append(year);
		// Month and day are zero-padded for the request, so month 3 and day 7 give "-03-07".
		sbDate.append(month<10?"-0"+month:"-"+month);
		sbDate.append(day<10?"-0"+day:"-"+day);
		
		Log.i(TAG, "--**="+GetImpleUrl.getMaDayList(mContext, sbDate.toString(), 1, 10));
		
		StringRequest dayRequest=new StringRequest(GetImpleUrl.getMaDayList(mContext, sbDate.toString(), 1, 10), new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				Log.i(TAG, "dayList="+response);
				try {
					final JSONObject dayJson=new JSONObject(response);
					if ("1".equals(dayJson.optString("status"))) {
						//显示当天的活动列表（无数据即当天没有活动）
						JSONObject data = dayJson.optJSONObject("data");
						// If data is present but has no "res" array, optJSONArray returns null and
						// queryResult takes its empty branch.
						queryResult(data == null ? new JSONArray() : data.optJSONArray("res"));
					}
				} catch (JSONException e) {
					Log.e(TAG, "1="+e.toString());
				}				
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "2="+error.toString());				
			}
		});
		
		requestQueueActive.add(dayRequest);
		
	}
	
	/*
	 * 分析查询活动列表信息
	 */
	private void queryResult(JSONArray mcJsonArray){

		// Clearing the adapter first means each reply creates a fresh adapter and click listener
		// below instead of updating the one on screen.
		myeventAdapterActive=null;
		voListActive=new ArrayList<MyEventObj>();
		
		if (mcJsonArray!=null) {
			
			int mcLen=mcJsonArray.length();
			for (int i = 0; i < mcLen; i++) {
				
				MyEventObj cObj=new MyEventObj();
				cObj.setAid(mcJsonArray.optJSONObject(i).optString("aid"));
				cObj.setClasstype(mcJsonArray.optJSONObject(i).optString("activity_type"));
				cObj.setTitle(mcJsonArray.optJSONObject(i).optString("title"));
				cObj.setStr_time(mcJsonArray.optJSONObject(i).optString("str_time"));
				
				voListActive.add(cObj);
			}	
			
			if (myeventAdapterActive!=null) {
				myeventAdapterActive.notifyDataSetChanged();
			}
			else {
				
				myeventAdapterActive=new MyCalActiveEventAdapter(mContext, voListActive);
				lvMyEventActive.setAdapter(myeventAdapterActive);
				lvMyEventActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						//根据活动id进行跳转	
						final Intent mcaDIntent=new Intent(getActivity(), MenuCalActiveDActivity.class);
						// The clicked activity's aid is passed to the detail screen under the
						// "aid" extra.
						mcaDIntent.putExtra("aid", myeventAdapterActive.getItem(position).getAid());
						startActivity(mcaDIntent);
					}
				});
				
			}
			
		}
		else {
			// With no array, the new empty list is not attached, so the list view keeps whatever
			// adapter it already has.
			voListActive.clear();
		}
		
	}
	
	  /**
     * 跳转到下一月
     */
    private void enterNextMonth(int gvFlagActive)
    {
       addGridView();   //添加一个gridView
        
        // jumpMonthActive is an offset from today's month that the adapter resolves; two "next"
        // pages from the start give offset 2, and one "previous" from there gives 1.
        jumpMonthActive++;   //下一个月
        
        calVActive =new CalendarWhereAdapter(mContext,getResources(),
                jumpMonthActive,jumpYearActive,year_cActive,
                month_cActive,day_cActive,true);
        
        gridViewActive.setAdapter(calVActive);//设置菜单Adapter
        addTextToTopTextView(currentMonthActive);//显示当前年月
        // Trace: the flipper holds one grid at index 0; adding at index 1 makes two, showNext
        // moves to index 1, and removing index 0 leaves only the new grid.
        flipperActive.addView(gridViewActive, gvFlagActive + 1);
        flipperActive.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.push_left_in));
        flipperActive.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.push_left_out));
        flipperActive.showNext();
        // Dropping the old grid keeps the flipper at one child, which is what makes the fixed
        // insert index work on the next swap.
        flipperActive.removeViewAt(0);
    }
    
    /**
     * 跳转到上一月
     */
    private void enterPrevMonth(int gvFlagActive)
    {
        addGridView();  //添加一个gridView
        jumpMonthActive--;     //上一个月
        
        
        
        calVActive =new CalendarWhereAdapter(mContext,getResources(),
                jumpMonthActive,jumpYearActive,year_cActive,
                month_cActive,day_cActive,true);
        
        gridViewActive.setAdapter(calVActive);
        addTextToTopTextView(currentMonthActive);
        flipperActive.addView(gridViewActive, gvFlagActive+1);
		flipperActive.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_in));
		flipperActive.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_right_out));
		// From index 0 showPrevious wraps to the last child, index 1, which is the new grid;
		// removing index 0 then leaves one page as in enterNextMonth.
		flipperActive.showPrevious();
		flipperActive.removeViewAt(0);
	  }

	  /**
	     * 添加头部的年份、月份信息
	     * 
	     * @param view
	     */
	    public void addTextToTopTextView(TextView view) {
	        StringBuffer textDate = new StringBuffer();
	        // Header text comes from the adapter's resolved year and month, so it follows the
	        // current jump offset rather than today's date.
	        textDate.append(calVActive.getShowYear()).append("年")
	                .append(calVActive.getShowMonth()).append("月").append("\t");
	        view.setText(textDate);
	    }

	    /**
	     * 每一次滑动添加一个gridview
	     */
	    private void addGridView() {
	        
	         
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.FILL_PARENT);
	        WindowManager windowManager = getActivity().getWindowManager();
	        Display display = windowManager.getDefaultDisplay();
	        int width = display.getWidth();
	        int height = display.getHeight();
	        
	        
	        gridViewActive = new GridView(mContext);
	        // Seven columns per row in every month grid.
	        gridViewActive.setNumColumns(7);
	        gridViewActive.setColumnWidth(40);
	        if (width == 720 && height == 1280) {
	            gridViewActive.setColumnWidth(40);
	        }
	        gridViewActive.setGravity(Gravity.CENTER_HORIZONTAL);
	        gridViewActive.setSelector(new ColorDrawable(Color.TRANSPARENT));  //去除gridView选中背景  
	        gridViewActive.setVerticalSpacing(1);
	        gridViewActive.setHorizontalSpacing(1);
	        

	        gridViewActive.setVerticalScrollBarEnabled(false);
	        // Touches on the grid go through the gesture detector, so a fling over the calendar
	        // pages the month.
	        gridViewActive.setOnTouchListener(new View.OnTouchListener() {
	            
	            public boolean onTouch(View v, MotionEvent event) {
	                
	                return gestureDetectorActive.onTouchEvent(event);
	            }
	        });
	        
	        gridViewActive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        	@Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                int startPosition = calVActive.getStartPositon();
                int endPosition = calVActive.getEndPosition();
                // Trace with start 3 and end 33: position 0 passes because 0+7 is at least 3,
                // while position 27 fails because 27 is more than 26; failing cells skip the
                // request but still change the selection.
                if(startPosition <= position + 7 && position <= endPosition -7){
                    
                    // Only the text before the first "." of the clicked cell's date string is used
                    // as the day number.
                    String scheduleDay = calVActive.getDateByClickItem(position).split("\\.")[0]; 
                    String scheduleYear = calVActive.getShowYear();
                    String scheduleMonth = calVActive.getShowMonth();
                    
                    getDayList(Integer.valueOf(scheduleYear),Integer.valueOf(scheduleMonth), Integer.valueOf(scheduleDay),false);
                    
                }
                // The highlight moves for every clicked cell, whether or not a day list was
                // requested.
                calVActive.setSeclection(position);
                calVActive.notifyDataSetChanged();
            }
	        
	            
	        });
	        
	        gridViewActive.setLayoutParams(params);
	        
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
		// Both the calendar and day-list requests run on this one queue.
		requestQueueActive.stop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/*
	 * 上月、下月的点击事件
	 */
	 @Override
	    public void onClick(View v)
	    {
	        // Until the first grid is built there is nothing to page, so the arrow clicks are
	        // ignored.
	        if (calVActive == null) {
	            return;
	        }
	        switch (v.getId())
	        {
	            case R.id.ca_prevMonthActive:
	                
	                enterPrevMonth(gvFlagActive);
	                break;
	            case R.id.ca_nextMonthActive:
	                
	                enterNextMonth(gvFlagActive);
	                break;
	            default:
	                break;
	        }
	    }


	
	 /**
     * 手势监听类
     *
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY)
        {
        	
            //从右向左滑动  
            if (e1.getX() - e2.getX() > 120)
            {
                enterNextMonth(gvFlagActive);
             //从左向右滑动  
            }else if (e1.getX() - e2.getX() < -120)
            {
                enterPrevMonth(gvFlagActive);
            }
            return false;
        }

    }
    
}
