/*
 * Builds the request URLs for the app's server endpoints as static methods over one base address.
 * That address is read once, when the class loads, from the system property zmt.base.url, with a
 * built-in default if the property is unset. Each method copies the base into a new StringBuilder
 * and appends a script path with an act selector. Every method that takes a Context then appends a
 * fixed client_id, a client_secret derived from that Context by EncryptionUtils.gethomeCidSecret,
 * devicetype=andr and its own parameters. Some of those also add the current OAuth token, read
 * from the BaseData singleton at call time; methods without a Context return only the path and
 * act.
 */
package com.syvevik.zmt_v001.data;

import android.content.Context;

import com.syvevik.zmt_v001.utils.EncryptionUtils;

/**
 * 获取接口URL类，返回程序所需接口地址
 *
 */
public class GetImpleUrl {

    //app-url: the setting zmt.base.url points it at another server (the stand-in's, in runs and tests)
    private static String baseUrlString = System.getProperty("zmt.base.url", "https://www.app.example/plus/appapi");

    /**
     * 获取开机初始化接口
     */
    public static String getInitImpl() {
        // Needs no Context and reads no shared state, so the result depends only on baseUrlString;
        // the act value is part of the fixed path text.
        StringBuilder strInitImpl = new StringBuilder(baseUrlString);
        strInitImpl.append("/init.php?act=opclient");
        return strInitImpl.toString();
    }

    /**
     * 获取主页类接口
     *
     * @param cont    上下文
     * @param pagenum 页号
     */
    public static String getHomeArtical(Context cont, int pagenum) {
        // Parameters go in as client_id, client_secret, devicetype, artype, page, count, with a
        // page size fixed at 10. Example: pagenum 2 makes the URL end in "&artype=" +
        // HOME_ARTICLE_WORD + "&page=2&count=10". No oauth_token is sent, so the result is the
        // same before and after login.
        StringBuilder strHomeArt = new StringBuilder(baseUrlString);
        strHomeArt.append("/article.php?act=get_list&client_id=");
        strHomeArt.append("YOUR_CLIENT_ID");
        strHomeArt.append("&client_secret=");
        // The secret is computed through EncryptionUtils on every call, not cached in this class,
        // so each URL gets whatever that method returns for this Context at this moment.
        strHomeArt.append(EncryptionUtils.gethomeCidSecret(cont));
        strHomeArt.append("&devicetype=");
        strHomeArt.append("andr");
        strHomeArt.append("&artype=");
        strHomeArt.append(ZmtConfig.HOME_ARTICLE_WORD);
        strHomeArt.append("&page=").append(pagenum);
        strHomeArt.append("&count=10");
        return strHomeArt.toString();
    }

    /**
     * 获取主页下的二级页面内容(知识详情)
     *
     * @param hdContext 上下文对象
     * @param strAid    文章对应的id
     * @return 返回请求的url
     */
    public static String getHomeDetails(Context hdContext, String strAid) {
        // Fetches one article by id. strAid is appended exactly as given, so a null id becomes the
        // text "null" and characters such as '&' are not escaped. Callers must pass a value that
        // already fits in a query string.
        StringBuilder strHomeDet = new StringBuilder(baseUrlString);
        strHomeDet.append("/article.php?act=get_info&client_id=");
        strHomeDet.append("YOUR_CLIENT_ID");
        strHomeDet.append("&client_secret=");
        strHomeDet.append(EncryptionUtils.gethomeCidSecret(hdContext));
        strHomeDet.append("&devicetype=");
        strHomeDet.append("andr");
        strHomeDet.append("&aid=").append(strAid);
        strHomeDet.append("&oauth_token=");
        // The token is copied into the string when this line runs. A URL built before login or
        // logout keeps the earlier token, so it has to be built again after the session changes.
        strHomeDet.append(BaseData.getSingleInsBaseData(hdContext)
                .getStrCurOauth());
        return strHomeDet.toString();
    }

    /**
     * 知识(文章)点赞
     */
    public static String getHomeDetailsqueryZan(Context ghdqzContext,
                                                String strAid) {
        // Uses the articlec.php script rather than article.php and adds app_mkid after the token.
        // The BaseData singleton is looked up once for each of the two values, and both reads
        // happen while this one URL is being built.
        StringBuilder strHomeDet = new StringBuilder(baseUrlString);
        strHomeDet.append("/articlec.php?act=addArticleUp&client_id=");
        strHomeDet.append("YOUR_CLIENT_ID");
        strHomeDet.append("&client_secret=");
        strHomeDet.append(EncryptionUtils.gethomeCidSecret(ghdqzContext));
        strHomeDet.append("&devicetype=");
        strHomeDet.append("andr");
        strHomeDet.append("&aid=").append(strAid);
        strHomeDet.append("&oauth_token=");
        strHomeDet.append(BaseData.getSingleInsBaseData(ghdqzContext)
                .getStrCurOauth());
        strHomeDet.append("&app_mkid=");
        strHomeDet.append(BaseData.getSingleInsBaseData(ghdqzContext)
                .getAppKidString());
        return strHomeDet.toString();
    }

    /**
     * 知识（文章）收藏
     *
     * @param hdcContext       上下文对象
     * @param strCollAidString 文章ID
     */
    public static String gethomeDetailsCollect(Context hdcContext,
                                               String strCollAidString) {
        // Adding and removing a collection entry differ only in the act value (addCollect here,
        // delCollect below). The query layout is otherwise identical, so a parameter added to one
        // usually belongs in the other as well.
        StringBuilder strHomeDetUrl = new StringBuilder(baseUrlString);
        strHomeDetUrl.append("/articlec.php?act=addCollect&client_id=");
        strHomeDetUrl.append("YOUR_CLIENT_ID");
        strHomeDetUrl.append("&client_secret=");
        strHomeDetUrl.append(EncryptionUtils.gethomeCidSecret(hdcContext));
        strHomeDetUrl.append("&devicetype=");
        strHomeDetUrl.append("andr");
        strHomeDetUrl.append("&aid=").append(strCollAidString);
        strHomeDetUrl.append("&oauth_token=");
        strHomeDetUrl.append(BaseData.getSingleInsBaseData(hdcContext)
                .getStrCurOauth());
        return strHomeDetUrl.toString();
    }

    /**
     * 知识（文章）取消收藏
     *
     * @param hdcContext       上下文对象
     * @param strCollAidString 文章ID
     */
    public static String gethomeDetailsCancelCollect(Context hdcContext,
                                                     String strCollAidString) {
        // Mirror of gethomeDetailsCollect with act=delCollect; the article id and the token are
        // appended in the same order.
        StringBuilder strHomeDetUrl = new StringBuilder(baseUrlString);
        strHomeDetUrl.append("/articlec.php?act=delCollect&client_id=");
        strHomeDetUrl.append("YOUR_CLIENT_ID");
        strHomeDetUrl.append("&client_secret=");
        strHomeDetUrl.append(EncryptionUtils.gethomeCidSecret(hdcContext));
        strHomeDetUrl.append("&devicetype=");
        strHomeDetUrl.append("andr");
        strHomeDetUrl.append("&aid=").append(strCollAidString);
        strHomeDetUrl.append("&oauth_token=");
        strHomeDetUrl.append(BaseData.getSingleInsBaseData(hdcContext)
                .getStrCurOauth());
        return strHomeDetUrl.toString();
    }

    /**
     * 获取知识详情下的评论列表接口
     *
     * @param context  上下文
     * @param strAid   文章ID
     * @param expid    专家id
     */
    public static String getHomeDetailsReview(Context context, String strAid, String expid) {
        // The token comes before aid here, unlike getHomeDetails. expid is sent as expert_id
        // verbatim, so passing null sends the literal text "null" instead of leaving the parameter
        // out.
        StringBuilder strHomeDetRev = new StringBuilder(baseUrlString);
        strHomeDetRev.append("/article.php?act=get_comment_list&client_id=");
        strHomeDetRev.append("YOUR_CLIENT_ID");
        strHomeDetRev.append("&client_secret=");
        strHomeDetRev.append(EncryptionUtils.gethomeCidSecret(context));
        strHomeDetRev.append("&devicetype=");
        strHomeDetRev.append("andr");
        strHomeDetRev.append("&oauth_token=").append(BaseData.getSingleInsBaseData(context).getStrCurOauth());
        strHomeDetRev.append("&aid=").append(strAid);
        strHomeDetRev.append("&expert_id=").append(expid);
        return strHomeDetRev.toString();
    }

    /**
     * 知识详情下的评论点赞
     */
    public static String setHomeDetailsRevZan() {
        // Returns only the path and act, with no client_id, secret, devicetype or token. Anything
        // else the endpoint needs is not added by this method.
        StringBuilder strHomeUpRev = new StringBuilder(baseUrlString);
        strHomeUpRev.append("/article.php?act=add_comment_up");
        return strHomeUpRev.toString();
    }

    /**
     * 举报接口
     */
    public static String setHomeDetailsJbString() {
        // Points at the group.php script with act=Report, although the method sits among the
        // article-detail builders; there are no query parameters beyond act.
        StringBuilder strJubao = new StringBuilder(baseUrlString);
        strJubao.append("/group.php?act=Report");
        return strJubao.toString();
    }

    /**
     * 知识详情添加评论
     */
    public static String getHomeDetailsAddReview() {
        // Bare add_comment address; the comment text and the article id are not part of this URL.
        StringBuilder strAddRev = new StringBuilder(baseUrlString);
        strAddRev.append("/article.php?act=add_comment");
        return strAddRev.toString();
    }


    /**
     * 获取 '学育' 下面的顶部视频列表
     */
    public static String getEduContentVideo(Context context, int pagenum, int datacount) {
        // Video list with artcommend=1 and artype set from ZmtConfig.HOME_ARTICLE_VIDEO. Page and
        // count come from the caller as ints, so they can never be "null". Example: pagenum 1 and
        // datacount 6 give "...&page=1&count=6".
        StringBuilder strEduContentVideo = new StringBuilder(baseUrlString);
        strEduContentVideo.append("/article.php?act=get_list&client_id=");
        strEduContentVideo.append("YOUR_CLIENT_ID");
        strEduContentVideo.append("&client_secret=");
        strEduContentVideo.append(EncryptionUtils.gethomeCidSecret(context));
        strEduContentVideo.append("&devicetype=");
        strEduContentVideo.append("andr");
        strEduContentVideo.append("&artcommend=1");
        strEduContentVideo.append("&artype=");
        strEduContentVideo.append(ZmtConfig.HOME_ARTICLE_VIDEO);
        strEduContentVideo.append("&page=").append(pagenum);
        strEduContentVideo.append("&count=").append(datacount);
        return strEduContentVideo.toString();
    }

    /**
     * 获取 '学育' 下面的 焦点推荐 视频列表
     */
    public static String getEduFocusVideo(Context context) {
        // Same endpoint and artype as getEduContentVideo, but artcommend is 500 and page and count
        // are fixed at 1 and 10. Only the first ten entries of this list can be requested through
        // this method.
        StringBuilder strEduFocusVideo = new StringBuilder(baseUrlString);
        strEduFocusVideo.append("/article.php?act=get_list&client_id=");
        strEduFocusVideo.append("YOUR_CLIENT_ID");
        strEduFocusVideo.append("&client_secret=");
        strEduFocusVideo.append(EncryptionUtils.gethomeCidSecret(context));
        strEduFocusVideo.append("&devicetype=");
        strEduFocusVideo.append("andr");
        strEduFocusVideo.append("&artcommend=").append(500);
        strEduFocusVideo.append("&artype=");
        strEduFocusVideo.append(ZmtConfig.HOME_ARTICLE_VIDEO);
        strEduFocusVideo.append("&page=").append(1);
        strEduFocusVideo.append("&count=").append(10);
        return strEduFocusVideo.toString();
    }

    /**
     * 获取学育视频的详细内容
     */
    public static String getEduDetContent(Context context, String strAid) {
        // Same act as getHomeDetails, with the token placed before aid. No article-type parameter
        // is sent; only the id selects the item.
        StringBuilder strEduDetContent = new StringBuilder(baseUrlString);
        strEduDetContent.append("/article.php?act=get_info&client_id=");
        strEduDetContent.append("YOUR_CLIENT_ID");
        strEduDetContent.append("&client_secret=");
        strEduDetContent.append(EncryptionUtils.gethomeCidSecret(context));
        strEduDetContent.append("&devicetype=");
        strEduDetContent.append("andr");
        strEduDetContent.append("&oauth_token=").append(BaseData.getSingleInsBaseData(context).getStrCurOauth());
        strEduDetContent.append("&aid=").append(strAid);
        return strEduDetContent.toString();

    }

    /**
     * 获取注册时手机获取验证码接口
     */
    public static String getRegCheckCodeURl() {
        // Sends act=send_code with no client parameters. Password recovery uses the separate act
        // send_code_pwd in getFindPwdCode.
        StringBuilder strLoginCheck = new StringBuilder(baseUrlString);
        strLoginCheck.append("/login.php?act=send_code");
        return strLoginCheck.toString();
    }

    /**
     * 注册新用户接口
     */
    public static String getRegNewURl() {
        // Registration address with act=reg only. Profile data after registration goes through the
        // add_info act built by getAddInfoString.
        StringBuilder strRegNew = new StringBuilder(baseUrlString);
        strRegNew.append("/login.php?act=reg");
        return strRegNew.toString();
    }

    /**
     * 昵称校验接口
     */
    public static String getCheckNickName() {
        // Nickname check URL; the name to check is not placed in this URL.
        StringBuilder strCheckName = new StringBuilder(baseUrlString);
        strCheckName.append("/login.php?act=check_uname");
        return strCheckName.toString();
    }

    /**
     * 获取登陆接口
     */
    public static String getLoginURl() {
        // Login URL with act=login only; it carries no token, since none exists before login
        // succeeds.
        StringBuilder strLogin = new StringBuilder(baseUrlString);
        strLogin.append("/login.php?act=login");
        return strLogin.toString();
    }

    /**
     * 获取群组列表接口
     */
    public static String getRelaURl(Context context) {
        // Group list with artype fixed at 1000, page 1 and count 10, and no token. Any further
        // pages or other group types need a different builder.
        StringBuilder strRela = new StringBuilder(baseUrlString);
        strRela.append("/group.php?act=getList&client_id=");
        strRela.append("YOUR_CLIENT_ID");
        strRela.append("&client_secret=");
        strRela.append(EncryptionUtils.gethomeCidSecret(context));
        strRela.append("&devicetype=");
        strRela.append("andr");
        strRela.append("&artype=");
        strRela.append(1000);
        strRela.append("&page=").append(1);
        strRela.append("&count=").append(10);
        return strRela.toString();
    }

    /**
     * 群组板块下的动态帖子
     *
     * @param strType  帖子类型
     * @param strGid   群组id
     * @param context  上下文
     */
    public static String getRelaAllPostURl(String strType, String strGid, Context context) {
        // Built with + concatenation instead of a StringBuilder. The int literals 1 and 20 become
        // the text "1" and "20", so the page size is 20 here rather than the 10 used elsewhere.
        // Example: strType "2" and strGid "7" give "...&type=2&gid=7&page=1&count=20".
        return baseUrlString +
                "/group.php?act=getThreadList&client_id=" +
                "YOUR_CLIENT_ID" +
                "&client_secret=" +
                EncryptionUtils.gethomeCidSecret(context) +
                "&devicetype=" +
                "andr" +
                "&type=" +
                strType +
                "&gid=" +
                strGid +
                "&page=" +
                1 +
                "&count=" +
                20;
    }

    /**
     * 获取帖子标题的列表接口
     *
     * @param context 上下文
     * @param strGid  群组列表的帖子组id
     */
    public static String getRelaAllPostTitleURl(Context context, String strGid) {
        // getItem for one group id; no token and no paging parameters are added.
        StringBuilder strRelaTitle = new StringBuilder(baseUrlString);
        strRelaTitle.append("/group.php?act=getItem&client_id=");
        strRelaTitle.append("YOUR_CLIENT_ID");
        strRelaTitle.append("&client_secret=");
        strRelaTitle.append(EncryptionUtils.gethomeCidSecret(context));
        strRelaTitle.append("&devicetype=");
        strRelaTitle.append("andr");
        strRelaTitle.append("&gid=").append(strGid);
        return strRelaTitle.toString();
    }

    /**
     * 获取帖子评论列表接口
     *
     * @param context 上下文
     * @param strTid  帖子id
     */
    public static String getPostReviewURl(Context context, String strTid) {
        // Reply list for one post id, sent without a token.
        StringBuilder strPostRev = new StringBuilder(baseUrlString);
        strPostRev.append("/group.php?act=getReplies&client_id=");
        strPostRev.append("YOUR_CLIENT_ID");
        strPostRev.append("&client_secret=");
        strPostRev.append(EncryptionUtils.gethomeCidSecret(context));
        strPostRev.append("&devicetype=");
        strPostRev.append("andr");
        strPostRev.append("&tid=").append(strTid);
        // The page value is the literal "1&count=10", which supplies both parameters in a single
        // append, so the URL ends "&tid=" + strTid + "&page=1&count=10".
        strPostRev.append("&page=").append("1&count=10");

        return strPostRev.toString();
    }

    /**
     * 帖子详情(显示头部内容)
     */
    public static String getPostInfoURl(Context pcontext, String strTid) {
        // Post header data with the token, which is placed before tid.
        StringBuilder strPostinfo = new StringBuilder(baseUrlString);
        strPostinfo.append("/group.php?act=getItemThread&client_id=");
        strPostinfo.append("YOUR_CLIENT_ID");
        strPostinfo.append("&client_secret=");
        strPostinfo.append(EncryptionUtils.gethomeCidSecret(pcontext));
        strPostinfo.append("&devicetype=");
        strPostinfo.append("andr");
        strPostinfo.append("&oauth_token=").append(BaseData.getSingleInsBaseData(pcontext).getStrCurOauth());
        strPostinfo.append("&tid=").append(strTid);
        return strPostinfo.toString();
    }

    /**
     * 添加帖子（逻辑）
     *
     * @param context    上下文
     * @param strSubject 主题
     * @param gid        群组id
     * @param strMsg     内容
     */
    public static String getaddPostURl(Context context, String strSubject,
                                       String gid, String strMsg) {
        // Unlike most builders here, this one carries user-entered content in the query. The
        // layout is the usual client fields, then the token, then subject, gid and message.
        StringBuilder straddPost = new StringBuilder(baseUrlString);
        straddPost.append("/group.php?act=addThread&client_id=");
        straddPost.append("YOUR_CLIENT_ID");
        straddPost.append("&client_secret=");
        straddPost.append(EncryptionUtils.gethomeCidSecret(context));
        straddPost.append("&devicetype=");
        straddPost.append("andr");
        straddPost.append("&oauth_token=").append(BaseData.getSingleInsBaseData(context).getStrCurOauth());
        // subject, gid and message are appended in this order, subject and message URL-encoded
        // (UTF-8). A null argument is written as the text "null".
        straddPost.append("&subject=").append(android.net.Uri.encode(strSubject));
        // gid is appended unencoded between the two encoded fields, so it must already be valid
        // query text.
        straddPost.append("&gid=").append(gid);
        straddPost.append("&message=").append(android.net.Uri.encode(strMsg));

        // addPostString returns a bare addThread address for the same act, so the two methods
        // reach one act in different ways.
        return straddPost.toString();
    }

    /**
     * 添加帖子收藏
     */
    public static String getCollectPostURL() {
        // Bare group.php addCollect address. Its act name matches the article builder, but the
        // script differs, so the two are not interchangeable.
        StringBuilder strCollectPost = new StringBuilder(baseUrlString);
        strCollectPost.append("/group.php?act=addCollect");
        return strCollectPost.toString();
    }

    /**
     * 帖子取消收藏
     */
    public static String getCollectDelPost() {
        // Bare group.php delCollect address, paired with getCollectPostURL.
        StringBuilder strCollectDelPost = new StringBuilder(baseUrlString);
        strCollectDelPost.append("/group.php?act=delCollect");
        return strCollectDelPost.toString();
    }

    /**
     * 服务(孕期管家)下的宝宝信息
     */
    public static String getServiceManagerBabyInfo(Context gsmbicontext, String predays, String preNums) {
        // The argument names cross over: predays is sent as birth_date and preNums as
        // pregnant_days. Both are appended as given, after the token.
        StringBuilder strSerManBaby = new StringBuilder(baseUrlString);
        strSerManBaby.append("/pregnancy.php?act=getIndexInfo&client_id=");
        strSerManBaby.append("YOUR_CLIENT_ID");
        strSerManBaby.append("&client_secret=");
        strSerManBaby.append(EncryptionUtils.gethomeCidSecret(gsmbicontext));
        strSerManBaby.append("&devicetype=");
        strSerManBaby.append("andr");
        strSerManBaby.append("&oauth_token=").append(BaseData.getSingleInsBaseData(gsmbicontext).getStrCurOauth());
        strSerManBaby.append("&birth_date=").append(predays);
        strSerManBaby.append("&pregnant_days=").append(preNums);
        return strSerManBaby.toString();
    }

    /**
     * 服务-检测-在线提问-获取专家列表接口
     */
    public static String getServiceExpertInfo(Context gsecontext, boolean isZmt) {
        // The initial 0 is always overwritten, so expert_class is always one of the two ZmtConfig
        // constants. Example: isZmt true sends SERVICE_ZMT_EXPERT, and false sends
        // SERVICE_ZMT_OUTEXPERT.
        int zmtExpert = 0;
        if (isZmt) {
            zmtExpert = ZmtConfig.SERVICE_ZMT_EXPERT;
        } else {
            zmtExpert = ZmtConfig.SERVICE_ZMT_OUTEXPERT;
        }
        StringBuilder strSerExpert = new StringBuilder(baseUrlString);
        strSerExpert.append("/expert.php?act=ExpertList&client_id=");
        strSerExpert.append("YOUR_CLIENT_ID");
        strSerExpert.append("&client_secret=");
        strSerExpert.append(EncryptionUtils.gethomeCidSecret(gsecontext));
        strSerExpert.append("&devicetype=");
        // expert_class is appended as an int straight after devicetype, with no token and no
        // paging.
        strSerExpert.append("andr").append("&expert_class=").append(zmtExpert);
        return strSerExpert.toString();
    }

    /**
     * 服务-检测-在线提问-获取问题列表接口
     */
    public static String getQuesList(Context qcontext, String strProgress, String strRepNum,
                                     String strAid, String strPage, boolean isNew, String only) {
        // Three branches share the QuestionList act, with progress, replies_expert, aid, page and
        // count=10 in the same order. When isNew is true that branch is taken and only is never
        // looked at. Every string argument is appended verbatim.
        if (isNew) {
            StringBuilder strSerQuesTypeString = new StringBuilder(baseUrlString);
            strSerQuesTypeString.append("/expert.php?act=QuestionList&client_id=");
            strSerQuesTypeString.append("YOUR_CLIENT_ID");
            strSerQuesTypeString.append("&client_secret=");
            strSerQuesTypeString.append(EncryptionUtils.gethomeCidSecret(qcontext));
            strSerQuesTypeString.append("&devicetype=");
            strSerQuesTypeString.append("andr");
            strSerQuesTypeString.append("&oauth_token=");
            strSerQuesTypeString.append("&progress=").append(strProgress);
            strSerQuesTypeString.append("&replies_expert=").append(strRepNum);
            strSerQuesTypeString.append("&aid=").append(strAid);
            strSerQuesTypeString.append("&page=").append(strPage);
            strSerQuesTypeString.append("&count=10");
            return strSerQuesTypeString.toString();
        } else {
            // The literal comes first, so a null only does not throw and simply falls through to
            // the last branch. Only the exact string "1" selects this branch.
            if ("1".equals(only)) {
                StringBuilder strSerQuesTypeString = new StringBuilder(baseUrlString);
                strSerQuesTypeString.append("/expert.php?act=QuestionList&client_id=");
                strSerQuesTypeString.append("YOUR_CLIENT_ID");
                strSerQuesTypeString.append("&client_secret=");
                strSerQuesTypeString.append(EncryptionUtils.gethomeCidSecret(qcontext));
                strSerQuesTypeString.append("&devicetype=");
                strSerQuesTypeString.append("andr");
                // The only branch that appends the stored token value, and at the end it also adds
                // only_count=1.
                strSerQuesTypeString.append("&oauth_token=").append(BaseData.getSingleInsBaseData(qcontext).getStrCurOauth());
                strSerQuesTypeString.append("&progress=").append(strProgress);
                strSerQuesTypeString.append("&replies_expert=").append(strRepNum);
                strSerQuesTypeString.append("&aid=").append(strAid);
                strSerQuesTypeString.append("&page=").append(strPage);
                strSerQuesTypeString.append("&count=10&only_count=1");
                return strSerQuesTypeString.toString();
            } else {
                // Sends no oauth_token parameter at all, so the request does not depend on the
                // login state.
                StringBuilder strSerQuesTypeString = new StringBuilder(baseUrlString);
                strSerQuesTypeString.append("/expert.php?act=QuestionList&client_id=");
                strSerQuesTypeString.append("YOUR_CLIENT_ID");
                strSerQuesTypeString.append("&client_secret=");
                strSerQuesTypeString.append(EncryptionUtils.gethomeCidSecret(qcontext));
                strSerQuesTypeString.append("&devicetype=");
                strSerQuesTypeString.append("andr");
                strSerQuesTypeString.append("&progress=").append(strProgress);
                strSerQuesTypeString.append("&replies_expert=").append(strRepNum);
                strSerQuesTypeString.append("&aid=").append(strAid);
                strSerQuesTypeString.append("&page=").append(strPage);
                strSerQuesTypeString.append("&count=10");
                return strSerQuesTypeString.toString();
            }

        }
    }

    /**
     * 服务-检测-在线提问-专家信息接口
     */
    public static String getExpertInfo(Context cont, String straid) {
        // straid is sent as aid; no token is added.
        StringBuilder strSerExpTpIf = new StringBuilder(baseUrlString);
        strSerExpTpIf.append("/expert.php?act=ExpertInfo&client_id=");
        strSerExpTpIf.append("YOUR_CLIENT_ID");
        strSerExpTpIf.append("&client_secret=");
        strSerExpTpIf.append(EncryptionUtils.gethomeCidSecret(cont));
        strSerExpTpIf.append("&devicetype=");
        strSerExpTpIf.append("andr");
        strSerExpTpIf.append("&aid=").append(straid);
        return strSerExpTpIf.toString();
    }

    /**
     * 服务-检测-在线提问-添加问题
     */
    public static String getQuestion() {
        // Bare expert.php Question address for submitting a new question.
        StringBuilder strSerQues = new StringBuilder(baseUrlString);
        strSerQues.append("/expert.php?act=Question");
        return strSerQues.toString();
    }

    /**
     * 服务-检测-在线提问-获取专家回复接口
     */
    public static String getServiceConversation(Context cont, String qid, String strPage) {
        // Answer list for question qid. count is the fixed string "200" and page comes from
        // strPage verbatim. Example: qid "15" and strPage "1" give "...&qid=15&page=1&count=200".
        StringBuilder strSerConvs = new StringBuilder(baseUrlString);
        strSerConvs.append("/expert.php?act=AnswerList&client_id=");
        strSerConvs.append("YOUR_CLIENT_ID");
        strSerConvs.append("&client_secret=");
        strSerConvs.append(EncryptionUtils.gethomeCidSecret(cont));
        strSerConvs.append("&devicetype=");
        strSerConvs.append("andr");
        strSerConvs.append("&qid=").append(qid);
        strSerConvs.append("&page=").append(strPage);
        strSerConvs.append("&count=").append("200");
        return strSerConvs.toString();
    }

    /**
     * 服务-检测-在线提问-追加问题
     */
    public static String getAppendQuestion() {
        // Bare AppendQuestion address, kept separate from the Question act used for a first
        // question.
        StringBuilder strSerQues = new StringBuilder(baseUrlString);
        strSerQues.append("/expert.php?act=AppendQuestion");
        return strSerQues.toString();
    }


    /**
     * 获取指标的历史数据
     */
    public static String getServiceHisData(Context sContex, int type) {
        // type is an int appended after the token. The codes it accepts are defined by the server
        // and are not checked here.
        StringBuilder strSerHis = new StringBuilder(baseUrlString);
        strSerHis.append("/pregnancy.php?act=getSelectedTest&client_id=");
        strSerHis.append("YOUR_CLIENT_ID");
        strSerHis.append("&client_secret=");
        strSerHis.append(EncryptionUtils.gethomeCidSecret(sContex));
        strSerHis.append("&devicetype=");
        strSerHis.append("andr");
        strSerHis.append("&oauth_token=").append(BaseData.getSingleInsBaseData(sContex).getStrCurOauth());
        strSerHis.append("&type=").append(type);
        return strSerHis.toString();
    }

    /**
     * 上传服务下的检测数据记录
     */
    public static String uploadServiceRecord() {
        // Bare saveTestResult address. getSaveTestData below uses a different act, SaveForecast,
        // on the same script.
        StringBuilder strUserRecord = new StringBuilder(baseUrlString);
        strUserRecord.append("/pregnancy.php?act=saveTestResult");
        return strUserRecord.toString();
    }

    /**
     * 获取课程分类列表
     */
    public static String getCourseType(Context gctContext) {
        // Course categories for the signed-in user; the token is the only parameter after the
        // client fields.
        StringBuilder strCourseTyString = new StringBuilder(baseUrlString);
        strCourseTyString.append("/course.php?act=CourseType&client_id=");
        strCourseTyString.append("YOUR_CLIENT_ID");
        strCourseTyString.append("&client_secret=");
        strCourseTyString.append(EncryptionUtils.gethomeCidSecret(gctContext));
        strCourseTyString.append("&devicetype=");
        strCourseTyString.append("andr");
        strCourseTyString.append("&oauth_token=").append(BaseData.getSingleInsBaseData(gctContext).getStrCurOauth());
        return strCourseTyString.toString();
    }

    /**
     * 服务-检测-在线提问-评价专家接口
     */
    public static String getAddAssess() {
        // Bare AddAssess address. Rating a question uses the separate act AppraiseQuestion in
        // getServiceExpConvRevString.
        StringBuilder strSerQues = new StringBuilder(baseUrlString);
        strSerQues.append("/expert.php?act=AddAssess");
        return strSerQues.toString();
    }

    /**
     * 获取用户信息（头像和昵称）
     */
    public static String getUserInfo(Context uContext) {
        // Profile data is selected by the token alone, so with no stored token the request names
        // no user.
        StringBuilder strUser = new StringBuilder(baseUrlString);
        strUser.append("/user.php?act=UserInfo&client_id=");
        strUser.append("YOUR_CLIENT_ID");
        strUser.append("&client_secret=");
        strUser.append(EncryptionUtils.gethomeCidSecret(uContext));
        strUser.append("&devicetype=");
        strUser.append("andr");
        strUser.append("&oauth_token=").append(BaseData.getSingleInsBaseData(uContext).getStrCurOauth());
        return strUser.toString();
    }

    /**
     * 我的收藏列表接口
     */
    public static String getMenuMyCollect(Context mcContext, int page, int count, String type) {
        // page and count are ints chosen by the caller, and type is a string appended verbatim
        // after them.
        StringBuilder strCollect = new StringBuilder(baseUrlString);
        strCollect.append("/user.php?act=MyCollect&client_id=");
        strCollect.append("YOUR_CLIENT_ID");
        strCollect.append("&client_secret=");
        strCollect.append(EncryptionUtils.gethomeCidSecret(mcContext));
        strCollect.append("&devicetype=");
        strCollect.append("andr");
        strCollect.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mcContext).getStrCurOauth());
        strCollect.append("&page=").append(page);
        strCollect.append("&count=").append(count);
        strCollect.append("&type=").append(type);
        return strCollect.toString();
    }

    /**
     * 我的发帖列表接口
     */
    public static String getMenuMyPost(Context mcContext, int page, int count) {
        // Same shape as getMenuMyCollect without the type parameter.
        StringBuilder strMyPost = new StringBuilder(baseUrlString);
        strMyPost.append("/user.php?act=MyThread&client_id=");
        strMyPost.append("YOUR_CLIENT_ID");
        strMyPost.append("&client_secret=");
        strMyPost.append(EncryptionUtils.gethomeCidSecret(mcContext));
        strMyPost.append("&devicetype=");
        strMyPost.append("andr");
        strMyPost.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mcContext).getStrCurOauth());
        strMyPost.append("&page=").append(page);
        strMyPost.append("&count=").append(count);
        return strMyPost.toString();
    }

    /**
     * 我的消息列表接口
     */
    public static String getMenuMyMsg(Context mcContext, int page, int count) {
        // Message list with the same token, page and count layout as getMenuMyPost.
        StringBuilder strMyMsg = new StringBuilder(baseUrlString);
        strMyMsg.append("/user.php?act=MyMsg&client_id=");
        strMyMsg.append("YOUR_CLIENT_ID");
        strMyMsg.append("&client_secret=");
        strMyMsg.append(EncryptionUtils.gethomeCidSecret(mcContext));
        strMyMsg.append("&devicetype=");
        strMyMsg.append("andr");
        strMyMsg.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mcContext).getStrCurOauth());
        strMyMsg.append("&page=").append(page);
        strMyMsg.append("&count=").append(count);
        return strMyMsg.toString();
    }

    /**
     * 课程-日历某天对应的课程
     *
     * @param mcContext  上下文
     * @param page       页码
     * @param count      每页数量
     * @param sDate      选择的时间
     */
    public static String getCalDayCourse(Context mcContext, int page, int count, String sDate) {
        // day is appended before the token, and sDate goes in unformatted and unencoded. The
        // caller's string must already be in the form the server expects.
        StringBuilder strDayCourse = new StringBuilder(baseUrlString);
        strDayCourse.append("/course.php?act=DayCourse&client_id=");
        strDayCourse.append("YOUR_CLIENT_ID");
        strDayCourse.append("&client_secret=");
        strDayCourse.append(EncryptionUtils.gethomeCidSecret(mcContext));
        strDayCourse.append("&devicetype=");
        strDayCourse.append("andr");
        strDayCourse.append("&day=").append(sDate);
        strDayCourse.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mcContext).getStrCurOauth());
        strDayCourse.append("&page=").append(page);
        strDayCourse.append("&count=").append(count);
        return strDayCourse.toString();
    }

    /**
     * 课程详细信息获取接口
     *
     * @param cContex  上下文
     * @param aid      课程id
     */
    public static String getCourseDetails(Context cContex, String aid) {
        // Course detail by aid without a token, so it is the same for every user.
        StringBuilder strCourseDetail = new StringBuilder(baseUrlString);
        strCourseDetail.append("/course.php?act=CourseDetail&client_id=");
        strCourseDetail.append("YOUR_CLIENT_ID");
        strCourseDetail.append("&client_secret=");
        strCourseDetail.append(EncryptionUtils.gethomeCidSecret(cContex));
        strCourseDetail.append("&devicetype=");
        strCourseDetail.append("andr");
        strCourseDetail.append("&aid=").append(aid);
        return strCourseDetail.toString();
    }

    /**
     * 商城-商品列表接口
     */
    public static String getGoodList(Context gContext, int page, int count) {
        // The goods list lives on the user.php script; it pages by the caller's ints and sends no
        // token.
        StringBuilder strGList = new StringBuilder(baseUrlString);
        strGList.append("/user.php?act=GoodList&client_id=");
        strGList.append("YOUR_CLIENT_ID");
        strGList.append("&client_secret=");
        strGList.append(EncryptionUtils.gethomeCidSecret(gContext));
        strGList.append("&devicetype=");
        strGList.append("andr");
        strGList.append("&page=").append(page);
        strGList.append("&count=").append(count);
        return strGList.toString();
    }

    /**
     * 商城-商品详情接口
     */
    public static String getGoodDetails(Context gContext, String strGid) {
        // strGid is sent as gid; the name matches the group id parameter on group.php, but here it
        // selects a goods item.
        StringBuilder strDetailsUrl = new StringBuilder(baseUrlString);
        strDetailsUrl.append("/user.php?act=GoodDetail&client_id=");
        strDetailsUrl.append("YOUR_CLIENT_ID");
        strDetailsUrl.append("&client_secret=");
        strDetailsUrl.append(EncryptionUtils.gethomeCidSecret(gContext));
        strDetailsUrl.append("&devicetype=");
        strDetailsUrl.append("andr");
        strDetailsUrl.append("&gid=").append(strGid);
        return strDetailsUrl.toString();
    }

    /**
     * 用户登陆退出接口
     */
    public static String getLogOutUrl(Context loContext) {
        // The URL carries whatever token BaseData holds when this line runs. It has to be built
        // while the session token is still stored, or the logout request names no session.
        StringBuilder strLogOutUrl = new StringBuilder(baseUrlString);
        strLogOutUrl.append("/login.php?act=loginout&client_id=");
        strLogOutUrl.append("YOUR_CLIENT_ID");
        strLogOutUrl.append("&client_secret=");
        strLogOutUrl.append(EncryptionUtils.gethomeCidSecret(loContext));
        strLogOutUrl.append("&devicetype=");
        strLogOutUrl.append("andr");
        strLogOutUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(loContext).getStrCurOauth());
        return strLogOutUrl.toString();
    }

    /**
     * 课程接口-我的课程接口
     */
    public static String getMySchedule(Context mContext, int page, int count) {
        // My-courses list with the token and the caller's page and count; same layout as the other
        // MyXxx list builders.
        StringBuilder strMyCourseUrl = new StringBuilder(baseUrlString);
        strMyCourseUrl.append("/course.php?act=MyCourse&client_id=");
        strMyCourseUrl.append("YOUR_CLIENT_ID");
        strMyCourseUrl.append("&client_secret=");
        strMyCourseUrl.append(EncryptionUtils.gethomeCidSecret(mContext));
        strMyCourseUrl.append("&devicetype=");
        strMyCourseUrl.append("andr");
        strMyCourseUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
        strMyCourseUrl.append("&page=").append(page);
        strMyCourseUrl.append("&count=").append(count);
        return strMyCourseUrl.toString();
    }

    /**
     * 取消课程订单接口
     */
    public static String getCancelCourseUrl() {
        // Bare DelOrder address for cancelling a course order.
        StringBuilder strCancelCourseUrl = new StringBuilder(baseUrlString);
        strCancelCourseUrl.append("/course.php?act=DelOrder");
        return strCancelCourseUrl.toString();
    }

    /**
     * 课程订单接口
     */
    public static String getCourseOrder() {
        // Bare Order address; the course and user details are not part of this URL.
        StringBuilder strCourseOrderUrl = new StringBuilder(baseUrlString);
        strCourseOrderUrl.append("/course.php?act=Order");
        return strCourseOrderUrl.toString();
    }

    /**
     * 孕期管家-新闻列表接口
     */
    public static String getSerManList(Context smContext, String preDate, String preDays, int count) {
        // typeid is fixed at "0" and there is no page parameter, only count. preDate is sent as
        // birth_date and preDays as pregnant_days, both verbatim.
        StringBuilder strSerManListUrl = new StringBuilder(baseUrlString);
        strSerManListUrl.append("/pregnancy.php?act=getArticleList&client_id=");
        strSerManListUrl.append("YOUR_CLIENT_ID");
        strSerManListUrl.append("&client_secret=");
        strSerManListUrl.append(EncryptionUtils.gethomeCidSecret(smContext));
        strSerManListUrl.append("&devicetype=");
        strSerManListUrl.append("andr");
        strSerManListUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(smContext).getStrCurOauth());
        strSerManListUrl.append("&typeid=").append("0");
        strSerManListUrl.append("&birth_date=").append(preDate);
        strSerManListUrl.append("&pregnant_days=").append(preDays);
        strSerManListUrl.append("&count=").append(count);
        return strSerManListUrl.toString();
    }


    /**
     * 商品兑换接口
     */
    public static String getChangGood() {
        // Bare ChangeGood address for redeeming goods.
        StringBuilder strChangeGoodUrl = new StringBuilder(baseUrlString);
        strChangeGoodUrl.append("/user.php?act=ChangeGood");
        return strChangeGoodUrl.toString();
    }

    /**
     * 已知知识
     */
    public static String getKnowArtical() {
        // Bare addComplete address on pregnancy.php.
        StringBuilder strKnowArticalUrl = new StringBuilder(baseUrlString);
        strKnowArticalUrl.append("/pregnancy.php?act=addComplete");
        return strKnowArticalUrl.toString();
    }

    /**
     * 用户分享文章增加妈妈币接口
     */
    public static String shareToAddZmdString() {
        // Bare RelayAddMoney address on article.php.
        StringBuilder strShareAddUrl = new StringBuilder(baseUrlString);
        strShareAddUrl.append("/article.php?act=RelayAddMoney");
        return strShareAddUrl.toString();
    }

    /**
     * 注册添加资料接口
     */
    public static String getAddInfoString() {
        // Bare add_info address on login.php, used to add profile data during registration.
        StringBuilder strAddInfoUrl = new StringBuilder(baseUrlString);
        strAddInfoUrl.append("/login.php?act=add_info");
        return strAddInfoUrl.toString();
    }

    /**
     * 检测记录上传接口
     */
    public static String getSaveTestData() {
        // Bare SaveForecast address, distinct from the saveTestResult act of uploadServiceRecord.
        StringBuilder strSaveTestUrl = new StringBuilder(baseUrlString);
        strSaveTestUrl.append("/pregnancy.php?act=SaveForecast");
        return strSaveTestUrl.toString();
    }

    /**
     * 绑定会员卡
     */
    public static String bindVipCard() {
        // Bare BindCard address on user.php.
        StringBuilder strBindCardUrl = new StringBuilder(baseUrlString);
        strBindCardUrl.append("/user.php?act=BindCard");
        return strBindCardUrl.toString();
    }

    /**
     * 找回密码
     */
    public static String getFindPwdCode() {
        // Sends act=send_code_pwd, separate from the registration send_code act.
        StringBuilder strFindPwdUrl = new StringBuilder(baseUrlString);
        strFindPwdUrl.append("/login.php?act=send_code_pwd");
        return strFindPwdUrl.toString();
    }

    /**
     * 修改用户资料
     */
    public static String modifyUserInfo() {
        // Bare ModUser address; the changed profile fields are not added here.
        StringBuilder strModUserUrl = new StringBuilder(baseUrlString);
        strModUserUrl.append("/user.php?act=ModUser");
        return strModUserUrl.toString();
    }

    /**
     * 发送主题帖子评论
     */
    public static String sendPostRev() {
        // Bare addThreadReply address for replying to a post.
        StringBuilder strPostRevUrl = new StringBuilder(baseUrlString);
        strPostRevUrl.append("/group.php?act=addThreadReply");
        return strPostRevUrl.toString();
    }

    /**
     * 发贴接口
     */
    public static String addPostString() {
        // Bare addThread address; getaddPostURl builds the same act with the content in the query.
        StringBuilder strAddPostUrl = new StringBuilder(baseUrlString);
        strAddPostUrl.append("/group.php?act=addThread");
        return strAddPostUrl.toString();
    }

    /**
     * 胎教法数据上传
     */
    public static String saveServiceTaiJiaoData() {
        // Bare SaveTaiJiao upload address.
        StringBuilder strSaveTaiJiaoUrl = new StringBuilder(baseUrlString);
        strSaveTaiJiaoUrl.append("/pregnancy.php?act=SaveTaiJiao");
        return strSaveTaiJiaoUrl.toString();
    }

    /**
     * 胎教法历史数据
     */
    public static String getServiceTaiJiaoHisData(Context mContext) {
        // History list fixed at page 1 and count 10, so only the newest page can be fetched
        // through this builder.
        StringBuilder strTaiJiaoHisUrl = new StringBuilder(baseUrlString);
        strTaiJiaoHisUrl.append("/pregnancy.php?act=getTaiJiaoList&client_id=");
        strTaiJiaoHisUrl.append("YOUR_CLIENT_ID");
        strTaiJiaoHisUrl.append("&client_secret=");
        strTaiJiaoHisUrl.append(EncryptionUtils.gethomeCidSecret(mContext));
        strTaiJiaoHisUrl.append("&devicetype=");
        strTaiJiaoHisUrl.append("andr");
        strTaiJiaoHisUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
        strTaiJiaoHisUrl.append("&page=1");
        strTaiJiaoHisUrl.append("&count=10");

        return strTaiJiaoHisUrl.toString();
    }

    /**
     * 获取妈妈学堂的 妈妈类型列表
     */
    public static String getMaWhereImplString(Context smContext) {
        // Type list for the signed-in user; the token is the only parameter after the client
        // fields.
        StringBuilder strMomTypeUrl = new StringBuilder(baseUrlString);
        strMomTypeUrl.append("/course.php?act=MomType&client_id=");
        strMomTypeUrl.append("YOUR_CLIENT_ID");
        strMomTypeUrl.append("&client_secret=");
        strMomTypeUrl.append(EncryptionUtils.gethomeCidSecret(smContext));
        strMomTypeUrl.append("&devicetype=");
        strMomTypeUrl.append("andr");
        strMomTypeUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(smContext).getStrCurOauth());
        return strMomTypeUrl.toString();
    }

    /**
     * 获取妈妈学堂的某一天的活动列表
     */
    public static String getMaDayList(Context dayContext, String strDay, int page, int count) {
        // Same layout as getCalDayCourse, with day before the token, but with act=DayMom.
        StringBuilder strMaDayListUrl = new StringBuilder(baseUrlString);
        strMaDayListUrl.append("/course.php?act=DayMom&client_id=");
        strMaDayListUrl.append("YOUR_CLIENT_ID");
        strMaDayListUrl.append("&client_secret=");
        strMaDayListUrl.append(EncryptionUtils.gethomeCidSecret(dayContext));
        strMaDayListUrl.append("&devicetype=");
        strMaDayListUrl.append("andr");
        strMaDayListUrl.append("&day=").append(strDay);
        strMaDayListUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(dayContext).getStrCurOauth());
        strMaDayListUrl.append("&page=").append(page);
        strMaDayListUrl.append("&count=").append(count);
        return strMaDayListUrl.toString();
    }

    /**
     * 获取妈妈学堂活动的详情
     */
    public static String getCalActiveDInfoString(Context context, String aid) {
        // Activity detail by aid without a token, matching getCourseDetails in shape.
        StringBuilder strActiveDInfoUrl = new StringBuilder(baseUrlString);
        strActiveDInfoUrl.append("/course.php?act=MomDetail&client_id=");
        strActiveDInfoUrl.append("YOUR_CLIENT_ID");
        strActiveDInfoUrl.append("&client_secret=");
        strActiveDInfoUrl.append(EncryptionUtils.gethomeCidSecret(context));
        strActiveDInfoUrl.append("&devicetype=");
        strActiveDInfoUrl.append("andr");
        strActiveDInfoUrl.append("&aid=").append(aid);
        return strActiveDInfoUrl.toString();
    }

    /**
     * 获取系统设置
     */
    public static String getSettingUrlString(Context mContext) {
        // Settings selected by the token alone.
        StringBuilder strSettingUrl = new StringBuilder(baseUrlString);
        strSettingUrl.append("/user.php?act=SystemSet&client_id=");
        strSettingUrl.append("YOUR_CLIENT_ID");
        strSettingUrl.append("&client_secret=");
        strSettingUrl.append(EncryptionUtils.gethomeCidSecret(mContext));
        strSettingUrl.append("&devicetype=");
        strSettingUrl.append("andr");
        strSettingUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
        return strSettingUrl.toString();
    }

    /**
     * 妈妈币的获取规则
     */
    public static String getZmtBuyRule(Context mContext) {
        // type, page and count are fixed strings "0", "1" and "30", and no token is sent, so every
        // caller gets the same URL.
        StringBuilder strZmtRuleUrl = new StringBuilder(baseUrlString);
        strZmtRuleUrl.append("/user.php?act=MoneyRule&client_id=");
        strZmtRuleUrl.append("YOUR_CLIENT_ID");
        strZmtRuleUrl.append("&client_secret=");
        strZmtRuleUrl.append(EncryptionUtils.gethomeCidSecret(mContext));
        strZmtRuleUrl.append("&devicetype=");
        strZmtRuleUrl.append("andr");
        strZmtRuleUrl.append("&type=").append("0");
        strZmtRuleUrl.append("&page=").append("1");
        strZmtRuleUrl.append("&count=").append("30");
        return strZmtRuleUrl.toString();
    }

    /**
     * 用户妈妈币兑换商品列表
     */
    public static String getUserZmtToGood(Context mContext, int page) {
        // page comes from the caller as an int, while count is fixed at the string "10".
        StringBuilder strZmtToGoodUrl = new StringBuilder(baseUrlString);
        strZmtToGoodUrl.append("/user.php?act=MyGoodList&client_id=");
        strZmtToGoodUrl.append("YOUR_CLIENT_ID");
        strZmtToGoodUrl.append("&client_secret=");
        strZmtToGoodUrl.append(EncryptionUtils.gethomeCidSecret(mContext));
        strZmtToGoodUrl.append("&devicetype=");
        strZmtToGoodUrl.append("andr");
        strZmtToGoodUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
        strZmtToGoodUrl.append("&page=").append(page);
        strZmtToGoodUrl.append("&count=").append("10");
        return strZmtToGoodUrl.toString();
    }

    /**
     * 服务-检测-在线提问-评价问题接口
     */
    public static String getServiceExpConvRevString() {
        // Bare AppraiseQuestion address for rating a question, separate from the AddAssess act.
        StringBuilder strSerQues = new StringBuilder(baseUrlString);
        strSerQues.append("/expert.php?act=AppraiseQuestion");
        return strSerQues.toString();
    }

    /**
     * 修改收货信息接口
     */
    public static String setReceiveAddress() {
        // Bare ModAddress address; the new address fields are not added here.
        StringBuilder strSetAddressUrl = new StringBuilder(baseUrlString);
        strSetAddressUrl.append("/user.php?act=ModAddress");
        return strSetAddressUrl.toString();
    }

    /**
     * 增加意见接口
     */
    public static String setSuggestInfo() {
        // Bare Suggest address on user.php.
        StringBuilder strSuggestUrl = new StringBuilder(baseUrlString);
        strSuggestUrl.append("/user.php?act=Suggest");
        return strSuggestUrl.toString();
    }

    /**
     * 获取用户收货信息接口
     */
    public static String getReceiveAddress(Context mContext) {
        // Reads the stored delivery address through the token alone; changes go through the
        // ModAddress act of setReceiveAddress.
        StringBuilder strAddressUrl = new StringBuilder(baseUrlString);
        strAddressUrl.append("/user.php?act=Address&client_id=");
        strAddressUrl.append("YOUR_CLIENT_ID");
        strAddressUrl.append("&client_secret=");
        strAddressUrl.append(EncryptionUtils.gethomeCidSecret(mContext));
        strAddressUrl.append("&devicetype=");
        strAddressUrl.append("andr");
        strAddressUrl.append("&oauth_token=").append(BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
        return strAddressUrl.toString();
    }
}
