/*
 * Shows the top-level rows of the local area database as a list and passes the tapped row on to
 * AreaActivity. onCreate binds the list and calls prepareData. prepareData opens the database
 * through openAreaDb, copies each row whose wparentcode is "0" into a name/num/type map, closes
 * the database, and then sets the adapter and click listener. openAreaDb uses the SQLite user
 * version as an installed flag, so the tables exist before the query runs.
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

import com.syvevik.zmt_v001.adapter.ProvinceAdapter;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The province list of the address pick. On its first start it installs the area data shipped
 * with the app (the class path file wis_area.sql, one SQL statement a line) into wis_db; a tap
 * opens AreaActivity with prov_name, prov_code and prov_type.
 */
public class ProvinceActivity extends Activity {

	String TAG = "ProvinceActivity";

	Context mContext;
	ListView lisvProvince;
	ProvinceAdapter provinceAdapter;
	List<Map<String, String>> provinceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		mContext = this;
		lisvProvince = (ListView) findViewById(R.id.lisv_province);
		// Created before prepareData, which appends the rows to this list.
		provinceList = new ArrayList<Map<String, String>>();
		prepareData();
	}

	/**
	 * Opens wis_db, installing the area tables the first time.
	 */
	private SQLiteDatabase openAreaDb() {
		// Creates the database folder first, because openOrCreateDatabase does not create missing
		// parent directories.
		new File(ZmtConfig.SQLITE_DB_PATH).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				ZmtConfig.SQLITE_DB_PATH + ZmtConfig.SQLITE_DB_NAME, null);
		// A new database file has user version 0. The version is set inside the same transaction
		// as the table data, so it commits only together with that data, and an install that did
		// not commit is tried again on the next open.
		if (db.getVersion() == 0) {
			db.beginTransaction();
			try {
				// A relative resource name resolves against this class's package, so the file is
				// looked up next to ProvinceActivity on the class path.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						ProvinceActivity.class.getResourceAsStream("wis_area.sql"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					// Blank lines and SQL comment lines are skipped. Every other line must hold
					// one complete statement, because execSQL runs a single statement.
					if (line.length() > 0 && !line.startsWith("--")) {
						db.execSQL(line);
					}
				}
				reader.close();
				db.setVersion(1);
				// On an IOException this line is skipped, so endTransaction rolls back every
				// statement already run and the version stays 0.
				db.setTransactionSuccessful();
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}

	private void prepareData() {
		SQLiteDatabase db = openAreaDb();
		// Parent code "0" picks the top level, ordered by code so the list order is stable.
		Cursor cursor = db.rawQuery(
				"SELECT wareaname, wareacode, wprovtype FROM wis_area WHERE wparentcode = ? ORDER BY wareacode",
				new String[] { "0" });
		while (cursor.moveToNext()) {
			Map<String, String> tmp = new HashMap<String, String>();
			// The click handler below reads back these same keys.
			tmp.put("name", cursor.getString(0));
			tmp.put("num", cursor.getString(1));
			tmp.put("type", cursor.getString(2));
			provinceList.add(tmp);
		}
		cursor.close();
		// The rows are already copied into provinceList, so the database can close before the list
		// is shown.
		db.close();
		provinceAdapter = new ProvinceAdapter(mContext, provinceList);
		lisvProvince.setAdapter(provinceAdapter);

		lisvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map<String, String> province = provinceAdapter.getItem(position);
				Intent areaIntent = new Intent(ProvinceActivity.this, AreaActivity.class);
				areaIntent.putExtra("prov_name", province.get("name"));
				areaIntent.putExtra("prov_code", province.get("num"));
				areaIntent.putExtra("prov_type", province.get("type"));
				startActivity(areaIntent);
				// Finishing here takes the province list off the back stack once the next step is
				// open.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with onPause.
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

}
