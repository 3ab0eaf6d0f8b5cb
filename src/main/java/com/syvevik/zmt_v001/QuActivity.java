/*
 * Last step of the address pick: lists the child rows of the chosen area from wis_qu and records
 * the full choice on a tap. onCreate reads the names and codes from the previous step, then
 * prepareData queries the database and fills name/num maps for the shared ProvinceAdapter. A tap
 * writes the province, area and district names and codes into the BaseData singleton and also
 * sends them as extras. Those extras open AddAddressActivity in its picked-place mode.
 */
package com.syvevik.zmt_v001;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

/**
 * Lists the districts of the area picked in AreaActivity (table wis_qu of wis_db). A tap stores
 * the whole pick in BaseData and hands it to AddAddressActivity.
 */
public class QuActivity extends Activity {

	Context mContext;
	ListView lisvQu;
	ProvinceAdapter quAdapter;
	List<Map<String, String>> quList;
	String strProvName;
	String strProvCode;
	String strAreaName;
	String strAreaCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qu);
		mContext = this;
		// prov_type may be sent by the previous step but is not read here; strAreaCode becomes the
		// query parameter.
		strProvName = getIntent().getStringExtra("prov_name");
		strProvCode = getIntent().getStringExtra("prov_code");
		strAreaName = getIntent().getStringExtra("area_name");
		strAreaCode = getIntent().getStringExtra("area_code");

		lisvQu = (ListView) findViewById(R.id.lisv_qu);
		quList = new ArrayList<Map<String, String>>();
		prepareData();
	}

	private void prepareData() {
		// Opens the database without the install step in ProvinceActivity, so the tables must
		// already exist in the file.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				ZmtConfig.SQLITE_DB_PATH + ZmtConfig.SQLITE_DB_NAME, null);
		Cursor cursor = db.rawQuery(
				"SELECT wquname, wqucode FROM wis_qu WHERE wparentcode = ? ORDER BY wqucode",
				new String[] { strAreaCode });
		while (cursor.moveToNext()) {
			Map<String, String> tmp = new HashMap<String, String>();
			tmp.put("name", cursor.getString(0));
			// Only name and num are stored; these rows have no type.
			tmp.put("num", cursor.getString(1));
			quList.add(tmp);
		}
		cursor.close();
		db.close();
		quAdapter = new ProvinceAdapter(mContext, quList);
		lisvQu.setAdapter(quAdapter);

		lisvQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String strQuName = quAdapter.getItem(position).get("name");
				String strQuCode = quAdapter.getItem(position).get("num");
				// Names and codes go to BaseData as two parallel triples in province, area,
				// district order.
				BaseData.getSingleInsBaseData(mContext).setStrProvince(strProvName, strAreaName, strQuName);
				BaseData.getSingleInsBaseData(mContext).setStrProvinceCode(strProvCode, strAreaCode, strQuCode);
				Intent addIntent = new Intent(QuActivity.this, AddAddressActivity.class);
				// isvalue true makes AddAddressActivity take the place from these extras and
				// restore the stashed typed fields, instead of loading the stored address.
				addIntent.putExtra("isvalue", true);
				addIntent.putExtra("strProvName", strProvName);
				addIntent.putExtra("strAreaName", strAreaName);
				addIntent.putExtra("strQuName", strQuName);
				addIntent.putExtra("strProvCode", strProvCode);
				addIntent.putExtra("strAreaCode", strAreaCode);
				addIntent.putExtra("strQuCode", strQuCode);
				startActivity(addIntent);
				// Finishing keeps the pick screens off the back stack once the form is open.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

}
