/*
 * Stores app settings (about text, version number, update URL, expert explanation and order text)
 * as strings in the private preferences file "zmt_v1", the same file TestData uses.
 * getSingleInsSettingData must run first with a Context, because it creates the shared instance
 * and the static preferences and editor that every getter and setter reads. Each setter commits at
 * once, and each getter returns "" for a key never set.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class SettingData {
	String TAG = "SettingData";
	static SettingData settingData;
	static Editor spfEditor;
	static SharedPreferences spfPreferences;

	/**
	 * Only the first call's Context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static SettingData getSingleInsSettingData(Context aContext) {
		if (settingData == null) {
			synchronized (SettingData.class) {
				settingData = new SettingData();
				SettingData.spfPreferences = aContext.getSharedPreferences(
						"zmt_v1", Context.MODE_PRIVATE);
				SettingData.spfEditor = spfPreferences.edit();
			}
		}
		return settingData;
	}

	String aboutus;
	String version_num;
	String android_update_url;
	String expert_explain;
	String order_text;

	public String getAboutus() {
		return spfPreferences.getString("setting_aboutus", "");
	}

	/**
	 * Setters write through the static editor with commit(), so the value is on disk when the call
	 * returns and the next getter sees it.
	 */
	public void setAboutus(String aboutus) {
		spfEditor.putString("setting_aboutus", aboutus).commit();

	}

	public String getVersion_num() {
		return spfPreferences.getString("setting_version_num", "");
	}

	public void setVersion_num(String version_num) {
		Log.i(TAG, "setting_version_num=" + version_num);
		spfEditor.putString("setting_version_num", version_num).commit();
	}

	public String getAndroid_update_url() {
		return spfPreferences.getString("setting_android_update_url", "");
	}

	public void setAndroid_update_url(String android_update_url) {
		spfEditor.putString("setting_android_update_url",
				android_update_url).commit();
	}

	public String getExpert_explain() {
		return spfPreferences.getString("setting_expert_explain", "");
	}

	public void setExpert_explain(String expert_explain) {
		spfEditor.putString("setting_expert_explain", expert_explain)
				.commit();
	}

	public String getOrder_text() {
		return spfPreferences.getString("setting_order_text", "");
	}

	public void setOrder_text(String order_text) {
		spfEditor.putString("setting_order_text", order_text).commit();
	}
}
