/*
 * Keeps test answers and scores in the same "zmt_v1" preferences file as SettingData, keyed by
 * names from ZmtConfig arrays. Main items store a score string under EXP_TITLES_PY[i] and a
 * position under EXP_TITLES_PY_POS[i], and setTestAllData keeps a running total in "test_score".
 * Extra items store scores under EXP_TITLES_FJQ_PY[i] and positions under
 * EXP_TITLES_FJQ_PY_POS[i]. setFJQScore rebuilds a product of factors in "test_fjq", which
 * getFJQScore scales by "test_fjq_tn", and the title-joining methods serialise answers as
 * "title,pos|title,pos". getSingleInsTestData must run first to set the static preferences and
 * editor.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TestData {
	String TAG = "TestData";
	static TestData testData;
	static Editor spfEditor;
	static SharedPreferences spfPreferences;

	/**
	 * Only the first Context is used; later calls return the existing instance.
	 */
	public static TestData getSingleInsTestData(Context aContext) {
		if (testData == null) {
			synchronized (TestData.class) {
				testData = new TestData();
				TestData.spfPreferences = aContext.getSharedPreferences(
						"zmt_v1", Context.MODE_PRIVATE);
				TestData.spfEditor = spfPreferences.edit();
			}
		}
		return testData;
	}

	/**
	 * An empty string means the main item at that key has not been answered; setTestAllData and
	 * the title-joining methods rely on this.
	 */
	public String getTestAllData(String key) {
		return spfPreferences.getString(key, "");
	}

	/**
	 * Writes by index into EXP_TITLES_PY_POS, while getTestAllDataPos takes the key string itself
	 * and returns -1 for a key never written.
	 */
	public void setTestAllDataPos(int key, int pos) {
		spfEditor.putInt(ZmtConfig.EXP_TITLES_PY_POS[key], pos).commit();
	}

	public int getTestAllDataPos(String key) {
		return spfPreferences.getInt(key, -1);
	}

	// EXP_TITLES_FJQ_PY_POS
	public void setTestFJQPos(int key, int pos) {
		spfEditor.putInt(ZmtConfig.EXP_TITLES_FJQ_PY_POS[key], pos).commit();
	}

	/**
	 * Extra-item positions are read the same way; -1 marks an item with no stored position, which
	 * getFJQString skips.
	 */
	public int getTestFJQPos(String key) {
		return spfPreferences.getInt(key, -1);
	}

	/**
	 * 根据项目的key 和 所选中条款名称 设置得分
	 */
	public void setTestAllData(int key, int value) {
		// The total is updated by difference, so re-answering an item doesn't count it twice. With
		// 3 stored, a total of 10 and a new value of 5, the total becomes 10 - 3 + 5 = 12; a first
		// answer of 5 just adds 5.
		if ("".equals(getTestAllData(ZmtConfig.EXP_TITLES_PY[key]))) {
			spfEditor.putString(ZmtConfig.EXP_TITLES_PY[key],
					String.valueOf(value)).commit();
			setNoFJQScore(getNoFJQScore() + value);
		} else {
			// Integer.valueOf throws NumberFormatException if the stored string isn't an integer;
			// this method itself only writes String.valueOf(int).
			int score = Integer.valueOf((getTestAllData(ZmtConfig.EXP_TITLES_PY[key])));
			int nScore = getNoFJQScore() - score + value;
			spfEditor.putString(ZmtConfig.EXP_TITLES_PY[key],
					String.valueOf(value)).commit();
			setNoFJQScore(nScore);
		}
	}

	/**
	 * 无能力系数化的得分;看数是否为0 和是否为1.0 不是0就裂项; 传入 当前的得分 覆盖
	 */
	public void setNoFJQScore(int noScore) {
		spfEditor.putInt("test_score", noScore).commit();
	}

	public int getNoFJQScore() {
		return spfPreferences.getInt("test_score", 0);
	}

	public void setFJQScore(int key, int value, int pos) {
		// pos 1 stores "0" and pos 0 stores value. Any other pos leaves the item's stored score as
		// it was but still recomputes the product below.
		if (pos == 1) { // 全部不符合

			spfEditor.putString(ZmtConfig.EXP_TITLES_FJQ_PY[key],
					"0").commit();
		} else if (pos == 0) {
			spfEditor.putString(ZmtConfig.EXP_TITLES_FJQ_PY[key], String.valueOf(value)).commit();	
		}
		// The product is rebuilt from 1.0 on every call, so it reflects the current set of items
		// instead of accumulating across calls.
		spfEditor.putString("test_fjq", "1.0").commit();
		int valueNum = 0;
		for (int i = 0; i < ZmtConfig.EXP_TITLES_FJQ_PY.length; i++) {
			// Items never set ("-1") or set to "0" add no factor. Every other item multiplies the
			// product by EXP_TEST_FJQSCORE[i] / 100, so index i must also be valid in
			// EXP_TEST_FJQSCORE. For example, factors 80 and 90 give 1.0 × 0.8 × 0.9 = 0.72.
			if (!"-1".equals(getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[i]))
					&& !"0".equals(getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[i]))) {
				valueNum++;
				// 裂项结果是0 不进行下面的裂项
				if (!"0".equals(getFJQScore())) {
					if (pos != 15) {
						double fjqResult = (Double.valueOf(spfPreferences.getString("test_fjq", "1.0"))
								* (Double
										.valueOf(ZmtConfig.EXP_TEST_FJQSCORE[i]) / 100.0));
						Log.i(TAG, "fjqResult1=" + fjqResult);
						spfEditor.putString("test_fjq", fjqResult + "").commit();
					} else {
						double fjqResult = (Double.valueOf(spfPreferences.getString("test_fjq", "1.0"))
								* (Double
										.valueOf(ZmtConfig.EXP_TEST_FJQSCORE[i]) / 100.0));
						Log.i(TAG, "fjqResult=" + fjqResult);
						spfEditor.putString("test_fjq", fjqResult + "").commit();
					}
				} else {
					spfEditor.putString(ZmtConfig.EXP_TITLES_FJQ_PY[i], 
							getItemFJQScore(ZmtConfig.EXP_TITLES_FJQ_PY[i])).commit();
				}
			}
		}
		
		// With no counted item, the product is written back as "1.0".
		if (valueNum == 0) {
			spfEditor.putString("test_fjq", "1.0").commit();
		} else {
			Log.i(TAG, "res=" + spfPreferences.getString("test_fjq", "1.0"));
		}
	}

	public String getItemFJQScore(String key) {
		return spfPreferences.getString(key, "-1");
	}

	// 第二次测试点击后的 得分;
	public String getFJQScore() {
		// Returns ("test_fjq_tn" / 100) × "test_fjq", rounded half-up to 4 decimals.
		// "100" and "0.72" give "0.7200".
		double numScore = Double.valueOf(getItemTeNumScore()) / 100.0;
		double otherScore = Double.valueOf(spfPreferences.getString("test_fjq",
				"1.0"));
		Log.i(TAG, "numScore =" + numScore + ",otherScore=" + otherScore);
		double tempgScore = Double.valueOf((numScore * otherScore) + "");
		// BigDecimal is built from the double's exact binary value, so the 4-place rounding
		// applies to that value and not to its printed form.
		BigDecimal bdd = new BigDecimal(tempgScore);
		return bdd.setScale(4, BigDecimal.ROUND_HALF_UP).toString();
	}

	public void setFJQScore(String strNm) {
		// This only puts the value into the shared editor without commit(); it reaches disk when a
		// later call on the same editor commits.
		spfEditor.putString("test_fjq", strNm);
	}

	public void setItemTeNumScore(int tnScore) {
		// The score is stored as a decimal string, so 80 becomes "80.0", which getFJQScore parses
		// back with Double.valueOf.
		double tnValue = Double.valueOf(tnScore);
		spfEditor.putString("test_fjq_tn", tnValue + "").commit();
	}

	public String getItemTeNumScore() {
		// Defaults to "100", which makes the scale factor in getFJQScore 1.0.
		return spfPreferences.getString("test_fjq_tn", "100");
	}

	/**
	 * 获取遍历体验条款的得分
	 */
	public String getTEYS() {
		// Joins "title,pos" pairs with "|" for the answered items in this method's index range: 0–1
		// here, 2–5 in getGuPeng, 6–7 in getChanli, 8–9 in getSport and 10–14 in getFenMian. Two
		// answered items give "A,2|B,0". pos is -1 if no position was stored.
		StringBuffer teysBuffer = new StringBuffer();
		int count = 0;
		for (int i = 0; i < 2; i++) {
			if (!"".equals(getTestAllData(ZmtConfig.EXP_TITLES_PY[i]))) {
				++count;
				if (count == 1) {
					teysBuffer.append(ZmtConfig.EXP_TITLES[i]);
					teysBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				} else {
					teysBuffer.append("|" + ZmtConfig.EXP_TITLES[i]);
					teysBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				}
			}
		}
		return teysBuffer.toString();
	}

	// 2,aaaa|bbb|cc
	public String getGuPeng() {
		StringBuffer clSBuffer = new StringBuffer();
		int count = 0;
		for (int i = 2; i < 6; i++) {
			if (!"".equals(getTestAllData(ZmtConfig.EXP_TITLES_PY[i]))) {
				++count;
				if (count == 1) {
					clSBuffer.append(ZmtConfig.EXP_TITLES[i]);
					clSBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				} else {
					clSBuffer.append("|" + ZmtConfig.EXP_TITLES[i]);
					clSBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				}
			}
		}
		return clSBuffer.toString();
	}

	public String getChanli() {
		StringBuffer clsBuffer = new StringBuffer();
		int count = 0;
		for (int i = 6; i < 8; i++) {
			if (!"".equals(getTestAllData(ZmtConfig.EXP_TITLES_PY[i]))) {
				++count;
				if (count == 1) {
					clsBuffer.append(ZmtConfig.EXP_TITLES[i]);
					clsBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				} else {
					clsBuffer.append("|" + ZmtConfig.EXP_TITLES[i]);
					clsBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				}
			}
		}
		return clsBuffer.toString();
	}

	public String getSport() {
		StringBuffer sportSBuffer = new StringBuffer();
		int count = 0;
		for (int i = 8; i < 10; i++) {
			if (!"".equals(getTestAllData(ZmtConfig.EXP_TITLES_PY[i]))) {
				++count;
				if (count == 1) {
					sportSBuffer.append(ZmtConfig.EXP_TITLES[i]);
					sportSBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				} else {
					sportSBuffer.append("|" + ZmtConfig.EXP_TITLES[i]);
					sportSBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				}
			}
		}
		return sportSBuffer.toString();
	}

	public String getFenMian() {
		StringBuffer fmSBuffer = new StringBuffer();
		int count = 0;
		for (int i = 10; i < 15; i++) {
			if (!"".equals(getTestAllData(ZmtConfig.EXP_TITLES_PY[i]))) {
				++count;
				if (count == 1) {
					fmSBuffer.append(ZmtConfig.EXP_TITLES[i]);
					fmSBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				} else {
					fmSBuffer.append("|" + ZmtConfig.EXP_TITLES[i]);
					fmSBuffer.append("," + getTestAllDataPos(ZmtConfig.EXP_TITLES_PY_POS[i]));
				}
			}
		}
		return fmSBuffer.toString();
	}

	// <附加题>
	// 1,aaa|bbb|cc
	public String getFJQString() {
		StringBuffer sBuffer = new StringBuffer();
		int count = 0;
		// Only items whose position was stored, meaning not -1, are included; slot 16 is the child number.
		for (int i = 0; i < ZmtConfig.EXP_TITLES_FJQ_PY_POS.length; i++) {
			if (-1 != getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[i])) {
				String title = i < ZmtConfig.EXP_TEST_FJQ.length ? ZmtConfig.EXP_TEST_FJQ[i] : "胎数";
				++count;
				if (count == 1) {
					sBuffer.append(title);
					sBuffer.append("," + getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[i]));
				} else {
					sBuffer.append("|" + title);
					sBuffer.append("," + getTestFJQPos(ZmtConfig.EXP_TITLES_FJQ_PY_POS[i]));
				}
			}
		}
		return sBuffer.toString();
	}

	public void setCurPercent(String strRes) {
		// Double.valueOf throws NumberFormatException for a non-numeric strRes, and then nothing
		// is stored.
		double tempScore = Double.valueOf(strRes);
		// The pattern pads to at least three integer digits and two decimals, and the branches
		// below strip the padding. 5.5 formats as "005.50" and is stored as "5.50", 45 as "045.00"
		// stored as "45.00", 0 as "000.00" stored as "0.00", while 100 stays "100.00".
		DecimalFormat df = new DecimalFormat("#000.00");
		String valString = df.format(tempScore);
		if (valString.startsWith("00")) {
			spfEditor.putString("percent_curp", valString.substring(2))
					.commit();
		} else if (valString.startsWith("0")) {
			spfEditor.putString("percent_curp", valString.substring(1))
					.commit();
		} else {
			// no leading zeros to strip
			spfEditor.putString("percent_curp", valString)
					.commit();
		}
	}

	public String getCurPercent() {
		// Returns "1" until setCurPercent has stored a value.
		return spfPreferences.getString("percent_curp", "1");
	}

}
