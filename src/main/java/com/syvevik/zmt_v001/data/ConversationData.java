/*
 * Turns server JSON into a conversation message list and an answered-question list, both held by
 * one process-wide instance. setCurConvsList refills the same list object that getCurConvsList
 * returns. A list already handed out therefore shows the new messages. setCurExpAnsedQList empties
 * its old list and swaps in a new one, and getExpertAnsedQuesList returns null until it has run
 * once.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;

import com.syvevik.zmt_v001.vo.AnsedQuesObj;
import com.syvevik.zmt_v001.vo.ConvMsgObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationData {
    private List<ConvMsgObj>cmsgList = new ArrayList<ConvMsgObj>();
    private static  Context mContext;
	/**
	 * The context goes into a static field, so every instance shares the last one stored.
	 */
	public ConversationData( Context context ){
		mContext   = context;
    	}
    public static  ConversationData conversatData;
    /**
     * The second null check inside the lock keeps two threads from both creating an instance. The
     * first caller's context is kept.
     */
    public static final ConversationData getInsConvsData( Context context ){
    	if( conversatData == null )	{
	    		synchronized ( ConversationData .class ) {
	    			if (conversatData == null) {
	    				conversatData = new ConversationData(context);
	     		}
	    		}
    	}
    	return conversatData;
    }
     
    JSONObject jsonAns ;
    JSONArray jaArray;
    /**
     * Builds the list in this order: the asked message, then a fixed notice marked as from an
     * expert, then each reply in array order. For example, a "res" array of two replies gives
     * three entries after the ask, four in all. A missing "ask" or "answer" object makes
     * optJSONObject return null, and the next call on it throws NullPointerException.
     */
    public void setCurConvsList( JSONObject jsonConvs ,boolean isInit){
    		cmsgList.clear();
    		JSONObject jsonAsk =  jsonConvs.optJSONObject("ask");
    		ConvMsgObj askMsgObj = new ConvMsgObj();
    		askMsgObj.setContent(jsonAsk.optString("content"));
    		askMsgObj.setDateline(jsonAsk.optString("dateline"));
    		askMsgObj.setFacepic(jsonAsk.optString("facepic"));
    		askMsgObj.setId(jsonAsk.optString("id"));
    		askMsgObj.setPic(jsonAsk.optString("pic"));
                cmsgList.add(askMsgObj);
	    		jsonAns =jsonConvs.optJSONObject("answer");
	    		jaArray = jsonAns.optJSONArray("res");
    			// With no "res" array, the notice is added only when isInit is true; otherwise the
    			// list holds just the ask.
    			if(jaArray == null ){
    				if(isInit){
    					ConvMsgObj convMsgObj = new ConvMsgObj();
    					convMsgObj.setId("");
    					convMsgObj.setUid("");
    					convMsgObj.setPic("");
    					convMsgObj.setFacepic("");
    					convMsgObj.setDateline("");
    					convMsgObj.setIs_expert("1");
    					convMsgObj.setContent("您好！ 已收到您的咨询，专家在线后会尽快为您答复，答复会在\"我的提问\"->\"进行中\"显示。");
    					cmsgList.add(convMsgObj);
    				}
    			}else{

    				ConvMsgObj noticeMsgObj = new ConvMsgObj();
					noticeMsgObj.setId("");
					noticeMsgObj.setUid("");
					noticeMsgObj.setFacepic("");
					noticeMsgObj.setPic("");
					noticeMsgObj.setDateline("");
					noticeMsgObj.setIs_expert("1");
					noticeMsgObj.setContent("您好！ 已收到您的咨询，专家在线后会尽快为您答复，答复会在\"我的提问\"->\"进行中\"显示。");
					cmsgList.add(noticeMsgObj);

	    			// Each optString call returns "" for an absent key. A non-object element at
	    			// index i makes optJSONObject return null and throws NullPointerException.
	    			for( int i = 0 ; i < jaArray.length() ; i ++ ){
	    				ConvMsgObj convMsgObj = new ConvMsgObj();
	    				convMsgObj.setId(jaArray.optJSONObject(i).optString("id"));
	    				convMsgObj.setUid(jaArray.optJSONObject(i).optString("uid"));
	    				convMsgObj.setContent(jaArray.optJSONObject(i).optString("content"));
	    				convMsgObj.setFacepic(jaArray.optJSONObject(i).optString("facepic"));
	    				convMsgObj.setDateline(jaArray.optJSONObject(i).optString("dateline"));
	    				convMsgObj.setIs_expert(jaArray.optJSONObject(i).optString("is_expert"));
					convMsgObj.setPic(jaArray.optJSONObject(i).optString("pic"));
	    				cmsgList.add(convMsgObj);
	    			}
    			}
    }
    public List<ConvMsgObj> getCurConvsList(){
    		return cmsgList;
    	}
    private List <AnsedQuesObj> aqList ;
    /**
     * The old list is cleared before the new one replaces it, so a caller still holding the old
     * list sees it empty. A null argument or a missing "res" array leaves an empty new list.
     */
    public void setCurExpAnsedQList( JSONObject ansedJson){
	    	if(aqList!= null){
	    		aqList.clear();
	    	}
	    	aqList = new ArrayList<AnsedQuesObj>();
    		if(ansedJson == null ){
    			
    		}else{
    			JSONArray eaArray = ansedJson.optJSONArray("res");
    			if(eaArray == null ){
    				
    			}else{
    				for( int i = 0 ; i < eaArray.length() ; i ++ ){
    					AnsedQuesObj ansedQObj = new AnsedQuesObj();
    					ansedQObj.setId(eaArray.optJSONObject(i).optString("id"));
    					ansedQObj.setUid(eaArray.optJSONObject(i).optString("uid"));
    					ansedQObj.setTitle(eaArray.optJSONObject(i).optString("title"));
    					ansedQObj.setContent(eaArray.optJSONObject(i).optString("content"));
    					ansedQObj.setExpert_id(eaArray.optJSONObject(i).optString("expert_id"));
    					ansedQObj.setProgress(eaArray.optJSONObject(i).optString("progress"));
    					ansedQObj.setDateline(eaArray.optJSONObject(i).optString("dateline"));
    					ansedQObj.setAnswer(eaArray.optJSONObject(i).optString("answer"));
    					ansedQObj.setExpert_name(eaArray.optJSONObject(i).optString("expert_name"));
    					ansedQObj.setExpert_work(eaArray.optJSONObject(i).optString("expert_work"));
    					ansedQObj.setStar(eaArray.optJSONObject(i).optString("star"));
    					ansedQObj.setFacepic(eaArray.optJSONObject(i).optString("facepic"));
    					ansedQObj.setAppraise_time(eaArray.optJSONObject(i).optString("appraise_time"));
    					ansedQObj.setStr_progress(eaArray.optJSONObject(i).optString("str_progress"));
    					aqList.add(ansedQObj);
    				}

    			}
    		}
    	} 
    public List<AnsedQuesObj> getExpertAnsedQuesList(){
    	return aqList;
    	}
}
