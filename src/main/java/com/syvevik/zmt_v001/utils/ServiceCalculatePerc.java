/*
 * Records the answers a user picks in a test into the shared TestData and recomputes a percentage
 * from them. calculatePercent stores the chosen position for a question and looks up its score in
 * that question's ZmtConfig table. calculateFJQPercent and calculateFJQTnPercent do the same for
 * two other question groups. Every path ends in calEndPercent, which multiplies the non-FJQ score
 * by the FJQ factor, rounds half up to two decimals, and stores the result as the current percent.
 */
package com.syvevik.zmt_v001.utils;

import android.content.Context;
import android.util.Log;

import com.syvevik.zmt_v001.data.TestData;
import com.syvevik.zmt_v001.data.ZmtConfig;

import java.math.BigDecimal;

public class ServiceCalculatePerc {
	static String TAG = "ServiceCalculatePerc";
	/**
	 * type 0 to 14 picks the score table and pos indexes it, so a pos past the table's end throws
	 * ArrayIndexOutOfBoundsException. Any other type still stores the position, but it sets no
	 * score before recalculating.
	 */
	public static String calculatePercent(Context mContext, int type, int pos) {
		TestData.getSingleInsTestData(mContext).setTestAllDataPos(type, pos);
		switch (type) {
		case 0:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_TYYS_TWSCORE[pos]);
			break;
		case 1:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_TYYS_TEGZSCORE[pos]);
			break;
		case 2:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_GPYS_EQSJJJSCORE[pos]);
			break;
		case 3:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_GPYS_EJJJSCORE[pos]);
			break;
		case 4:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_GPYS_DZWJSCORE[pos]);
			break;
		case 5:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_GPYS_ZGJJJJSCORE[pos]);
			break;
		case 6:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_CLPG_AGESCORE[pos]);
			break;
		case 7:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_CLPG_CCSCORE[pos]);
			break;
		case 8:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_SPORT_SBSCORE[pos]);
			break;
		case 9:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_SPORT_YQYJSCORE[pos]);
			break;
		case 10:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_FMZB_LITTLESCORE[pos]);
			break;
		case 11:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_FMZB_HXJTFSCORE[pos]);
			break;
		case 12:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_FMZB_HXRELAXSCORE[pos]);
			break;
		case 13:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_FMZB_JTZCSCSCORE[pos]);
			break;
		case 14:
			TestData.getSingleInsTestData(mContext).setTestAllData(type,
					ZmtConfig.EXP_TEST_FMZB_ZXXSCORE[pos]);
			break;
		default:
			break;
		}
		// calEndPercent has already stored this value, so this call writes the same string again.
		// The return below reads it back.
		TestData.getSingleInsTestData(mContext).setCurPercent(calEndPercent(mContext));
		
		return TestData.getSingleInsTestData(mContext).getCurPercent();
	}

	/**
	 * type indexes EXP_TEST_FJQSCORE here, not pos. pos is handed to setFJQScore along with the
	 * score.
	 */
	public static String calculateFJQPercent(Context mContext, int type, int pos) {
		Log.i(TAG, "type=" + type + ",pos=" + pos);
		TestData.getSingleInsTestData(mContext).setTestFJQPos(type, pos);
		Log.i(TAG, "---=" + ZmtConfig.EXP_TEST_FJQSCORE[type]);
		TestData.getSingleInsTestData(mContext).setFJQScore(type,
				ZmtConfig.EXP_TEST_FJQSCORE[type], pos);

		return calEndPercent(mContext);
	}

	public static String calEndPercent(Context mContext) {
		String strResult;
		// When the factor string is exactly "1.0", the non-FJQ score is used without multiplying.
		// Otherwise the string is parsed as a double, and a non-numeric string throws
		// NumberFormatException.
		if (TestData.getSingleInsTestData(mContext).getFJQScore()
				.equals("1.0")) {
			strResult = TestData.getSingleInsTestData(mContext)
					.getNoFJQScore()
					+ "";
		} else {
			double scoreFjQ = Double.valueOf(TestData
					.getSingleInsTestData(mContext).getFJQScore());
			strResult = TestData.getSingleInsTestData(mContext)
					.getNoFJQScore()
					* scoreFjQ + "";
		}
		
		// The product is rounded here. For example, 0.8 × 0.9 is 0.7200000000000001 as a double,
		// and setScale(2, HALF_UP) gives 0.72. new BigDecimal(double) keeps the exact binary
		// value, so 2.675, which is held as 2.67499…, rounds to 2.67.
		double tempScore = Double.valueOf(strResult);
		// 保留2位小数
		BigDecimal bd = new BigDecimal(tempScore).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		Log.e(TAG, "bd=" + bd);

		TestData.getSingleInsTestData(mContext).setCurPercent(bd.toString());
		return bd.toString();
	}

	// 记录胎数选项得分并重新计算，返回未经再次取整的结果
	public static String calculateFJQTnPercent(Context mContext, int pos){
		// The child-count answer is always stored under type 16, whatever the other question
		// numbers are.
		TestData.getSingleInsTestData(mContext).setTestFJQPos(16, pos);
		TestData.getSingleInsTestData(mContext).setItemTeNumScore(ZmtConfig.EXP_FJQ_CHILDNUM_SCORE[pos]);
		String endPercent = calEndPercent(mContext);	
		// endPercent is already rounded to 2 places, so this rounding gives back the same
		// value calEndPercent stored.
		double tScore = Double.valueOf(endPercent);
		// 保留2位小数
		BigDecimal bd = new BigDecimal(tScore).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		Log.e(TAG, "bd=" + bd);

		TestData.getSingleInsTestData(mContext).setCurPercent(bd.toString());
		return endPercent;
	}
}
