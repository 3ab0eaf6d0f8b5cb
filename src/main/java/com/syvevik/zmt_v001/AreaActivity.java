/*
 * Lists the areas of one province, passed in by intent extras, and hands the tapped area on to the
 * next screen. onCreate reads the province extras and computes a code range, then prepareData
 * loads the matching rows of the local SQLite table wis_area into maps that ProvinceAdapter shows.
 * When the province type is "2", a tap stores the province and area in BaseData and opens
 * AddAddressActivity with an empty third level. Otherwise the province and area are passed on to
 * QuActivity. Either way this screen then finishes.
 */
package com.syvevik.zmt_v001;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvevik.zmt_v001.activity.AddAddressActivity;
import com.syvevik.zmt_v001.adapter.ProvinceAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaActivity extends Activity {

	String TAG = "AreaActivity";

	Context mContext;
	ListView lisvArea;
	ProvinceAdapter areaAdapter;
	List<Map<String, String>> areaList;
	String strProvName;
	String strProvCode;
	String strProvType;
	/**
	 * Exclusive upper bound for wareacode in the query; it must be set before prepareData runs.
	 */
	int maxCode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		mContext = this;
		// getExtras() must not be null, and prov_code must parse as an integer, or the code range
		// below throws.
		strProvName = getIntent().getExtras().getString("prov_name");
		strProvCode = getIntent().getExtras().getString("prov_code");
		strProvType = getIntent().getExtras().getString("prov_type");
		
		lisvArea = (ListView) findViewById(R.id.lisv_area);
		areaList = new ArrayList<Map<String, String>>();
		// areas of a province have codes within 500 above the province code
		maxCode = Integer.valueOf(strProvCode)+500;
		Log.i(TAG, "maxCode ="+maxCode);
		prepareData();
	}

	private void prepareData() {		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				ZmtConfig.SQLITE_DB_PATH + ZmtConfig.SQLITE_DB_NAME,
				null);
		// Both bounds are exclusive, so the province's own row is left out: for province code
		// 110000 the query keeps codes 110001 to 110499.
		Cursor cursor = db.rawQuery("SELECT * FROM wis_area where wareacode < "+maxCode+" and wareacode > "+strProvCode,
				null);
		Log.i(TAG, "cursor.getCount="+cursor.getCount());
		// On an empty result isAfterLast is already true, so the loop is skipped and the list
		// stays empty.
		cursor.moveToFirst();
		String areaName;
		String areaCode;
		while (!cursor.isAfterLast()) {
			// Reads by column position: column 2 holds the name and column 3 the code, so this
			// depends on the table's column order.
			areaName = cursor.getString(2);
			areaCode = cursor.getString(3);
			Map<String, String> tmp = new HashMap<String, String>();
			tmp.put("name", areaName);
			tmp.put("num", areaCode);
			areaList.add(tmp);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		areaAdapter = new ProvinceAdapter(mContext, areaList);
		lisvArea.setAdapter(areaAdapter);
		
		lisvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				// strProvType must not be null; any value other than "2" goes to the next level
				// instead of the address form.
				if (strProvType.equals("2")) {
					BaseData.getSingleInsBaseData(mContext).setStrProvince(strProvName, areaAdapter.getItem(position).get("name"), "");
					BaseData.getSingleInsBaseData(mContext).setStrProvinceCode(strProvCode, areaAdapter.getItem(position).get("num"), "");
					Intent addIntent = new Intent(AreaActivity.this,AddAddressActivity.class);
					addIntent.putExtra("isvalue", true);
					addIntent.putExtra("strProvName", strProvName);
					addIntent.putExtra("strAreaName", areaAdapter.getItem(position).get("name"));
					addIntent.putExtra("strQuName", "");
					
					addIntent.putExtra("strProvCode", strProvCode);
					addIntent.putExtra("strAreaCode", areaAdapter.getItem(position).get("num"));
					addIntent.putExtra("strQuCode", "");
					
					
					startActivity(addIntent);
					// Finishing removes this picker from the back stack, so Back from the next
					// screen skips it.
					finish();
				}else {
					Intent quIntent = new Intent(AreaActivity.this,
							QuActivity.class);
					quIntent.putExtra("prov_name", strProvName);
					quIntent.putExtra("prov_code", strProvCode);
					quIntent.putExtra("area_name", areaAdapter.getItem(position).get("name"));
					quIntent.putExtra("area_code", areaAdapter.getItem(position).get("num"));
					startActivity(quIntent);
					finish();
					
				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
			super.onResume();
			// Analytics session calls are paired with onPause so each visit is timed.
			MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
	
}
