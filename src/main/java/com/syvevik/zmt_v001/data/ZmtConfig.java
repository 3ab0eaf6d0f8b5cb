/*
 * Keeps the app's fixed constants and lookup tables: service and event codes, sign-in and database
 * settings, report reasons, circle groups, star-sign texts, a pregnancy questionnaire with a score
 * per answer, and food and prenatal-education record catalogues. Nothing here computes anything.
 * An entry is tied to its score, server code, text or picture only by sharing an index with it in
 * the matching arrays. Every member is static. Several arrays are not final, and the contents of
 * the final ones can still be written by any class, so a change made anywhere is seen everywhere.
 */
package com.syvevik.zmt_v001.data;

import com.syvevik.zmt_v001.R;

/**
 * Most arrays here are read by position alongside a sibling array. Reordering, adding or removing
 * an entry in one means doing the same in each parallel array.
 */
public class ZmtConfig {
	
	/**
	 * SERVICE_ZMT_EXPERT and SERVICE_ZMT_OUTEXPERT are 500 and 1000, the same values as
	 * HOME_ARTICLE_WORD and HOME_ARTICLE_VIDEO, so a bare int does not show which set it came
	 * from.
	 */
	public static final int SERVICE_ZMT_EXPERT = 500;
	public static final int SERVICE_ZMT_OUTEXPERT = 1000;
	/**
	 * The three event operation types are 1, 2 and 3 (add, look, edit), and none of them is zero.
	 */
	public static final int SERVICE_MY_EVENT_OPTEN_TYPE_ADD = 1;
	public static final int SERVICE_MY_EVENT_OPTEN_TYPE_LOOK = 2;
	public static final int SERVICE_MY_EVENT_OPTEN_TYPE_EDIT = 3;
	
	/**
	 * Success is stored as the String "1", so a status must be compared as text with equals, not
	 * against the int 1.
	 */
	public static final String RESULT_STATUS_SUCCESS = "1";
	public static final String LOGIN_WX_APPID = "YOUR_WX_APP_ID";
	public static final String LOGIN_WX_APPSECRET = "YOUR_WX_APP_SECRET";
	public static final String LOGIN_TENCENT_APPID = "YOUR_TENCENT_APP_ID";
	/**
	 * Index 0 is "wis"; the other two entries name external sign-in services.
	 */
	public static final String[] LOGIN_TYPE = new String[]{"wis", "weibo", "weixin"};
	/**
	 * The trailing slash means appending SQLITE_DB_NAME gives
	 * "/data/data/com.syvevik.zmt_v001/databases/wis_db"; the path contains the package name and
	 * must change if the package does.
	 */
	public static final String SQLITE_DB_PATH = "/data/data/com.syvevik.zmt_v001/databases/";
	public static final String SQLITE_DB_NAME="wis_db";
	public static final String ZMT_CLIENT_ID = "wismom_an_main";
	public static final String ZMT_LOGIN_FREE = "YOUR_LOGIN_FREE_KEY";
	public static final String ZMT_DEVICE_TYPE = "andr";

	/**
	 * Five report reasons, in order: spam ads, pornographic content, malicious sites, illegal
	 * content, harassing others.
	 */
	public static final String[] JUBAO_STRING = new String[]{"垃圾广告", "色情内容", "恶意网站", "违法内容", "骚扰他人"};
	
	public static final int SNAP_VELOCITY = 200;
	public static final int ADDMONEY_TIME_LONG = 2000;
	public static final int HOME_ARTICLE_WORD = 500;
	public static final int HOME_ARTICLE_VIDEO = 1000;
	public static final int HOME_ARTICLE_VOICE = 1500;
	
	public static final int[] SERVICE_OUTEXP_PNGS = new int[]{
		R.drawable.fw_icon_shenmi1, R.drawable.fw_icon_shenmi2, R.drawable.fw_icon_shenmi3
	};
	
	/**
	 * Ten circles, in order: early, mid and late pregnancy, older mothers, high blood sugar, high
	 * weight, high blood pressure, marriage and feelings, food and fun, happy parenting.
	 * FRIENDSHIP_GID, FRIENDSHIP_TYPES_PRO and FRIENDSHIP_TYPES_PNG each hold ten entries in this
	 * same order.
	 */
	public static final String[] FRIENDSHIP_TYPES = new String[]{
		"孕早期妈妈", "孕中期妈妈", "孕晚期妈妈", "高龄妈妈",
		"高糖妈妈", "高体重妈妈", "高血压妈妈", "婚姻情感",
		"吃喝玩乐", "快乐育儿"
	};
	
	/**
	 * A group id is not its index plus one. Index 3 (older mothers) maps to 5, index 4 (high blood
	 * sugar) to 4, index 5 to 10 and index 6 to 9, so read the id by position instead of computing
	 * it.
	 */
	public static final int[] FRIENDSHIP_GID = new int[]{
		1, 2, 3, 5, 4, 10, 9, 6, 7, 8
	};
	
	/**
	 * The first three taglines carry the week ranges 1-12, 13-27 and 28-40, matching the early,
	 * mid and late circles.
	 */
	public static final String[] FRIENDSHIP_TYPES_PRO = new String[]{
		"孕1-12周, 小激动,小惶恐, 小幸福~", "孕13-27周, 平和, 快乐, 期待~", "孕28-40周, 做好准备, 迎接新生命的到来!",
		"30、40、50的幸福孕妈和快乐孕事", "准妈妈血糖高怎么办， 不要怕", "科学控制孕期体重， 一起聊聊吧",
		"妊娠期高血压， 你不是一个人在战斗", "一起柴米油盐， 一起婆婆妈妈 ", "哪里有好吃的？哪里有好玩的？哪里哪里？",
		"记录成长， 分享心得，给宝宝最美好的一切"
	};
	
	public static final int[] FRIENDSHIP_TYPES_PNG = new int[]{
		R.drawable.quanzi_pic_1, R.drawable.quanzi_pic_2, R.drawable.quanzi_pic_3, R.drawable.quanzi_pic_4,
		R.drawable.quanzi_pic_5, R.drawable.quanzi_pic_6, R.drawable.quanzi_pic_7, R.drawable.quanzi_pic_8,
		R.drawable.quanzi_pic_9, R.drawable.quanzi_pic_10
	};
	
	/**
	 * Twelve icons. xingzuo_icon_1 pairs with index 0 of ASTRO_TITLE, ASTRO_NAMES and ASTRO_PROS,
	 * which is Pisces, so the order does not follow the calendar and cannot be derived from a
	 * month.
	 */
	public static final int[] ASTRO_IMAGES = new int[]{
		R.drawable.xingzuo_icon_1, R.drawable.xingzuo_icon_2, R.drawable.xingzuo_icon_3, R.drawable.xingzuo_icon_4,
		R.drawable.xingzuo_icon_5, R.drawable.xingzuo_icon_6, R.drawable.xingzuo_icon_7, R.drawable.xingzuo_icon_8,
		R.drawable.xingzuo_icon_9, R.drawable.xingzuo_icon_10, R.drawable.xingzuo_icon_11, R.drawable.xingzuo_icon_12
	};
	
	public static final String[] ASTRO_TITLE = new String[]{
		"双鱼座", "处女座", "天蝎座", "魔羯座", "天秤座", "水瓶座", "巨蟹座", "金牛座", "狮子座", "白羊座", "双子座", "射手座"
	};
	
	/**
	 * Holds the same twelve strings in the same order as ASTRO_TITLE, so an edit to one has to be
	 * repeated in the other.
	 */
	public static final String[] ASTRO_NAMES = new String[]{
		"双鱼座", "处女座", "天蝎座", "魔羯座", "天秤座", "水瓶座", "巨蟹座", "金牛座", "狮子座", "白羊座", "双子座", "射手座"
	};
	
	/**
	 * One description per sign, indexed as in ASTRO_NAMES.
	 */
	public static final String[] ASTRO_PROS = new String[]{
		"双鱼座宝宝，有着浓厚的艺术气息, 柔情似水，浪漫多情，天真烂漫，会有许多梦幻般的想法.",
		"处女座宝宝，思虑周全，凡事要求做到尽善尽美，是个完美主义者, 喜欢整洁、头脑清晰而分析能力强",
		"天蝎座的人，外表低调，，充满神秘感。对自我要求很高，有洞悉他人心思的能力",
		"摩羯座宝宝，很有自己的想法，很注重实际，耐力十足，意志坚定，有很强的时间观念，有不错的组织领导能力。",
		"天秤座宝宝, 天生气质优雅迷人, 有正义感、适应力强、善分析、浪漫的恋爱高手、有外交手腕.能屈能伸",
		"水瓶座宝宝，极富革新精神，具有独特的个性，有着超前的思想，聪颖脱俗，常有奇异的想法",
		"巨蟹座宝宝，亲切有礼，感情丰富、细腻，有很强的感受力，具有母性的博爱之心，属于居家派的。",
		"金牛座宝宝 稳重、务实，追求稳定与和谐, 有耐心及责任感",
		"狮子座宝宝，自信自强，气度非凡，极具领导统御能力，永不服输，是天生的贵族、王者。。",
		"白羊座宝宝 乐观活泼、敢做敢当，勇於尝试，精力旺盛，一旦确定目标就会全力以赴。",
		"双子座宝宝，思维跳跃，口才伶俐，鬼点子多，常语出惊人, 聪慧且多才多艺、具有写作和语言方面的天才",
		"射手座宝宝，生性乐观开朗，热情奔放，崇尚自由，反应灵敏，极具创造力,待人友善又极具豪气，人缘颇佳t"
	};
	
	/**
	 * Fifteen questionnaire items, from fetal position to self-confidence, in the order of the
	 * fifteen option and score array pairs below. EXP_TITLES_PY and EXP_TITLES_PY_POS also hold
	 * fifteen keys in this order.
	 */
	public static final String[] EXP_TITLES = new String[]{
		"胎位", "胎儿估重", "髂前上棘间径", "髂嵴间径", "骶耻外径", "坐骨结节间径",
		"年龄", "产次", "散步", "孕期瑜伽", "了解产程知识", "学习过呼吸减痛", "练习过呼吸及放松", "家庭支持顺产", "自信心"
	};
	
	public static final String[] EXP_TITLES_PY = new String[]{
		"test_tw", "test_tegz", "test_eqsjjj", "test_kjjj", "test_dzwj", "test_zgjjjj", 
		"test_age", "test_cc", "test_walk", "test_yqyj", "test_ljcczs", "test_stuhxjt", "test_prahxjt", "test_jtzcsc", "test_zxx",
	};
	
	/**
	 * Each key is the matching one above with "p" inserted after "test_", so "test_tw" becomes
	 * "test_ptw".
	 */
	public static final String[] EXP_TITLES_PY_POS = new String[]{
		"test_ptw", "test_ptegz", "test_peqsjjj", "test_pkjjj", "test_pdzwj", "test_pzgjjjj",
		"test_page", "test_pcc", "test_pwalk", "test_pyqyj", "test_pljcczs", "test_pstuhxjt", "test_pprahxjt", "test_pjtzcsc", "test_pzxx",
	};
	
	/**
	 * Not final, unlike most arrays above, so the reference itself can be replaced. Index i holds
	 * "rule" followed by i+1, so index 0 is "rule1" and index 29 is "rule30".
	 */
	public static String[] ZMT_RULE = new String[]{
		"rule1","rule2","rule3","rule4","rule5","rule6","rule7","rule8","rule9","rule10",
		"rule11","rule12","rule13","rule14","rule15","rule16","rule17","rule18","rule19","rule20",
		"rule21","rule22","rule23","rule24","rule25","rule26","rule27","rule28","rule29","rule30"
	};
	
	/**
	 * Index 0 is "none", so for n from 1 to 4, entry n is "addrec" followed by n.
	 */
	public static String[] SERVICE_ADDRECORD_NAMES = new String[]{
		"none", "addrec1", "addrec2", "addrec3", "addrec4"
	};
	
	/**
	 * Fetal position options are head down, breech, transverse and unknown. Each option array has
	 * the same length as the score array after it, and the score at the chosen index is the points
	 * for that answer; breech, at index 1, scores 10.
	 */
	public static final String[] EXP_TEST_TYYS_TW = new String[]{
		"头位", "臀位", "横位", "还不知道"
	};
	
	public static final int[] EXP_TEST_TYYS_TWSCORE = new int[]{
		20, 10, 0, 0
	};	

	/**
	 * For estimated weight, "3500-4000克" at index 2 scores 5, while 2500-3500 grams scores the top
	 * value of 20. "Unknown" comes last and scores 0 here and in each pelvic measurement pair
	 * below.
	 */
	public static final String[] EXP_TEST_TYYS_TEGZ = new String[]{
		"2500-3500克", "小于2500克", "3500-4000克", "大于4000克", "还不知道"
	};
	public static final int[] EXP_TEST_TYYS_TEGZSCORE = new int[]{
		20,15,5,3,0
	};
	/**
	 * Each of the four pelvic measurements scores at most 8 and gives 2 for a below-range answer.
	 * In EXP_TEST_GPYS_ZGJJJJ the two in-range bands both score 8.
	 */
	public static final String[] EXP_TEST_GPYS_EQSJJJ = new String[]{
		"23-25", "小于23", "还不知道"
	};
	public static final int[] EXP_TEST_GPYS_EQSJJJSCORE = new int[]{
		8, 2, 0
	};
	
	public static final String[] EXP_TEST_GPYS_EJJJ = new String[]{
		"25-28", "小于25", "还不知道"
	};
	public static final int[] EXP_TEST_GPYS_EJJJSCORE = new int[]{
		8, 2, 0
	};
	
	public static final String[] EXP_TEST_GPYS_DZWJ = new String[]{
		"大于18.5", "小于17.5", "还不知道"
	};
	public static final int[] EXP_TEST_GPYS_DZWJSCORE = new int[]{
		8, 2, 0
	};
	
	public static final String[] EXP_TEST_GPYS_ZGJJJJ = new String[]{
		"8.5-9", "7.5-8.5", "小于7.5", "还不知道"
	};
	public static final int[] EXP_TEST_GPYS_ZGJJJJSCORE = new int[]{
		8,8,2,0
	};
	
	/**
	 * Age scores 3 under 30, 2 from 30 to 35 and 1 over 35.
	 */
	public static final String[] EXP_TEST_CLPG_AGE = new String[]{
		"小于30岁", "30岁-35岁", "大于35岁"
	};
	public static final int[] EXP_TEST_CLPG_AGESCORE = new int[]{
		3, 2, 1
	};
	
	/**
	 * A first birth and a second birth after a vaginal delivery both score 2; a second birth after
	 * a caesarean scores 0.
	 */
	public static final String[] EXP_TEST_CLPG_CC = new String[]{
		"首次生产", "二次生产,第一次顺产", "二次生产,第一次剖宫产"
	};
	public static final int[] EXP_TEST_CLPG_CCSCORE = new int[]{
		2, 2, 0
	};
	
	public static final String[] EXP_TEST_SPORT_SB = new String[]{
		"每天30分钟","每天小于30分钟"
	};
	public static final int[] EXP_TEST_SPORT_SBSCORE = new int[]{
		2, 0
	};
	
	/**
	 * Yoga three times a week for an hour or more scores 4, occasional yoga 1, none 0.
	 */
	public static final String[] EXP_TEST_SPORT_YQYJ = new String[]{
		"每周3次每次1小时或以上", "偶尔", "没做过" 
	};
	public static final int[] EXP_TEST_SPORT_YQYJSCORE = new int[]{
		4,1,0
	};
	
	/**
	 * The last five pairs each have two options: the first scores 1 or 2 and the second 0. Taking
	 * the top score from all fifteen score arrays gives 20+20+8+8+8+8+3+2+2+4+1+1+2+2+2 = 91.
	 */
	public static final String[] EXP_TEST_FMZB_LITTLE = new String[]{
		"学过", "没学过"
	};
	public static final int[] EXP_TEST_FMZB_LITTLESCORE = new int[]{
		1, 0
	};
	
	public static final String[] EXP_TEST_FMZB_HXJTF = new String[]{
		"学过", "没学过"
	};
	public static final int[] EXP_TEST_FMZB_HXJTFSCORE = new int[]{
		1, 0
	};
	
	public static final String[] EXP_TEST_FMZB_HXRELAX = new String[]{
		"每天练习", "不练习"
	};
	public static final int[] EXP_TEST_FMZB_HXRELAXSCORE = new int[]{
		2, 0
	};
	
	public static final String[] EXP_TEST_FMZB_JTZCSC = new String[]{
		"支持顺", "支持剖"
	};
	public static final int[] EXP_TEST_FMZB_JTZCSCSCORE = new int[]{
		2, 0
	};
	
	public static final String[] EXP_TEST_FMZB_ZXX = new String[]{
		"相信自己能顺产", "心里没底"
	};
	public static final int[] EXP_TEST_FMZB_ZXXSCORE = new int[]{
		2, 0
	};
	
	/**
	 * Sixteen conditions, from pre-eclampsia to more than 42 weeks. EXP_TITLES_FJQ_PY and
	 * EXP_TEST_FJQSCORE also hold sixteen entries in this order.
	 */
	public static final String[] EXP_TEST_FJQ = new String[]{
		"先兆子痫", "心脏病", "肾病", "严重水肿", "心脏病合并妊娠",
		"肾病合并妊娠", "糖尿病合并妊娠", "高血压合并妊娠", "近视大于800度",
		"子宫肌瘤合并妊娠", "前置胎盘", "异形胎盘", "羊水过少<8", "脐带绕颈大于2周", "双顶径大于9.5",
		"大于 42周"
	};
	
	public static final String[] EXP_TITLES_FJQ_PY = new String[]{
		"test_fjq_xzzx", "test_fjq_xxb", "test_fjq_sb",
		"test_fjq_yzsz", "test_fjq_xzbhbrc", "test_fjq_sbhbrc",
		"test_fjq_tnbhbrc", "test_fjq_gxyhbrc", "test_fjq_jsdy800d",
		"test_fjq_zgjlhbrc", "test_fjq_qztp", "test_fjq_yxtp",
		"test_fjq_ysgs", "test_fjq_qdrjdy2z", "test_fjq_sdjdy95",
		"test_fjq_dy42z",
	};
	
	/**
	 * The keys match EXP_TITLES_FJQ_PY with "p" inserted after "test_". There is one extra key,
	 * "test_pfjq_tesl", at index 16, and the sixteen condition arrays have no entry at that index.
	 */
	public static final String[] EXP_TITLES_FJQ_PY_POS = new String[]{
		"test_pfjq_xzzx", "test_pfjq_xxb", "test_pfjq_sb",
		"test_pfjq_yzsz", "test_pfjq_xzbhbrc", "test_pfjq_sbhbrc",
		"test_pfjq_tnbhbrc", "test_pfjq_gxyhbrc", "test_pfjq_jsdy800d",
		"test_pfjq_zgjlhbrc", "test_pfjq_qztp", "test_pfjq_yxtp",
		"test_pfjq_ysgs", "test_pfjq_qdrjdy2z", "test_pfjq_sdjdy95",
		"test_pfjq_dy42z", "test_pfjq_tesl"
	};
	
	/**
	 * Scores are matched to conditions by position. Diabetes with pregnancy, at index 6, scores
	 * 40; biparietal diameter over 9.5, at index 14, scores the highest value of 50.
	 */
	public static final int[] EXP_TEST_FJQSCORE = new int[]{
		10,10,10,30,10,
		10,40,30,30,30,
		20,20,30,20,50,
		10
	};
	
	/**
	 * Index 0 is yes and index 1 is no.
	 */
	public static final String[] EXP_FJQ_YORN = new String[]{
		"是", "否"
	};
	
	/**
	 * A single fetus scores 100, twins 50, and three or more 10; the third label ends with a
	 * space.
	 */
	public static final String[] EXP_FJQ_CHILDNUM = new String[]{
		"单胎", "双胎", "3胎及以上 "
	};
	public static final int[] EXP_FJQ_CHILDNUM_SCORE = new int[]{
		100, 50, 10
	};
	
	// 饮食添加记录相关
	public static String[][] SER_ADD_RECORD_EAT = new String[][]{
			{"大米","小米","面包","方便面","八宝粥","汤圆"},
			{"猪肉","牛肉","羊肉","鸡蛋","腊肉","牛奶","酸奶"},
			{"土豆","黄瓜","西红柿","茄子","苦瓜","韭菜","大白菜","泡菜"},
			{"桃","梨","西瓜","香蕉","苹果","山楂","菠萝"},
			{"巧克力","冰淇淋","薯片","饼干"},
			{"雪碧","可乐","啤酒","红酒","茶","橙汁","咖啡"},
			{"螃蟹","大龙虾","虾","鲫鱼","带鱼","鲤鱼","鱼翅"}
	};
	
	/**
	 * Seven food categories (staples, meat, egg and dairy, vegetables, fruit, snacks, drinks,
	 * seafood) with row lengths 6, 7, 8, 7, 4, 7, 7, the same as SER_ADD_RECORD_EAT. For example,
	 * [2][4] is bitter melon: code 6607, picture drawable_kugua, and a note about quinine.
	 */
	public static final int[][] SER_ADD_RECORD_EAT_CODE = new int[][]{
			{6423,8479,6599,6602,6603,6604},
			{8446,8447,6606,8448,8449,8450,8451},
			{6608,8452,8453,8454,6607,8455,8456,8457},
			{8458,8459,8460,8461,8462,8463,6609},
			{8464,6611,6610,8465},
			{6612,8466,8467,8468,8469,8470,8471},
			{6613,8472,8474,8475,8476,8477,8478}
	};
	
	/**
	 * Has the same row lengths as the name and code tables, so the same [row][column] gives the
	 * picture for the same food.
	 */
	public static int[][] SER_ADD_RECORD_EAT_PNGS = new int[][]{
			{
				R.drawable.drawable_dami,
				R.drawable.drawable_xiaomi,
				R.drawable.drawable_mianbao,
				R.drawable.drawable_fangbianmian,
				R.drawable.drawable_babaozhou,
				R.drawable.drawable_tangyuan
			},
			{
				R.drawable.drawable_zhuti,
				R.drawable.drawable_niurou,
				R.drawable.drawable_yangrou,
				R.drawable.drawable_jidan,
				R.drawable.drawable_larou,
				R.drawable.drawable_niunai,
				R.drawable.drawable_suannai
			},
			{
				R.drawable.drawable_tudou,
				R.drawable.drawable_huanggua,
				R.drawable.drawable_xihongshi,
				R.drawable.drawable_qiezi,
				R.drawable.drawable_kugua,
				R.drawable.drawable_jiucai,
				R.drawable.drawable_dabaicai,
				R.drawable.drawable_paocai
			},
			{
				R.drawable.drawable_tao,
				R.drawable.drawable_li,
				R.drawable.drawable_xigua,
				R.drawable.drawable_xiangjiao,
				R.drawable.drawable_pingguo,
				R.drawable.drawable_shanzha,
				R.drawable.drawable_boluo
			},
			{
				R.drawable.drawable_qiaokeli,
				R.drawable.drawable_bingqiling,
				R.drawable.drawable_shupian,
				R.drawable.drawable_binggan
			},
			{
				R.drawable.drawable_xuebi,
				R.drawable.drawable_kele,
				R.drawable.drawable_pijiu,
				R.drawable.drawable_hongjiu,
				R.drawable.drawable_cha,
				R.drawable.drawable_chengzhi,
				R.drawable.drawable_cafei
			},
			{
				R.drawable.drawable_pangxie,
				R.drawable.drawable_dalongxia,
				R.drawable.drawable_xia,
				R.drawable.drawable_jiyu,
				R.drawable.drawable_daiyu,
				R.drawable.drawable_liyu,
				R.drawable.drawable_yuchi
			}
	};
	
	/**
	 * The notes follow the same 6, 7, 8, 7, 4, 7, 7 shape; the trailing comma in the last row adds
	 * no element.
	 */
	public static String[][] SER_ADD_RECORD_EAT_PROS = new String[][]{
			{
				"含有大量膳食纤维、蛋白质、维生素和各类营养元素。",
				"营养价值高的健康食品",
				"营养素含量完全。附加物太多的面包热量高",
				"x含食品添加剂, 不利于胎儿发育",
				"桂圆薏米等孕妇不宜吃",
				"不易消化，含糖量也较高, 不宜多吃"
			},
			{
				"富含铁质、蛋白质等。肥猪肉的蛋白质含量量低，脂肪含量量高。",
				"富含蛋白质、维生素、矿物质，脂肪含量较低。",
				"含丰富蛋白质、 维生素B1及矿物质钙、磷、铁、钾碘等。",
				"富含多种营养物质，对胎儿大脑发育有好处。",
				"含盐高，影响胎儿发育，不建议孕妇食用",
				"促进胎儿大脑和骨骼发育。",
				"富含钙质，孕妇适量食用。"
			},
			{
				"含矿物质和膳食纤维，食用时按主食计算入量，孕妇适量食用。",
				"除热，利水利尿，清热解毒，生食时注意清洁。",
				"生熟均可食用，注意饮食卫生。",
				"性寒，孕妇不宜多吃。",
				"性凉伤脾胃。含奎宁刺激宫缩甚至引发流产。",
				"刺激子宫收缩，孕妇不宜多吃。",
				"营养丰富。",
				"含盐高，还可能含有亚硝酸盐，孕妇忌食。"
			},
			{
				"性温水果，生津润肠。桃子适宜低血钾和缺铁性贫血患者食用。",
				"性寒、利尿，适量食用，睡前少吃。",
				"性寒凉，含糖高，适量食用。糖尿病人严格控制食用量。",
				"润肠通便，缓解孕期便秘。",
				"锌含量高，利于胎儿大脑发育。",
				"有促进妇女子宫收缩的作用，孕妇多食山楂，会引发流产，故不宜多食。",
				"过敏体质慎食。 含糖高， 孕期少食。"
			},
			{
				"含糖高。适量食用。可选择无糖纯黑巧克力服用",
				"容易引发腹痛腹泻， 孕妇慎食。",
				"不利于胎儿发育。",
				"孕妇需少吃太甜太油的饼干。"
			},
			{
				"常喝导致钙流失。 含糖高不利于控制体重。",
				"含咖啡因，危及胎儿器官发育。",
				"酒精会危及胎儿脑部发育。孕妇禁用。",
				"酒精会危及胎儿发育。孕妇禁用。",
				"少饮，孕期可以根据体质饮少量的淡绿茶或是菊花茶",
				"含糖高，糖尿病孕妇少用。可以饮用自制无糖橙汁",
				"引起兴奋，影响休息。孕妇慎用。"
			},
			{
				"性凉， 孕妇忌食。",
				"富含蛋白质。",
				"含钙高。适量食用。",
				"含蛋白质，喝汤利于产后哺乳。",
				"营养丰富。孕妇吃带鱼有利于胎儿脑组织发育。",
				"含不饱和脂肪酸，利尿消肿。",
				"蛋白质质量比不过鸡蛋和肉类，不饱和脂肪和普通海鱼一样。含汞和铅，影响胎儿发育，孕妇禁食。",
			}
	};
	
	// 自己选择的饮食记录界面
	public static int[][] SER_HIS_RECORD_EAT_PNGS = new int[][]{
		{
			R.drawable.fw_btn_food_mifan, R.drawable.fw_btn_food_xiaomi, R.drawable.fw_btn_food_mianbao, R.drawable.fw_btn_food_pizza,
			R.drawable.fw_btn_food_youtiao, R.drawable.fw_btn_food_fangbianmian, R.drawable.fw_btn_food_babaozhou, R.drawable.fw_btn_food_tangyuan
		},
		{
			R.drawable.fw_btn_food_zhuti, R.drawable.fw_btn_food_yangrou
		},
		{
			R.drawable.fw_btn_food_kugua, R.drawable.fw_btn_food_tudou
		},
		{
			R.drawable.fw_btn_food_boluo
		},
		{
			R.drawable.fw_btn_food_shupian, R.drawable.fw_btn_food_bingjiling
		},
		{
			R.drawable.fw_btn_food_xuebi
		},
		{
			R.drawable.fw_btn_food_pangxie
		}
	};
	
	// 添加的胎教记录数据
	public static String[][] SER_ADDRECORD_TJ = new String[][]{
		{
			"孕3个月","孕4个月","孕5个月","孕6个月"
		},
		{
			"1次","2次","随时随地"
		},
		{
			"早上","中午","晚上","随时"
		},
		{
			"10分钟","10-30分钟","30分钟以上"
		}
	};
	
	/**
	 * Nine prenatal-education types: singing, listening, rhythm, meditation, colour, drawing,
	 * exercise, language, touch. SER_ADDRECORD_TJNCODES and SER_ADDRECORD_TJDRAWABLE each hold
	 * nine entries in this order.
	 */
	public static String[] SER_ADDRECORD_TJNAMES = new String[]{
		"歌唱", "聆听", "律动", "冥想", "色彩", "绘画", "运动", "语言", "抚摸"
	};
	
	/**
	 * Codes do not rise with position: index 2 (rhythm) is 8679, while indices 3 to 8 run from
	 * 8673 to 8678, so fetch a code by its index.
	 */
	public static int[] SER_ADDRECORD_TJNCODES = new int[]{
		8671, 8672, 8679, 8673, 8674, 8675, 8676, 8677, 8678
	};
	
	/**
	 * Each drawable matches the name at the same index; for example, index 2 is drawable_lvdong.
	 */
	public static int[] SER_ADDRECORD_TJDRAWABLE = new int[]{
		R.drawable.drawable_gechang, R.drawable.drawable_lingting, R.drawable.drawable_lvdong, R.drawable.drawable_mingxiang, R.drawable.drawable_secai,
		R.drawable.drawable_huihua, R.drawable.drawable_yundong, R.drawable.drawable_yuyan, R.drawable.drawable_fumo
	};
}
