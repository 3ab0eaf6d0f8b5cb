/*
 * Parses article JSON into a main article list, a focus article list and a review list. It also
 * holds a current video URL in memory, all on one process-wide instance. Each set method builds a
 * new list rather than clearing the old one, so a list returned earlier keeps its old contents.
 * Each list getter returns null until its set method has run. The two article parsers read the
 * same fields, except that only the main list reads "video1_long".
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;

import com.syvevik.zmt_v001.vo.ArticalObj;
import com.syvevik.zmt_v001.vo.ArticalRevObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EduData {

	static EduData eduData;
	/**
	 * The context is stored only when the instance is first created, and later calls ignore their
	 * argument.
	 */
	public static EduData getInsEduData(Context context) {
		if(eduData == null ){
			synchronized (EduData.class) {
				eduData = new EduData();
				mContext   = context;
			}
		}
		return eduData;
	}

	String TAG = getClass().getSimpleName();
	static Context mContext;
	List <ArticalObj> eduList;
	/**
	 * The argument must not be null. A missing "res" array leaves an empty list. Server keys map
	 * to other field names: "arinfo" fills info and "coverpic" fills pic1. optString gives "" for
	 * any absent key.
	 */
	public void setEduList(JSONObject aJsonObject){
		eduList= new ArrayList<ArticalObj> ();
    		JSONArray hJsonArray = aJsonObject.optJSONArray("res");
    		if(hJsonArray == null ){

    		}else{
        			for( int i = 0 ;i < hJsonArray.length(); i ++ ){
        				// A non-object element makes optJSONObject return null, and the next
        				// optString call throws NullPointerException.
        				JSONObject tmpJsonObject = hJsonArray.optJSONObject(i) ;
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
        				articalObj.setVideo1_long(tmpJsonObject.optString("video1_long"));
        				eduList.add(articalObj);
        			}
        			
    		}
		
	}
	public List<ArticalObj> getEduList(){
		return eduList;
	}
	
	List <ArticalRevObj> eduRevList;
	String strCurVideoUrlString;
	/**
	 * A null array yields an empty list, not null, so getArticalRevList is non-null once this has
	 * run.
	 */
	public void setEduDeReVList(JSONArray jarray){
		eduRevList = new ArrayList<ArticalRevObj>();
		if( jarray != null  ){
			for( int i= 0  ; i <jarray.length(); i ++  ){
				JSONObject  hdtmpJsonObject = jarray.optJSONObject(i);
				ArticalRevObj aRevObj = new ArticalRevObj();
				aRevObj.setId(hdtmpJsonObject.optString("id"));
				aRevObj.setUsername(hdtmpJsonObject.optString("username"));
				aRevObj.setMid(hdtmpJsonObject.optString("mid"));
				aRevObj.setFace(hdtmpJsonObject.optString("face") );
				aRevObj.setDtime(hdtmpJsonObject.optString("dtime"));
				aRevObj.setMsg(hdtmpJsonObject.optString("msg"));
				aRevObj.setGood(hdtmpJsonObject.optString("good"));
				aRevObj.setMgood(hdtmpJsonObject.optString("mgood"));
				eduRevList.add(aRevObj );
			}
		}
	}
	public String getStrCurVideoUrlString() {
		return strCurVideoUrlString;
	}
	/**
	 * Kept only in memory on the singleton; it is not persisted.
	 */
	public void setStrCurVideoUrlString(String strCurVideoUrlString) {
		this.strCurVideoUrlString = strCurVideoUrlString;
	}
	public List<ArticalRevObj> getArticalRevList(){
		return eduRevList;
	}
	
	
	List <ArticalObj> eduFocusList;
	/**
	 * Parses the same keys as setEduList but never sets video1_long on these objects.
	 */
	public void setEduFocusList(JSONObject aJsonObject){
		eduFocusList= new ArrayList<ArticalObj> ();
	    		JSONArray hJsonArray = aJsonObject.optJSONArray("res");
	    		if(hJsonArray == null ){

	    		}else{
	        			for( int i = 0 ;i < hJsonArray.length(); i ++ ){
	        				JSONObject tmpJsonObject = hJsonArray.optJSONObject(i) ;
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
	        				eduFocusList.add(articalObj);
	        			}
	        			
	    		}
			
		}
		public List<ArticalObj> getEduFocusList(){
			return eduFocusList;
		}

}
