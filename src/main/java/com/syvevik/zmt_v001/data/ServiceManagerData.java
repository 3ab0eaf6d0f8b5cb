/*
 * Collects service-manager state that screens share through one instance: the article list from
 * the server, the record type and values being filled in, and the request parameters for saving a
 * record or a tj record. Screens set the record type, toggle selected codes, store body-sign
 * values and tj fields, then call setSerManAddRecordData or setTaiJiaoMaps. Those builders check
 * the stored state and return "1" once the parameter map is built, a prompt string when a value is
 * missing, or the code 500006 when BaseData holds no oauth token. The parameter-map getters read
 * what the last builder call produced.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.vo.SerManArticalObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceManagerData {

	private String TAG = "ServiceManagerData";
	private static Context mContext;
	public static ServiceManagerData serviceManagerData;
	private List<SerManArticalObj> sManArticalList;	//全部文章信息
	Map<String, String> serManAddRecordMap;	//保存记录上传信息
	private Map<String, String> serManAddTjRecordMap; //保存胎教记录上传信息
	private String eatCacheData;	//存放当前状态
	/**
	 * Defaults to 1; setCurAddRecordType maps four names to 1 to 4, and the value is sent as the
	 * type parameter.
	 */
	private int curRecordType = 1;	//保存要提交的记录类型
	private Map<String, String> bodyMap = new HashMap<String, String>();	//保存体征记录集合
	/**
	 * Kept in insertion order; the same code can be added twice, and remove drops only its first
	 * occurrence.
	 */
	private List<String> curSeleEatList = new ArrayList<String>();	//保存选中要提交的集合：C***
	
	//日历list
	private String tjDateString;	//保存胎教选择的日历
	private String tjXingShiString;	//保存胎教形式
	private String tjTaiDongString;	//保存胎动时间
	private String tjNumString;	//保存胎动次数
	private String tjLongString;	//保存胎动时长
	private String tjShiJianString;	//保存胎教时间
	
	/**
	 * Every construction overwrites the shared static context; getInsSerManData creates the
	 * instance once.
	 */
	public ServiceManagerData(Context mcontext) {
        mContext = mcontext;
    }
	
	//单例
    public static final ServiceManagerData getInsSerManData(Context context) {
    	// 第一次判空，提出来一次判断serviceManagerData是否为null，提高效率
    	if (serviceManagerData == null) {
    		synchronized (ServiceManagerData.class) {
    			if (serviceManagerData == null) {
    				serviceManagerData = new ServiceManagerData(context);
    			}
    		}
    	}
		return serviceManagerData;
	}
    
    //服管集合
    public void queryResultList(JSONArray jArray){
    	// Replaced on each call, so a null array leaves an empty list.
    	sManArticalList = new ArrayList<SerManArticalObj>();
    	sManArticalList.clear();	//添加前先清空
		if (jArray != null) {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject tmpJsonObject = jArray.optJSONObject(i);
				SerManArticalObj smArticalObj = new SerManArticalObj();
				smArticalObj.setId(tmpJsonObject.optString("id"));
				smArticalObj.setArinfo(tmpJsonObject.optString("arinfo"));
				smArticalObj.setShorttitle(tmpJsonObject.optString("shorttitle"));
				smArticalObj.setTitle(tmpJsonObject.optString("title"));
				smArticalObj.setTypeid(tmpJsonObject.optString("typeid"));
				smArticalObj.setComplete_num(tmpJsonObject.optString("complete_num"));
				smArticalObj.setCompleted(tmpJsonObject.optString("completed"));
				sManArticalList.add(smArticalObj);
			}
		}
    }
    
    //获取服管List
    public List<SerManArticalObj> getSerManArticalList(){
    	// Returns null until queryResultList has run once.
    	if (sManArticalList != null) {
    		return sManArticalList;
		}else{
			return null;
		}
    }
    
    //保存服务管家记录类型
    public void setCurAddRecordType(String typeName){
    	// The body-sign values stay, as the body form keeps showing them. An unknown name leaves
    	// the type unchanged.
    	if ("饮食".equals(typeName)) {
    		curRecordType = 1;
		}else if ("运动".equals(typeName)) {
			curRecordType = 2;
		}else if ("情绪".equals(typeName)) {
			curRecordType = 3;
		}else if ("体症".equals(typeName)) {
			curRecordType = 4;
		}
    }
    
  //获取服务管家记录类型
    public int getCurAddRecordType(){
    	return curRecordType;
    }
    
    //保存要提交的记录数据
    public void setEatMapParams(String reEatData){
    	eatCacheData = reEatData;
    }
    
  //保存当前选择要提交的集合
    public void setCurEatList(String strCode, boolean isAdd){
    	// true adds the code at the end, false removes it; removing a code that is not there
    	// changes nothing.
    	if (isAdd) {
    		curSeleEatList.add(strCode);
    	}else if(!isAdd){
    		curSeleEatList.remove(strCode); 
    	}
    }
    
    //保存当前选择要提交的C*集合
    public List<String> getCurSeleEatList(){
    	return curSeleEatList;
    }
    
  //保存当前选择要提交的集合转换成字符串
    public String getCurEatList(){
    	// Joins the codes with commas and no spaces, so ["a", "b"] gives "a,b"; an empty selection
    	// gives the empty string, which the builders treat as nothing chosen.
    	if (curSeleEatList != null) {
        	StringBuffer eatBuffer = new StringBuffer();
        	int csLen = curSeleEatList.size();
			for (int i = 0; i < csLen; i++) {
				if (i != 0) {
					// Every element after the first gets a leading comma, so no comma is left at
					// either end.
					eatBuffer.append("," + curSeleEatList.get(i));
				}else{
					eatBuffer.append(curSeleEatList.get(i));
				}
		    }
			return eatBuffer.toString();
		}
    	return "";
    }
    
    //存储数据退出时清空
    public void clearCurData(){
    	// Only the record map and the selection are emptied; bodyMap, eatCacheData, curRecordType
    	// and the tj fields keep their values.
    	if (serManAddRecordMap != null) {
    		serManAddRecordMap.clear();
		}
    	if (curSeleEatList != null) {
    		curSeleEatList.clear();
    	}
    }
    
    //体征记录  体重 胎动次数 症状 描述
    public void setBodyMapParams(int name, String value){
    	
    	// Codes 1 to 4 pick weight, fetal_movement_num, symptom and remark; other codes are
    	// ignored, and a repeated code overwrites its earlier value.
    	switch (name) {
		case 1:
			bodyMap.put("weight", value);
			break;
		case 2:
			bodyMap.put("fetal_movement_num", value);
			break;
		case 3:
			bodyMap.put("symptom", value);
			break;
		case 4:
			bodyMap.put("remark", value);
			break;

		default:
			break;
		}
    }
    
  //提交饮食，运动，情绪，体征
    public String setSerManAddRecordData(int pos){
    	// A new map on each call, so when a check fails getSerManAddRecordParams returns an empty
    	// map rather than the previous request.
    	serManAddRecordMap = new HashMap<String, String>();
    	switch (pos) {
		// Cases 1 and 3 send the comma-joined selection as test_ids; case 2 sends the string saved
		// by setEatMapParams instead.
		case 1:
			if (TextUtils.isEmpty(getCurEatList())) {
				return "请选择想要添加的数据";
			}else if(TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){ //判断oauth_token是否存在
				return "500006";
			}else{
				serManAddRecordMap.put("client_id", "wismom_an_main");
				serManAddRecordMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext));
				serManAddRecordMap.put("devicetype", "andr");
				// type comes from curRecordType, not from pos, so pos 2 with record type 1 still
				// sends type 1.
				serManAddRecordMap.put("type", curRecordType+"");
				serManAddRecordMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				serManAddRecordMap.put("test_ids", getCurEatList());
			}
			return "1";
		case 2:	//运动
			if (TextUtils.isEmpty(eatCacheData)) {
				return "请选择想要添加的记录数据";
			}else if(TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){ //判断oauth_token是否存在
				return "500006";
			}else{
				serManAddRecordMap.put("client_id", "wismom_an_main");
				serManAddRecordMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext));
				serManAddRecordMap.put("devicetype", "andr");
				serManAddRecordMap.put("type", curRecordType+"");
				serManAddRecordMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				serManAddRecordMap.put("test_ids", eatCacheData);
			}
			return "1";
		case 3:	//情绪
			if (TextUtils.isEmpty(getCurEatList())) {
				return "请选择想要添加的记录数据";
			}else if(TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){ //判断oauth_token是否存在
				return "500006";
			}else{
				serManAddRecordMap.put("client_id", "wismom_an_main");
				serManAddRecordMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext));
				serManAddRecordMap.put("devicetype", "andr");
				serManAddRecordMap.put("type", curRecordType+"");
				serManAddRecordMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				serManAddRecordMap.put("test_ids", getCurEatList());
			}
			return "1";
		case 4:
			// Checked in the order weight, fetal movement count, symptom, remark; the first empty
			// value returns its prompt.
			if (TextUtils.isEmpty(bodyMap.get("weight"))) {
				return "请选择体重";
			}else if(TextUtils.isEmpty(bodyMap.get("fetal_movement_num"))){
				return "请选择胎动次数";
			}else if(TextUtils.isEmpty(bodyMap.get("symptom"))){
				return "请选择症状";
			}else if(TextUtils.isEmpty(bodyMap.get("remark"))){
				return "请描述";
			}else{
				serManAddRecordMap.put("client_id", "wismom_an_main");
				serManAddRecordMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext));
				serManAddRecordMap.put("devicetype", "andr");
				serManAddRecordMap.put("type", curRecordType+"");
				serManAddRecordMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				serManAddRecordMap.put("weight", bodyMap.get("weight"));
				serManAddRecordMap.put("fetal_movement_num", bodyMap.get("fetal_movement_num"));
				serManAddRecordMap.put("symptom", bodyMap.get("symptom"));
				serManAddRecordMap.put("remark", bodyMap.get("remark"));
			}
			return "1";
		default:
			break;
		}
    	// Any pos outside 1 to 4 returns the empty string and leaves the new map empty.
    	return "";
    }
    
  //提交请求保存服务管家记录  传递的参数
    public Map<String, String> getSerManAddRecordParams(){
    	// Logs only the parameter names, or null when no record has been built yet.
    	Log.i(TAG, "getSerManAddRecordParams="+(serManAddRecordMap != null ? serManAddRecordMap.keySet() : null));
    	return serManAddRecordMap;
    }
    
  //当前日历
    public String getTjDateString() {
		return tjDateString;
	}

	public void setTjDateString(String tjDateString) {
		this.tjDateString = tjDateString;
	}

	public String getTjXingShiString() {
		return tjXingShiString;
	}

	public void setTjXingShiString(String tjXingShiString) {
		this.tjXingShiString = tjXingShiString;
	}

	public String getTjTaiDongString() {
		return tjTaiDongString;
	}

	public void setTjTaiDongString(String tjTaiDongString) {
		this.tjTaiDongString = tjTaiDongString;
	}

	public String getTjNumString() {
		return tjNumString;
	}

	public void setTjNumString(String tjNumString) {
		this.tjNumString = tjNumString;
	}

	public String getTjLongString() {
		return tjLongString;
	}

	public void setTjLongString(String tjLongString) {
		this.tjLongString = tjLongString;
	}

	public String getTjShiJianString() {
		return tjShiJianString;
	}

	public void setTjShiJianString(String tjShiJianString) {
		this.tjShiJianString = tjShiJianString;
	}

	//提交请求保存胎教记录
    public String setTaiJiaoMaps(){
    	// A new map on each call, so a failed check leaves getTaiJiaoMaps an empty map.
    	serManAddTjRecordMap = new HashMap<String, String>();
    	String resultString = "";
    	// The form choice reuses curSeleEatList, so it shares the selection with the record forms
    	// until clearCurData runs; the date is not checked and is sent as stored.
    	if (TextUtils.isEmpty(getCurEatList())) {
			resultString = "请选择胎教形式";
		}else if(TextUtils.isEmpty(getTjTaiDongString())){
			resultString = "请选择首次胎动时间";
		}else if(TextUtils.isEmpty(getTjNumString())){
			resultString = "请选择胎动次数";
		}else if(TextUtils.isEmpty(getTjLongString())){
			resultString = "请选择胎动时长";
		}else if(TextUtils.isEmpty(getTjShiJianString())){
			resultString = "请选择胎教时间";
		}else{
			// The token is checked only after every field has passed, so missing fields are
			// reported first.
			if(TextUtils.isEmpty(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){ //判断oauth_token是否存在
				return "500006";
			}else{
				serManAddTjRecordMap.put("client_id", "wismom_an_main");
				serManAddTjRecordMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext));
				serManAddTjRecordMap.put("devicetype", "andr");
				serManAddTjRecordMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
				serManAddTjRecordMap.put("date", getTjDateString());
				serManAddTjRecordMap.put("xingshi", getCurEatList()); //形式
				serManAddTjRecordMap.put("taidong", getTjTaiDongString()); //首次胎动时间
				serManAddTjRecordMap.put("num", getTjNumString()); //胎动次数
				serManAddTjRecordMap.put("long", getTjLongString()); //胎动时长
				serManAddTjRecordMap.put("shijian", getTjShiJianString()); //胎教时间
			}
			 return "1";
		}
    	// Reached only when a field check failed, carrying its prompt.
    	return resultString;
    }
    
//提交请求保存胎教记录  传递的参数
    public Map<String, String> getTaiJiaoMaps(){
    	 // Logs the parameter names; the map exists only after setTaiJiaoMaps has run.
    	 Log.i(TAG , serManAddTjRecordMap.keySet().toString());
    	return serManAddTjRecordMap;
    }
}
