package com.syvevik.zmt_v001.adapter;

/**
 * Declares no members and extends no adapter base class.
 */
public class MyEventAdapter {
	
}
