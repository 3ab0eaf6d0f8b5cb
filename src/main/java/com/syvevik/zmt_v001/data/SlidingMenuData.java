/*
 * Turns server JSON into CourseObj lists for the sliding menu. setCurCourseList reads an object
 * keyed by date whose values hold "knowledge", "music" and "move" strings. setCurActiveList reads
 * an object keyed by date whose values are arrays of code strings. Each setter replaces its list
 * with a new one, so a getter returns null before its setter first runs and the latest parsed list
 * after that. The singleton from getInsCalCourseData keeps only the first Context.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.util.Log;

import com.syvevik.zmt_v001.vo.CourseObj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlidingMenuData {
	String TAG = this.getClass().getSimpleName();
	static SlidingMenuData calCourseData;
	static Context mContext;
	List<CourseObj> courseList;
	List<CourseObj> activeList;

	public static SlidingMenuData getInsCalCourseData(Context context) {
		if (calCourseData == null) {
			synchronized (SlidingMenuData.class) {
				calCourseData = new SlidingMenuData();
				SlidingMenuData.mContext = context;
			}
		}
		return calCourseData;
	}

	public void setCurCourseList(JSONObject aJsonObject) {
		courseList = new ArrayList<CourseObj>();
		Log.i(TAG, "日历数组 =" + aJsonObject.toString());
		JSONArray hJsonArray = aJsonObject.names();
		if (hJsonArray != null) {
			// One CourseObj is built per key, in the order names() returns them. If a key's value
			// isn't an object, optJSONObject returns null and the chained optString throws
			// NullPointerException.
			for (int i = 0; i < hJsonArray.length(); i++) {
				CourseObj courseObj = new CourseObj();
				courseObj.setStrDate(hJsonArray.optString(i));
				// knowledge music move
				courseObj.setStrKnowage(aJsonObject
						.optJSONObject(hJsonArray.optString(i))
						.optString("knowledge"));
				courseObj.setStrMusic(aJsonObject
						.optJSONObject(hJsonArray.optString(i)).optString(
								"music"));
				courseObj.setStrSport(aJsonObject
						.optJSONObject(hJsonArray.optString(i))
						.optString("move"));
				courseList.add(courseObj);
			}
		}

	}

	public List<CourseObj> getCurCourseList() {
		return courseList;
	}

	public void setCurActiveList(JSONObject acJsonObject) {
		activeList = new ArrayList<CourseObj>();
		Log.i(TAG, "acJsonObject=" + acJsonObject);
		JSONArray hJsonArray = acJsonObject.names();
		if (hJsonArray != null) {
			for (int i = 0; i < hJsonArray.length(); i++) {
				CourseObj courseObj = new CourseObj();
				courseObj.setStrDate(hJsonArray.optString(i));
				JSONArray numJsonArray = acJsonObject.optJSONArray(hJsonArray
						.optString(i));
				// A date whose value isn't an array ends the whole parse. That date and all later
				// keys are left out, while dates already added stay in activeList.
				if (numJsonArray == null) {
					return;
				}
				int curDataLen = numJsonArray.length();

				for (int j = 0; j < curDataLen; j++) {
					String strCurString = acJsonObject
							.optJSONArray(hJsonArray.optString(i)).optString(j);
					// Each recognised code sets one flag to "1"; unknown codes are ignored, and a
					// repeated code just sets the same flag again. For example, ["500","1500"]
					// sets StrKnowage and StrSport.
					if ("500".equals(strCurString)) {
						// 1= 知识
						courseObj.setStrKnowage("1");
					} else if ("1000".equals(strCurString)) {
						// 1 = 音乐
						courseObj.setStrMusic("1");
					} else if ("1500".equals(strCurString)) {
						// 1=运动
						courseObj.setStrSport("1");
					} else if ("2000".equals(strCurString)) {
						courseObj.setStrXxyl("1");
					} else if ("2500".equals(strCurString)) {
						courseObj.setStrQz("1");
					}
				}
				activeList.add(courseObj);
			}
		}

	}

	public List<CourseObj> getCurActiveList() {
		return activeList;
	}

}
