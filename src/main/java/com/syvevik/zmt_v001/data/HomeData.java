/*
 * Caches parsed home-screen data in one shared instance: the article feed, one article's
 * paragraphs, its comments and its recommendations. Callers get the instance from getInsHomeData,
 * pass each setter a JSON value from the server, then read the matching getter. The feed list is
 * static and can grow page by page, while each of the other three lists is replaced on every call
 * to its setter. Getters return the stored list itself; the paragraph, comment and recommendation
 * getters return null until their setter has run.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.util.Log;

import com.syvevik.zmt_v001.vo.ArticalObj;
import com.syvevik.zmt_v001.vo.ArticalRevObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds parsed home-screen data: the article feed, article paragraphs, comments and recommendations.
 * Each list is rebuilt from server JSON by its setter.
 */
public class HomeData {

	String TAG = this.getClass().getSimpleName();
	
	/**
	 * volatile so the double-checked creation below hands other threads a fully built instance.
	 */
	static volatile HomeData homeData;
	/**
	 * Static, so it belongs to the class; it is created together with the instance and replaced
	 * only when setArticalList runs with isInit true.
	 */
	static List<ArticalObj> aoList; 
	List<Map<String, String>> homedList;
	List<ArticalRevObj> arevList;
	List<ArticalObj> homedTuiJianList;
	
	static Context mContext;
	
	public static HomeData getInsHomeData(Context context){
		if(homeData == null){
		    synchronized (HomeData.class) {
		        // Second check inside the lock, so two threads that both saw null create only one
		        // instance; the context of the first caller is the one kept.
		        if(homeData == null){
		            homeData = new HomeData();
		            aoList = new ArrayList<ArticalObj>();
		            mContext = context;
		        }
		    }
		}
		return homeData;
	}
	
	//JSONObject:首页-文章列表
	public void setArticalList(JSONObject aJsonObject, boolean isInit){
		//初始化时重新创建列表，否则追加到原列表
		if(isInit){
			aoList = new ArrayList<ArticalObj>();
		}
		// Input without a res array leaves the list as it was: empty after a reset, or still
		// holding the earlier pages when isInit is false.
		if(aJsonObject.optJSONArray("res")!=null )
		{
			JSONArray hJsonArray = aJsonObject.optJSONArray("res");
			int acount = hJsonArray.length();
			if(acount!=0){
				for(int i=0;i<acount;i++){
					// optString turns a missing key into an empty string; coverpic is stored as
					// pic1 and arinfo as info.
					JSONObject tmpJsonObject = hJsonArray.optJSONObject(i);
					ArticalObj articalObj = new ArticalObj();
					articalObj.setAid(tmpJsonObject.optString("aid"));
					articalObj.setInfo(tmpJsonObject.optString("arinfo"));
					articalObj.setPic1(tmpJsonObject.optString("coverpic"));
					articalObj.setVide1(tmpJsonObject.optString("vide1"));
					articalObj.setSound1(tmpJsonObject.optString("sound1"));
					articalObj.setArtype(tmpJsonObject.optString("artype"));
					articalObj.setViewsort(tmpJsonObject.optString("viewsort"));
					articalObj.setFromer(tmpJsonObject.optString("fromer"));
					articalObj.setTitle(tmpJsonObject.optString("title"));
					articalObj.setSenddate(tmpJsonObject.optString("senddate"));
					// Appending keeps server order, so a first page of 10 and a second page of 10
					// with isInit false give 20 items.
					aoList.add(articalObj);
				}
			}
		}
	}
	
	public List<ArticalObj> getArticalList(){
		return aoList;
	}
	
	//文章详情段落list
	public List<Map<String, String>> getHomedList(){
		return homedList;
	}
	
	//JSONArray:文章详情-段落
	public void setHomedList(JSONArray jArray){
		// A new list on each call, so a null or empty array leaves an empty list instead of the
		// previous article's paragraphs.
		homedList = new ArrayList<Map<String, String>>();
		if(jArray != null && 0 < jArray.length()){
			for(int i=0;i<jArray.length();i++){
				JSONObject hdtmpJsonObject = jArray.optJSONObject(i);
				Map<String, String> tmpMap = new HashMap<String, String>();
				// Each paragraph becomes a map with the keys strContent and strPic, which readers
				// of getHomedList must use.
				tmpMap.put("strContent", hdtmpJsonObject.optString("text"));
				tmpMap.put("strPic", hdtmpJsonObject.optString("pic"));
				homedList.add(tmpMap);
			}
		}
	}
	
	//文章评论
	public void setHomeDeReVList(JSONArray jarray){
		// Replaced on each call, so a null or empty array gives an empty comment list.
		arevList = new ArrayList<ArticalRevObj>();
		if(jarray != null && 0 < jarray.length()){
			for(int i=0;i<jarray.length();i++){
				JSONObject hdtmpJsonObject = jarray.optJSONObject(i);
				ArticalRevObj aRevObj = new ArticalRevObj();
				aRevObj.setId(hdtmpJsonObject.optString("id"));
				aRevObj.setUsername(hdtmpJsonObject.optString("username"));
				aRevObj.setMid(hdtmpJsonObject.optString("mid"));
				aRevObj.setFace(hdtmpJsonObject.optString("face"));
				aRevObj.setDtime(hdtmpJsonObject.optString("dtime"));
				aRevObj.setMsg(hdtmpJsonObject.optString("msg"));
				aRevObj.setGood(hdtmpJsonObject.optString("good"));
				aRevObj.setMgood(hdtmpJsonObject.optString("mgood"));
				arevList.add(aRevObj);
			}
		}
	}
	
	public List<ArticalRevObj> getArticalRevList(){
		return arevList;
	}
	
	//推荐
	public List<ArticalObj> getArticalTuiJianList(){
		return homedTuiJianList;
	}
	
	//推荐
	public void setHomeTuiJianList(JSONArray tJsonArray){
		// Unlike the feed, this list is rebuilt every time and also takes small_pic; an empty
		// array just skips the loop.
		homedTuiJianList = new ArrayList<ArticalObj>();
		if(tJsonArray != null ){
			// Logs the whole recommendation array as received.
			Log.i(TAG, "tjJson="+tJsonArray.toString());
			for(int i=0;i<tJsonArray.length();i++){
				JSONObject tmpJsonObject = tJsonArray.optJSONObject(i);
				ArticalObj articalObj = new ArticalObj();
				articalObj.setAid(tmpJsonObject.optString("aid"));
				articalObj.setInfo(tmpJsonObject.optString("arinfo"));
				articalObj.setPic1(tmpJsonObject.optString("coverpic"));
				articalObj.setVide1(tmpJsonObject.optString("vide1"));
				articalObj.setSound1(tmpJsonObject.optString("sound1"));
				articalObj.setArtype(tmpJsonObject.optString("artype"));
				articalObj.setViewsort(tmpJsonObject.optString("viewsort"));
				articalObj.setFromer(tmpJsonObject.optString("fromer"));
				articalObj.setTitle(tmpJsonObject.optString("title"));
				articalObj.setSmall_pic(tmpJsonObject.optString("small_pic"));
				articalObj.setSenddate(tmpJsonObject.optString("senddate"));
				homedTuiJianList.add(articalObj);
			}
		}
	}
	
}
