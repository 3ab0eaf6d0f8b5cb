/*
 * Static, independent helpers that keep no state. getDaysByYearMonth counts the days in a month
 * with Calendar. getAstro maps a month and day to a zodiac sign name through a table of boundary
 * days. AstroGetPng finds a name's position in ZmtConfig.ASTRO_NAMES, and getCurEat maps numeric
 * item ids to drawable resources.
 */
package com.syvevik.zmt_v001.utils;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.ZmtConfig;

import java.util.Calendar;

public class YearMonthGetDays {

	/**
	 * 求月份的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDaysByYearMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// month is 1-based here and is converted to Calendar's 0-based MONTH field.
		calendar.set(Calendar.MONTH, month - 1);
		// Day 1 is set before rolling so the date is valid in every month; keeping today's day of
		// month, e.g. 31, would let the lenient Calendar spill into the next month before the
		// roll.
		calendar.set(Calendar.DATE, 1);
		// roll changes only DATE and wraps within the month without touching MONTH or YEAR, so day
		// 1 rolled back by one becomes the last day: month 4 gives 30, and month 2 gives 29 in a
		// leap year and 28 otherwise.
		calendar.roll(Calendar.DATE, -1);
		return calendar.get(Calendar.DATE);
	}

	/**
	 * 根据日期判断星座
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getAstro(int month, int day) {
		String[] astro = { "魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
				"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };
		// splitDays[m-1] is the day in month m on which the next sign begins; astro has 13
		// entries, with the first sign repeated at the end so late-December dates can use index
		// 12.
		int[] splitDays = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
		// Example: month 3, day 10 is before 21, so the index drops to 2 (双鱼座); month 3, day 21
		// keeps index 3 (白羊座); month 12, day 25 keeps 12 (魔羯座). A month outside 1 to 12 throws
		// ArrayIndexOutOfBoundsException, and day is not checked.
		int index = month;
		// 所查询日期在分割日之前，索引-1，否则不变
		if (day < splitDays[month - 1]) {
			index = index - 1;
		}
		return astro[index];
	}
	
	public static int AstroGetPng(String strAstro){
		
		// Returns the position of the first equal name, not a resource id; it stays 0 when nothing
		// matches, which looks the same as a match at the first position, and a null strAstro
		// throws NullPointerException as soon as a comparison runs.
		int aspos = 0;
		for (int i = 0; i < ZmtConfig.ASTRO_NAMES.length; i++) {
			if(strAstro.equals(ZmtConfig.ASTRO_NAMES[i])){
			  aspos = i;
			  break;
		  }
		}		
		return aspos;		
	}
	
	
	/**
	 * 根据与吃相关的id获取对应的图片资源
	 * @param id
	 * @return
	 */
	public static int getCurEat(String id){
		
		// Integer.valueOf throws NumberFormatException for a null, blank or non-numeric id such as
		// "12a", so no default is returned in that case.
		int eatid = Integer.valueOf(id).intValue();
		
		// Stays 0 for any parsed id that has no case below, so callers receive 0 instead of a
		// drawable id.
		int resDraw = 0;
		switch (eatid) {
		
		case 8446:	// 猪蹄
			resDraw = R.drawable.fw_btn_food_zhuti;
			break;
		case 8447:	// 牛肉
			resDraw = R.drawable.fw_btn_food_niurou;
			break;
		case 8448:	// 鸡蛋
			resDraw = R.drawable.fw_btn_food_jidan;
			break;
		case 8449:	// 腊肉
			resDraw = R.drawable.fw_btn_food_larou3x;
			break;
		case 8450:	// 牛奶
			resDraw = R.drawable.fw_btn_food_niunai;
			break;
		case 8451:	// 酸奶
			resDraw = R.drawable.fw_btn_food_suannai;
			break;
		case 8452:	// 黄瓜
			resDraw = R.drawable.fw_btn_food_huanggua;
			break;
		case 8453:	// 西红柿
			resDraw = R.drawable.fw_btn_food_xihongshi;
			break;
		case 8454:	// 茄子
			resDraw = R.drawable.fw_btn_food_qiezi;
			break;
		case 8456:	// 大白菜
			resDraw = R.drawable.fw_btn_food_dabaicai;
			break;
		case 8457:	// 泡菜
			resDraw = R.drawable.fw_btn_food_paocai;
			break;
		case 8458:	// 桃子
			resDraw = R.drawable.fw_btn_food_taozi;
			break;
		case 8459:	// 梨
			resDraw = R.drawable.fw_btn_food_li;
			break;
		case 8460:	// 西瓜
			resDraw = R.drawable.fw_btn_food_xigua;
			break;
		case 8461:	// 香蕉
			resDraw = R.drawable.fw_btn_food_xiangjiao;
			break;
		case 8462:	// 苹果
			resDraw = R.drawable.fw_btn_food_pingguo;
			break;
		case 8463:	// 山楂
			resDraw = R.drawable.fw_btn_food_shanzha;
			break;
		case 8464:	// 巧克力
			resDraw = R.drawable.fw_btn_food_qiaokeli;
			break;
		case 8465:	// 饼干
			resDraw = R.drawable.fw_btn_food_binggan;
			break;
		case 8466:	// 可口可乐
			resDraw = R.drawable.fw_btn_food_kekoukele;
			break;
		case 8467:	// 啤酒
			resDraw = R.drawable.fw_btn_food_pijiu;
			break;
		case 8468:	// 红酒
			resDraw = R.drawable.fw_btn_food_hongjiu;
			break;
		case 8469:	// 茶
			resDraw = R.drawable.fw_btn_food_cha;
			break;
		case 8470:	// 橘汁
			resDraw = R.drawable.fw_btn_food_juzhi;
			break;
		case 8471:	// 咖啡
			resDraw = R.drawable.fw_btn_food_kafei;
			break;
		case 8479:	// 小米
			resDraw = R.drawable.fw_btn_food_xiaomi;
			break;
			
		case 6606:	// 羊肉
			resDraw = R.drawable.fw_btn_food_yangrou;
			break;
		case 6607:	// 苦瓜
			resDraw = R.drawable.fw_btn_food_kugua;
			break;
		case 6608:	// 土豆
			resDraw = R.drawable.fw_btn_food_tudou;
			break;
		case 6609:	// 菠萝
			resDraw = R.drawable.fw_btn_food_boluo;
			break;
		case 6610:	// 薯片
			resDraw = R.drawable.fw_btn_food_shupian;
			break;
		case 6611:	// 冰激凌
			resDraw = R.drawable.fw_btn_food_bingjiling;
			break;
		case 6612:	// 雪碧
			resDraw = R.drawable.fw_btn_food_xuebi;
			break;
		case 6613:	// 螃蟹
			resDraw = R.drawable.fw_btn_food_pangxie;
			break;
		case 6599:	// 面包
			resDraw = R.drawable.fw_btn_food_mianbao;
			break;
		case 6602:	// 方便面
			resDraw = R.drawable.fw_btn_food_fangbianmian;
			break;
		case 6603:	// 八宝粥
			resDraw = R.drawable.fw_btn_food_babaozhou;
			break;
		case 6604:	// 汤圆
			resDraw = R.drawable.fw_btn_food_tangyuan;
			break;
		case 6423:	// 米饭
			resDraw = R.drawable.fw_btn_food_mifan;
			break;
			
		// A second id, besides 8479, resolves to the same drawable.
		case 6413:	// 小米
			resDraw = R.drawable.fw_btn_food_xiaomi;
			break;
			
		case 8671:	// 唱歌
			resDraw = R.drawable.fw_btn_changge;
			break;
		case 8672:	// 聆听
			resDraw = R.drawable.fw_btn_lingting;
			break;
		case 8673:	// 冥想
			resDraw = R.drawable.fw_btn_mingxiang;
			break;
		case 8674:	// 色彩
			resDraw = R.drawable.fw_btn_secai;
			break;
		case 8675:	// 绘画
			resDraw = R.drawable.fw_btn_huihua;
			break;
		case 8676:	// 运动
			resDraw = R.drawable.fw_btn_yundong;
			break;
		case 8677:
			resDraw = R.drawable.fw_btn_yuyan;
			break;
		case 8678:
			resDraw = R.drawable.fw_btn_fumo;
			break;
		case 8679:	// 脉动
			resDraw = R.drawable.fw_btn_maidong;
			break;
			
			
			default:
			
			break;
		}
		return resDraw;
		
	}
	
}
