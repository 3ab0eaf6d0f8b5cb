/*
 * Keeps a process-wide UserData singleton that parses server login and refresh replies into a
 * UserInfo, with an optional CardInfo, and copies selected fields into the BaseData singleton.
 * queryLoginResult reads fields under a nested "user_info" object, while queryRefreshUserD reads
 * them at the top level. Both build a fresh UserInfo, store it on the singleton, push values to
 * BaseData and end with saveUserBaseInfo for the nickname. The static context captured at
 * construction is what every BaseData and singleton lookup here uses. Plain holders also keep the
 * event list toggle, the selected event object and a province, city and district triple.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.util.Log;

import com.syvevik.zmt_v001.vo.CardInfo;
import com.syvevik.zmt_v001.vo.MyEventObj;
import com.syvevik.zmt_v001.vo.UserInfo;

import org.json.JSONObject;

/**
 * 用户数据存储
 * */
public class UserData {
	/**
	 * Static, so each UserData constructed replaces the context that every instance passes to
	 * BaseData and getInstanceUserData.
	 */
	private static Context mContext;//用于存储上下文信息
	static UserData userData;//用于存储这个对象
	
	/**
	 * Defaults to 1 until a caller sets it; nothing in this class reads it besides the getter.
	 */
	private int myEventOpenType = 1;
	private MyEventObj mEventObj;//用户创建的活动对象
	
	private String strProvince;//省
	private String strArea;//市
	private String strQu;//区
	
	private UserInfo userInfo;//用户个人信息

	/**
	 * Taken from the runtime class, so a subclass would log under its own name.
	 */
	private String TAG=getClass().getSimpleName();
	
	/**
	 * Double-checked creation: only the first call's context reaches the constructor, and later
	 * calls return the same object whatever context they pass.
	 */
	public static final UserData getInstanceUserData(Context context){
		if(userData==null){
			synchronized(UserData.class){
				if(userData==null){
					
					userData=new UserData(context);
					
				}
			}
		}
		return userData;
	}
	/**
	 * Public, so instances can exist beside the singleton; the parse methods still write their
	 * UserInfo to the singleton, not to this object.
	 */
	public UserData(Context context){
		mContext=context;
	}
	
	
	/**
	 * With isReg true the reply is treated as a registration: the card is cleared and BaseData's
	 * bind flag is set false. Otherwise a "cardinfo" object sets the flag true and fills the card,
	 * and a login reply without it leaves the flag as it was.
	 */
	public void queryLoginResult(JSONObject jsonObject,boolean isReg){
		
		JSONObject jsonResult;
		
		// The reply must hold a "user_info" object: optJSONObject returns null when the key is
		// absent or not an object, and the first optString below would then throw
		// NullPointerException.
		jsonResult=jsonObject.optJSONObject("user_info");
		
		//存储用户信息
		UserInfo uinfo=new UserInfo();

		// optString yields an empty string for a missing key, so absent fields become "" rather
		// than null.
		uinfo.setUserid_mod(jsonResult.optString("userid_mod"));
		uinfo.setFace(jsonResult.optString("face"));
		uinfo.setSex(jsonResult.optString("sex"));
		uinfo.setWeight(jsonResult.optString("weight"));
		uinfo.setJoinip(jsonResult.optString("joinip"));
		uinfo.setExptime(jsonResult.optString("exptime"));
		uinfo.setJoin_date(jsonResult.optString("join_date"));
		uinfo.setAndr_cid(jsonResult.optString("andr_cid"));
		uinfo.setUserid(jsonResult.optString("userid"));
		uinfo.setThreeidvalue(jsonResult.optString("threeidvalue"));
		uinfo.setRank(jsonResult.optString("rank"));
		uinfo.setHeight(jsonResult.optString("height"));
		uinfo.setScores(jsonResult.optString("scores"));
		uinfo.setLogintime(jsonResult.optString("logintime"));
		uinfo.setCheckmail(jsonResult.optString("checkmail"));
		uinfo.setBirth_status(jsonResult.optString("birth_status"));
		uinfo.setMoney(jsonResult.optString("money"));
		uinfo.setSafeanswer(jsonResult.optString("safeanswer"));
		uinfo.setSpacesta(jsonResult.optString("spacesta"));
		uinfo.setPush_message(jsonResult.optString("push_message"));
		uinfo.setBirth_date(jsonResult.optString("birth_date"));
		uinfo.setUname(jsonResult.optString("uname"));
		uinfo.setFromdevice(jsonResult.optString("threeid"));
		uinfo.setUptime(jsonResult.optString("uptime"));
		uinfo.setThreeid(jsonResult.optString("threeid"));
		uinfo.setMtype(jsonResult.optString("mtype"));
		uinfo.setMatt(jsonResult.optString("matt"));
		uinfo.setSafequestion(jsonResult.optString("safequestion"));
		
		
		
		if(isReg){
			uinfo.setCardinfo(null);
			BaseData.getSingleInsBaseData(mContext).setBindCrad(false);
		}else{
		
			if(jsonResult.optJSONObject("cardinfo")!=null){
				
				// Each field below fetches the nested object again by key; jsonResult is not
				// changed here, so every call sees the same card object.
				Log.i(TAG, "card info="+jsonResult.optJSONObject("cardinfo").toString());
				
				CardInfo cInfo=new CardInfo();
				
				BaseData.getSingleInsBaseData(mContext).setBindCrad(true);
				
				cInfo.setEndtime(jsonResult.optJSONObject("cardinfo").optString("endtime"));
				cInfo.setCardtype(jsonResult.optJSONObject("cardinfo").optString("cardtype"));
				cInfo.setTemplet(jsonResult.optJSONObject("cardinfo").optString("templet"));
				cInfo.setShop(jsonResult.optJSONObject("cardinfo").optString("shop"));
				cInfo.setBegintime(jsonResult.optJSONObject("cardinfo").optString("begintime"));
				cInfo.setTel(jsonResult.optJSONObject("cardinfo").optString("tel"));
				cInfo.setBund_mid(jsonResult.optJSONObject("cardinfo").optString("bund_mid"));
				cInfo.setAid(jsonResult.optJSONObject("cardinfo").optString("aid"));
				cInfo.setCardtype_str(jsonResult.optJSONObject("cardinfo").optString("cardtype_str"));
				cInfo.setRemainder(jsonResult.optJSONObject("cardinfo").optString("remainder"));
				cInfo.setTitle(jsonResult.optJSONObject("cardinfo").optString("title"));
				cInfo.setNum(jsonResult.optJSONObject("cardinfo").optString("num"));
				cInfo.setRedirecturl(jsonResult.optJSONObject("cardinfo").optString("redirecturl"));
				cInfo.setTypeid(jsonResult.optJSONObject("cardinfo").optString("typeid"));
				cInfo.setUserip(jsonResult.optJSONObject("cardinfo").optString("userip"));
				cInfo.setShop_str(jsonResult.optJSONObject("cardinfo").optString("shop_str"));
				
				uinfo.setCardinfo(cInfo);
				
				 
				// Contact number, title, type label, number, remainder and shop label of the card
				// are also written to BaseData through the matching setters.
				BaseData.getSingleInsBaseData(mContext).setUserPhone(jsonResult.optJSONObject("cardinfo").optString("tel"));
				BaseData.getSingleInsBaseData(mContext).setUserRealName(jsonResult.optJSONObject("cardinfo").optString("title"));
				BaseData.getSingleInsBaseData(mContext).setUserCardType(jsonResult.optJSONObject("cardinfo").optString("cardtype_str"));
				BaseData.getSingleInsBaseData(mContext).setUserCardLast(jsonResult.optJSONObject("cardinfo").optString("num"));
				BaseData.getSingleInsBaseData(mContext).setUserCardEndDate(jsonResult.optJSONObject("cardinfo").optString("remainder"));
				BaseData.getSingleInsBaseData(mContext).setUserClassRoom(jsonResult.optJSONObject("cardinfo").optString("shop_str"));
				
			}
			
		}
		
		// Read after the branch, so login and registration replies both store the token fields,
		// with or without a card.
		uinfo.setExpires(jsonResult.optString("expires"));
		uinfo.setClient_id(jsonResult.optString("client_id"));
		uinfo.setOauth_token(jsonResult.optString("oauth_token"));
		
		// Stored before the reads below, which fetch uname, money, height and weight back from the
		// singleton's UserInfo.
		getInstanceUserData(mContext).setUserInfo(uinfo);

		BaseData.getSingleInsBaseData(mContext).setUserNickName(getInstanceUserData(mContext).getUserInfo().getUname());
		BaseData.getSingleInsBaseData(mContext).setUserZmd(getInstanceUserData(mContext).getUserInfo().getMoney());
		BaseData.getSingleInsBaseData(mContext).setUserHeight(getInstanceUserData(mContext).getUserInfo().getHeight());
		BaseData.getSingleInsBaseData(mContext).setUserWeight(getInstanceUserData(mContext).getUserInfo().getWeight());
    	
    	BaseData.getSingleInsBaseData(mContext).setPredaysString(jsonResult.optString("birth_date").toString());
    	
    	BaseData.getSingleInsBaseData(mContext).setUserRegDate(jsonResult.optString("join_date").toString());
    	
    	// Writes money to BaseData a second time from the raw field, replacing the value set from
    	// the UserInfo above, which holds the same string.
    	BaseData.getSingleInsBaseData(mContext).setUserZmd(jsonResult.optString("money").toString());
    	
    	Log.i(TAG, "---"+jsonResult.optString("pregnant_days").toString());
    	
    	// pregnant_days is passed on as a string with no parsing; a missing key gives "".
    	BaseData.getSingleInsBaseData(mContext).setPreDayNum(jsonResult.optString("pregnant_days").toString());
    			
		BaseData.getSingleInsBaseData(mContext).setUserHeadUrl(jsonResult.optString("face_pic").toString());
		
		
		// Runs last, so its nickname write replaces the one made from the UserInfo; here both read
		// "uname" from the same object.
		saveUserBaseInfo(jsonResult);
		
	}
	
	
	/**
	 * Parses a refresh reply whose fields sit at the top level, not under "user_info". The stored
	 * user info is replaced by every reply, with or without "cardinfo".
	 */
	public void queryRefreshUserD(JSONObject jsonResult){

		
		//存储用户信息
		UserInfo uinfo=new UserInfo();
		
		// The reply's "face_pic" fills the face field, and "userid" fills the user name rather
		// than "uname".
		uinfo.setFace(jsonResult.optString("face_pic"));
		uinfo.setSex(jsonResult.optString("sex"));
		uinfo.setWeight(jsonResult.optString("weight"));
		uinfo.setHeight(jsonResult.optString("height"));
		uinfo.setMoney(jsonResult.optString("money"));
		uinfo.setUname(jsonResult.optString("userid"));
		uinfo.setJoin_date(jsonResult.optString("join_date"));
		
		// Without "cardinfo" the bind flag in BaseData keeps its earlier value and the new
		// UserInfo carries no card.
		if(jsonResult.optJSONObject("cardinfo")!=null){
			
			Log.i(TAG, "card info="+jsonResult.optJSONObject("cardinfo").toString());
			
			CardInfo cInfo=new CardInfo();
			
			BaseData.getSingleInsBaseData(mContext).setBindCrad(true);
			
			cInfo.setCardtype(jsonResult.optJSONObject("cardinfo").optString("cardtype"));
			cInfo.setTel(jsonResult.optJSONObject("cardinfo").optString("tel"));
			cInfo.setAid(jsonResult.optJSONObject("cardinfo").optString("aid"));
			cInfo.setCardtype_str(jsonResult.optJSONObject("cardinfo").optString("cardtype_str"));
			cInfo.setRemainder(jsonResult.optJSONObject("cardinfo").optString("remainder"));
			cInfo.setTitle(jsonResult.optJSONObject("cardinfo").optString("title"));
			cInfo.setNum(jsonResult.optJSONObject("cardinfo").optString("num"));
			cInfo.setShop_str(jsonResult.optJSONObject("cardinfo").optString("shop_str"));
			
			uinfo.setCardinfo(cInfo);
			
			 
			BaseData.getSingleInsBaseData(mContext).setUserPhone(jsonResult.optJSONObject("cardinfo").optString("tel"));
			BaseData.getSingleInsBaseData(mContext).setUserRealName(jsonResult.optJSONObject("cardinfo").optString("title"));
			BaseData.getSingleInsBaseData(mContext).setUserCardType(jsonResult.optJSONObject("cardinfo").optString("cardtype_str"));
			BaseData.getSingleInsBaseData(mContext).setUserCardLast(jsonResult.optJSONObject("cardinfo").optString("num"));
			BaseData.getSingleInsBaseData(mContext).setUserCardEndDate(jsonResult.optJSONObject("cardinfo").optString("remainder"));
			BaseData.getSingleInsBaseData(mContext).setUserClassRoom(jsonResult.optJSONObject("cardinfo").optString("shop_str"));
			
			
			
			// The token fields are read only inside the card branch, so a reply without "cardinfo"
			// stores the user info without them.
			uinfo.setExpires(jsonResult.optString("expires"));
			uinfo.setClient_id(jsonResult.optString("client_id"));
			uinfo.setOauth_token(jsonResult.optString("oauth_token"));
			
		}
		// Replaces any UserInfo stored by login, so login-only fields not read here, such as
		// userid, are absent from the stored object.
		getInstanceUserData(mContext).setUserInfo(uinfo);
		
		BaseData.getSingleInsBaseData(mContext).setUserZmd(getInstanceUserData(mContext).getUserInfo().getMoney());
		BaseData.getSingleInsBaseData(mContext).setUserHeight(getInstanceUserData(mContext).getUserInfo().getHeight());
		BaseData.getSingleInsBaseData(mContext).setUserWeight(getInstanceUserData(mContext).getUserInfo().getWeight());
    	
    	BaseData.getSingleInsBaseData(mContext).setPredaysString(jsonResult.optString("birth_date").toString());
    	
    	BaseData.getSingleInsBaseData(mContext).setUserRegDate(jsonResult.optString("join_date").toString());
    	
    	BaseData.getSingleInsBaseData(mContext).setUserZmd(jsonResult.optString("money").toString());
    	
    	Log.i(TAG, "---"+jsonResult.optString("pregnant_days").toString());
    	
    	BaseData.getSingleInsBaseData(mContext).setPreDayNum(jsonResult.optString("pregnant_days").toString());
    			
		BaseData.getSingleInsBaseData(mContext).setUserHeadUrl(jsonResult.optString("face_pic").toString());
		
		
		// Reads the top-level "uname", so BaseData's nickname comes from that key while UserInfo's
		// name came from "userid"; this is the method's only nickname write.
		saveUserBaseInfo(jsonResult);
	}
	

	
	/**
	 * Saves only the nickname; callers pass the same object whose other fields they have already
	 * copied.
	 */
	private void saveUserBaseInfo(JSONObject uJsonObject){
		
		BaseData.getSingleInsBaseData(mContext).setUserNickName(uJsonObject.optString("uname").toString());
	}

	
	
	
	/***************
	 * 
	 * 用户界面中"我的创建",用户参与的活动的切换标志位
	 * 
	 * ****/
	public int getMyEventOpenType() {
		return myEventOpenType;
	}
	public void setMyEventOpenType(int myEventOpenType) {
		this.myEventOpenType = myEventOpenType;
	}
	
	
	/***************
	 * 
	 * 用于存储从用户曾经创建与参与的活动中点击条目时,传递的活动对象
	 * 
	 * ***/
	public MyEventObj getmEventObj() {
		return mEventObj;
	}
	public void setmEventObj(MyEventObj mEventObj) {
		this.mEventObj = mEventObj;
	}
	
	
	/************
	 * 
	 * 用户个人信息
	 * 
	 * ***/
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public String getStrProvince() {
		return strProvince;
	}
	public void setStrProvince(String strProvince) {
		this.strProvince = strProvince;
	}
	public String getStrArea() {
		return strArea;
	}
	public void setStrArea(String strArea) {
		this.strArea = strArea;
	}
	public String getStrQu() {
		return strQu;
	}
	public void setStrQu(String strQu) {
		this.strQu = strQu;
	}
	
	
}
