/*
 * Holds one shared constant, the request parameter key "client_id".
 */
package com.syvevik.zmt_v001.data;

public class ZmtParams {
	
	public final static String PARAMS_IMPL_CLIENTID = "client_id";//参数常量

}
