/*
 * Persists login, profile, location, rule and daily-marker values for the app in one private
 * SharedPreferences file named "zmt_v1", reached through a single instance. Each getter reads the
 * file directly with a fixed default, and most setters write through one shared static editor and
 * call commit, which writes to disk before returning. getSingleInsBaseData must run with a Context
 * before any accessor, because it opens the preferences and editor. clearLocal wipes the file but
 * first saves a chosen set of keys and writes them back, so those values survive a logout.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BaseData {

	static BaseData baseData;


	static SharedPreferences spfPreferences;
	static SharedPreferences.Editor spfEditor;

	/**
	 * Only the first call creates the instance and opens the preferences; later calls return that
	 * instance and ignore their Context argument.
	 */
	public static BaseData getSingleInsBaseData(Context context) {
		if(baseData == null){
			synchronized (BaseData.class) {
				baseData = new BaseData();
				spfPreferences = context
						.getSharedPreferences("zmt_v1", Context.MODE_PRIVATE);
				spfEditor = spfPreferences.edit();
			}
		}
		return baseData;
	}

	String strLoginOpenId;

	
	String TAG = "BaseData";

	public String getStrCurCid(){
		// Each string getter returns its default, here "", when the key has never been written or
		// was removed by clearLocal.
		return  spfPreferences.getString("zmt_cid", "");
	}
	public void setStrCurCid(String strCurCid){
		spfEditor.putString("zmt_cid", strCurCid).commit();
	}

	/**
	 * strTime is only logged; only the token itself is stored.
	 */
	public void setStrCurOauth(String strOauth,String strTime){
		Log.e(TAG, "set zmt_oauth,strTime="+strTime);
		spfEditor.putString("zmt_oauth", strOauth).commit();
	}
	public String getStrCurOauth(){
		return  spfPreferences.getString("zmt_oauth", "");
	}
	
	public String getPredaysString(){
		return  spfPreferences.getString("pre_days", "");
	}
	public void setPredaysString(String predaysString){
		spfEditor.putString("pre_days", predaysString).commit();
	}
	
	String predaysString;

	public String getUserNickName(){
		return  spfPreferences.getString("base_unickname", "");
	}
	public void setUserNickName(String userNickName){
		spfEditor.putString("base_unickname", userNickName).commit();
	}

	public String getUserZmd(){
		return  spfPreferences.getString("base_zmd", "");
	}
	public void setUserZmd(String userZmd){
		spfEditor.putString("base_zmd", userZmd).commit();
	}

	public String getUserHeadUrl(){
		return  spfPreferences.getString("base_uheadurl", "");
	}
	public void setUserHeadUrl(String userHeadUrl){
		spfEditor.putString("base_uheadurl", userHeadUrl).commit();
	}

	public String getUserHeight(){
		// "160" is the default when no height is stored, so callers never receive an empty height.
		return  spfPreferences.getString("base_uheight", "160");
	}
	public void setUserHeight(String userHeight){
		spfEditor.putString("base_uheight", userHeight).commit();
	}
	public String getUserWeight(){
		// "50.0" is the default weight, kept as a string like the other profile values.
		return  spfPreferences.getString("base_uweight", "50.0");
	}
	public void setUserWeight(String userWeight){
		spfEditor.putString("base_uweight", userWeight).commit();
	}
	public String getUserRegDate(){
		return  spfPreferences.getString("base_uregdate", "");
	}
	public void setUserRegDate(String userRegDate){
		spfEditor.putString("base_uregdate", userRegDate).commit();
	}
	public String getUserAddresss(){
		return  spfPreferences.getString("base_uaddress", "");
	}
	public void setUserAddresss(String userAddresss){
		spfEditor.putString("base_uaddress", userAddresss).commit();
	}
	public String getUserRealName(){
		return  spfPreferences.getString("base_urealname", "");
	}
	public void setUserRealName(String userRealName){
		spfEditor.putString("base_urealname", userRealName).commit();
	}
	public String getUserPhone(){
		return  spfPreferences.getString("base_uphone", "");
	}
	public void setUserPhone(String userPhone){
		spfEditor.putString("base_uphone", userPhone).commit();
	}
	public String getUserCardType(){
		return  spfPreferences.getString("base_ucardtype", "");
	}
	public void setUserCardType(String userCardType){
		spfEditor.putString("base_ucardtype", userCardType).commit();
	}
	public String getUserCardLast(){
		return  spfPreferences.getString("base_ucardlast", "");
	}
	public void setUserCardLast(String userCardLast){
		spfEditor.putString("base_ucardlast", userCardLast).commit();
	}
	public String getUserCardEndDate(){
		return  spfPreferences.getString("base_ucardenddate", "");
	}
	public void setUserCardEndDate(String userCardEndDate){
		spfEditor.putString("base_ucardenddate", userCardEndDate).commit();
	}
	public String getUserClassRoom(){
		return  spfPreferences.getString("base_uclassroom", "");
	}
	public void setUserClassRoom(String userClassRoom){
		spfEditor.putString("base_uclassroom", userClassRoom).commit();
	}
	public boolean isBindCrad(){
		return  spfPreferences.getBoolean("base_isBindCard", false);
	}
	public void setBindCrad(boolean isBindCrad){
		spfEditor.putBoolean("base_isBindCard", isBindCrad).commit();
	}

	
	/**
	 * The values are read before the clear because the getters return only defaults afterwards.
	 * Defaults are written back as real values: if no height was stored, getUserHeight returns
	 * "160" and that value is then saved. A rule that was never set is likewise saved as "0".
	 */
	public void clearLocal(){
		boolean isShowYinDao = isShowYinDaoPage();
		String setPreDateString = getPredaysString();
		String setHeightString = getUserHeight();
		String setWeightString = getUserWeight();
		String setnewCidString = getCliendIdString();
		// The bean rules are loaded only at start, so they outlive a logout.
		String[] setRules = new String[ZmtConfig.ZMT_RULE.length];
		for (int i = 0; i < setRules.length; i++)
			setRules[i] = getZmtRule(ZmtConfig.ZMT_RULE[i]);
		// Clearing through the shared editor also drops any edits still pending on it, not only
		// committed ones.
		spfEditor.clear().commit();
		for (int i = 0; i < setRules.length; i++)
			setZmtRule(ZmtConfig.ZMT_RULE[i], setRules[i]);
		setShowYinDaoPage(isShowYinDao);
		setPredaysString(setPreDateString);
		setUserHeight(setHeightString);
		setUserWeight(setWeightString);
		setCliendIdString(setnewCidString);
		Log.i(TAG, "setPreDateString="+setPreDateString+",setHeightString="+setHeightString+",setWeightString="+setWeightString);
	}
	
	
	String appTime;
	String appKidString;
	String cliendIdString;
	boolean isWxLoginReq = false;
	public String getAppTime(){
	return  spfPreferences.getString("base_time", "");
	}
	public String getAppKidString(){
		return  spfPreferences.getString("base_appkid", "");
	}
	/**
	 * The app kid is stored only while none is stored, so later calls never overwrite it. The time
	 * is replaced, and the oauth token is reset to "", when no time is stored or strTime differs.
	 * For example, stored "A" with strTime "B" stores "B" and empties the token, while "A" again
	 * changes nothing. A null strTime throws NullPointerException once a time is stored.
	 */
	public void setAppKidString( String appKidString,final String strTime ){
		Log.e(TAG, "appkid="+appKidString);
		if("".equals(getAppKidString())){
			spfEditor.putString("base_appkid", appKidString).commit();
			Log.e(TAG, "base_appkid="+getAppTime());
		}
		if("".equals(getAppTime()) || !strTime.equals(getAppTime())){
			spfEditor.putString("base_time", strTime).commit();
			spfEditor.putString("zmt_oauth", "").commit();
		}
	}
	public String getCliendIdString(){
		return spfPreferences.getString("base_cid","");
	}
	public void setCliendIdString(String cliendIdString){
		Log.e(TAG, "cliendIdString="+cliendIdString);

		spfEditor.putString("base_cid", cliendIdString).commit();
	}

	/**
	 * This flag lives only in the singleton's memory. It is not written to preferences, so it
	 * resets when the process restarts.
	 */
	public boolean isWxLoginReq() {
		return isWxLoginReq;
	}
	public void setWxLoginReq(boolean isWxLoginReq) {
		this.isWxLoginReq = isWxLoginReq;
	}

	public String getStrUserName(){
		return  spfPreferences.getString("base_uid", "");
	}
	public String getStrUserPwd(){
		return  spfPreferences.getString("base_upwd", "");
	}
	String strUserName;
	String strUserPwd;
	public String getStrLoginOpenId(){
		return  spfPreferences.getString("base_openid", "");
	}
	public int getLoginType(){
		return  spfPreferences.getInt("base_logtype", -1);
	}
	/**
	 * Type 0 stores the user id and password. Any other type stores the open id instead. The puts
	 * without commit are written by the final commit on the same editor. Keys saved for the other
	 * login type are left in place.
	 */
	public void setLoginType(int loginType, String uid ,String upwd ,String openid){
		if(loginType == 0){
			spfEditor.putString("base_upwd",  upwd);
			spfEditor.putString("base_uid",  uid);
		}else{
			spfEditor.putString("base_openid", openid);
		}
		spfEditor.putInt("base_logtype", loginType).commit();
	}

	public String getPreDayNum(){
		return  spfPreferences.getString("base_pre_daynum", "0");
	}
	public void setPreDayNum(String preDayNum){
		spfEditor.putString("base_pre_daynum", preDayNum).commit();
	}

	

	String preDayNum;
	boolean isBindCrad = false;
	int loginType = 0;
	boolean isShowYinDaoPage;

	String userCardType,userCardLast,userCardEndDate;
	String userClassRoom;

	String userRealName,userPhone,userAddresss,userRegDate,userHeight,userWeight,userNickName,userHeadUrl,userZmd;
	public String getStrWebSecret(){
		return  spfPreferences.getString("base_web_secret", "");
	}
	public void setStrWebSecret(String strWebSecret){
		Log.e(TAG, "set strWebSecret");
		spfEditor.putString("base_web_secret", strWebSecret).commit();
	}
	String strWebSecret;
	public boolean isShowYinDaoPage(){
		return  spfPreferences.getBoolean("base_isshowyindao_page", false);
	}
	public void setShowYinDaoPage(boolean isShowYinDaoPage){
		spfEditor.putBoolean("base_isshowyindao_page", isShowYinDaoPage).commit();
	}

	String strProvince,strArea,strQu;

	public String getStrProvince(){
		return  spfPreferences.getString("base_province", "");
	}
	/**
	 * The three parts are joined with tabs into one value that getStrProvince returns unsplit. A
	 * null part is stored as the text "null".
	 */
	public void setStrProvince(String strProvince,String strArea,String strQu){
		spfEditor.putString("base_province", strProvince+"\t"+strArea+"\t"+strQu).commit();
	}
	/**
	 * The three codes are chained on one editor and written by a single commit.
	 */
	public void setStrProvinceCode(String strProvCode,String strAreaCode,String strQuCode){
		spfEditor.putString("code_province", strProvCode).
		putString("code_area", strAreaCode).
		putString("code_qu", strQuCode).commit();
	}
	/**
	 * Returns a new map keyed by the same preference keys, with "" for any code not stored.
	 */
	public Map<String ,String> getStrProvinceCode(){
		Map<String ,String> params = new HashMap<String, String>();
		params.put("code_province", spfPreferences.getString("code_province", ""));
		params.put("code_area", spfPreferences.getString("code_area", ""));
		params.put("code_qu", spfPreferences.getString("code_qu", ""));
		return  params;
	}
	
	/**
	 * Saves draft address fields under "addtmp_" keys in one commit; getAddAddressInfo reads them
	 * back.
	 */
	public void setAddAddressInfo(String strName,String strDeta,String strZip,String strPhone){
		spfEditor.putString("addtmp_name", strName).
		putString("addtmp_details", strDeta).
		putString("addtmp_zipcode", strZip).
		putString("addtmp_phone", strPhone).commit();
	}
	public Map<String ,String> getAddAddressInfo(){
		Map<String ,String> params = new HashMap<String, String>();
		params.put("addtmp_name", spfPreferences.getString("addtmp_name", ""));
		params.put("addtmp_details", spfPreferences.getString("addtmp_details", ""));
		params.put("addtmp_zipcode", spfPreferences.getString("addtmp_zipcode", ""));
		params.put("addtmp_phone", spfPreferences.getString("addtmp_phone", ""));
		return  params;
	}


	/**
	 * Returns true only the first time a given today string is seen, and records it. For example,
	 * stored "d1" and today "d2" stores "d2" and returns true, and a second call with "d2" returns
	 * false. The comparison is exact string equality, so callers must use one date format.
	 */
	public boolean getTodayFirstStart(String  today){
		if(spfPreferences.getString("everyday_start", "").equals(today)){
			return false;
		}
		spfEditor.putString("everyday_start", today).commit();
		return true;
	}
	
	/**
	 * Each rule's name is used directly as its preference key. clearLocal restores the names
	 * listed in ZmtConfig.ZMT_RULE.
	 */
	public void setZmtRule(String strName,String strContent){
		spfEditor.putString(strName, strContent).commit();
	}
	/**
	 * "0" is returned for a rule that was never stored.
	 */
	public String getZmtRule(String strNa){
		return spfPreferences.getString(strNa, "0");
	}
	
	/**
	 * type indexes ZmtConfig.SERVICE_ADDRECORD_NAMES and gives a separate once-per-day marker for
	 * each record type, working like getTodayFirstStart. An index outside that array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean getTdFirCommitRecord(String  today,int type){
		if(spfPreferences.getString(ZmtConfig.SERVICE_ADDRECORD_NAMES[type], "").equals(today)){
			return false;
		}
		spfEditor.putString(ZmtConfig.SERVICE_ADDRECORD_NAMES[type], today).commit();
		return true;
	}
}
