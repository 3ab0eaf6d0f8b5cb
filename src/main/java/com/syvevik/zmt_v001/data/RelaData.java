/*
 * Holds the data behind the relationship screens in one shared instance: a fixed list of
 * relationship groups, the posts under a group and the replies to a post. setRelaList builds the
 * groups from ZmtConfig.FRIENDSHIP_GID and FRIENDSHIP_TYPES read at matching indexes, while the
 * post and reply setters parse the res array of a server response. Each setter replaces its list,
 * and each getter returns null until its setter has run.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.util.Log;

import com.syvevik.zmt_v001.vo.NoteObj;
import com.syvevik.zmt_v001.vo.RelaObj;
import com.syvevik.zmt_v001.vo.RepliesObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelaData {

	String TAG = this.getClass().getSimpleName();
	
	static RelaData relaData;
	List<RelaObj> roList;
	List<NoteObj> noList;
	List<RepliesObj> rpList;
	
	static Context mContext;
	
	public static RelaData getInsRelaData(Context context){
		if(relaData == null){
		    synchronized (RelaData.class) {
		        relaData = new RelaData();
		        mContext = context;
		    }
		}
		return relaData;
	}
	
	//关系列表
	public void setRelaList(){
		// Rebuilt on every call, so calling it again gives a fresh list of the same groups.
		roList = new ArrayList<RelaObj>();
		
		RelaObj relaObj;
		// Loops exactly ten times, so both ZmtConfig arrays need at least ten entries or indexing
		// throws ArrayIndexOutOfBoundsException.
		for(int i=0; i<10; i++){
			relaObj = new RelaObj();
			int groupId = ZmtConfig.FRIENDSHIP_GID[i];
			// The numeric id is kept as text, so group id 3 becomes "3".
			relaObj.setStrGroupId(groupId+"");
			relaObj.setStrGroupName(ZmtConfig.FRIENDSHIP_TYPES[i]);
			roList.add(relaObj);
		}
	}
	
	//返回关系列表
	public List<RelaObj> getRelaList(){
		return roList;
	}
	
	//关系下全部帖子集合
	public void setRelaAllPost(JSONObject rJsonObject){
		noList = new ArrayList<NoteObj>();
		
		// Logs the full response before parsing.
		Log.i(TAG, "rJsonObject====="+rJsonObject.toString());
		
		// A response without res leaves an empty list, not the posts of the group shown before.
		JSONArray hJsonArray = rJsonObject.optJSONArray("res");
		if (hJsonArray != null) {
			for (int i = 0; i < hJsonArray.length(); i++) {
				JSONObject tmpJsonObject = hJsonArray.optJSONObject(i);
				NoteObj nobj = new NoteObj();
				nobj.setTid(tmpJsonObject.optString("tid"));
				nobj.setSubject(tmpJsonObject.optString("subject"));
				nobj.setGid(tmpJsonObject.optString("gid"));
				nobj.setVid(tmpJsonObject.optString("vid"));
				nobj.setSmalltype(tmpJsonObject.optString("smalltype"));
				nobj.setAuthorid(tmpJsonObject.optString("authorid"));
				nobj.setAuthor(tmpJsonObject.optString("author"));
				nobj.setDateline(tmpJsonObject.optString("dateline"));
				nobj.setReplies(tmpJsonObject.optString("replies"));
				// displayorder is stored as the ding value and digest as the jing value.
				nobj.setDingString(tmpJsonObject.optString("displayorder"));
				nobj.setJingString(tmpJsonObject.optString("digest"));
				noList.add(nobj);
			}
		}
	}
	
	//返回关系下全部帖子集合
	public List<NoteObj> getRelaAllPost(){
		return noList;
	}
	
	public void setReplies(JSONObject rpJsonObject){
		// Replaced on each call, so a response without res gives an empty reply list.
		rpList = new ArrayList<RepliesObj>();
		
		JSONArray hJsonArray = rpJsonObject.optJSONArray("res");
		if (hJsonArray != null) {
			for (int i = 0; i < hJsonArray.length(); i++) {
				JSONObject tmpJsonObject = hJsonArray.optJSONObject(i);
				RepliesObj robj = new RepliesObj();
				robj.setSubject(tmpJsonObject.optString("subject"));
				robj.setGid(tmpJsonObject.optString("gid"));
				robj.setMessage(tmpJsonObject.optString("message"));
				robj.setDateline(tmpJsonObject.optString("dateline"));
				robj.setFace(tmpJsonObject.optString("face"));
				robj.setUserid(tmpJsonObject.optString("userid"));
				robj.setMid(tmpJsonObject.optString("mid"));
				robj.setPid(tmpJsonObject.optString("pid"));
				rpList.add(robj);
			}
		}
	}
	
	public List<RepliesObj> getRepliesObjs(){
		return rpList;
	}
}
