/*
 * Keeps two lists of experts parsed from server JSON in one shared instance: exclusive experts and
 * outside experts. Both are filled by setZmtExpertList, whose flag picks which list is replaced
 * and filled from the response's res array. The matching getter then returns that list, or null
 * before it has been loaded.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.util.Log;

import com.syvevik.zmt_v001.vo.ExpertObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceExpertData {

	private String TAG = "ServiceExpertData";
	private static Context mContext;
	public static ServiceExpertData serviceData;
	List<ExpertObj> zmtExpertList;	//专属专家
	List<ExpertObj> outExpertList;	//外部专家

	/**
	 * Every construction overwrites the shared static context; getInsSerExpData creates the
	 * instance once.
	 */
	public ServiceExpertData(Context mcontext) {
        mContext = mcontext;
    }
	
	//单例
    public static final ServiceExpertData getInsSerExpData(Context context) {
    	// 第一次判空，提出来一次判断serviceData是否为null，提高效率
    	if (serviceData == null) {
    		synchronized (ServiceExpertData.class) {
    			// Second check inside the lock, so threads racing past the first check still
    			// create a single instance.
    			if (serviceData == null) {
    				serviceData = new ServiceExpertData(context);
    			}
    		}
    	}
		return serviceData;
	}
    
    //获取专属专家数据集合
    public List<ExpertObj> getZmtExpertList(){
    	return zmtExpertList;
    }
    
    //设置专属专家数据集合
    public void setZmtExpertList(JSONObject jsonZmt, boolean iszmt){
    	// iszmt picks which list is reset and receives the entries; the other kind stays loaded.
    	if (iszmt) {
    		zmtExpertList = new ArrayList<ExpertObj>();
    	}else{
    		outExpertList = new ArrayList<ExpertObj>();
    	}
    	JSONArray jaArray = jsonZmt.optJSONArray("res");
    	
    	// A response without res leaves the chosen list empty.
    	if (jaArray !=null) {
    		// If an element is not a JSON object, getJSONObject throws, the loop stops and the
    		// error is only logged; entries parsed before it stay in the list.
    		try {
    			for (int i = 0; i < jaArray.length(); i++) {
    				ExpertObj expertObj = new ExpertObj();
    				// facepic becomes the head image string; the other keys map to the fields of
    				// the same name.
    				expertObj.setEoAidString(jaArray.getJSONObject(i).optString("aid"));
    				expertObj.setEoUidString(jaArray.getJSONObject(i).optString("uid"));
    				expertObj.setEoWorkString(jaArray.getJSONObject(i).optString("work"));
    				expertObj.setEoTitleString(jaArray.getJSONObject(i).optString("title"));
    				expertObj.setEoHeadString(jaArray.getJSONObject(i).optString("facepic"));
    				expertObj.setExpert_online(jaArray.optJSONObject(i).optString("expert_online"));
    				expertObj.setStr_time(jaArray.optJSONObject(i).optString("str_time"));
    				
    				if (iszmt) {
    					zmtExpertList.add(expertObj);
    				}else{
    					outExpertList.add(expertObj);
    				}
    			}
    		} catch (JSONException e) {
    			Log.e(TAG, e.toString());
    		}
    	}
    }
    
    //获取外部专家数据集合
    public List<ExpertObj> getOutExpertList(){
    	return outExpertList;
    }
}
