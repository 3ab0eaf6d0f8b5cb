/*
 * Shows one article with its comment list and related articles, and lets the user like, collect,
 * comment, share to WeChat, report a comment or acknowledge the article. onCreate reads the
 * article id and entry mode, initWidget shows or hides views for that mode, and onResume reloads
 * the article each time the screen comes to the front, including right after onCreate. Every
 * request goes through one Volley queue; article and comment responses are written into the shared
 * HomeData lists, which the list adapters then read. Fields carry state between callbacks:
 * aidString names the current article, isCollect holds the collected state between taps, and
 * jbSelectedString carries a comment id from a row's report button to the report dialog.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.RoundImageView.CircleWithBorderImageView;
import com.syvevik.zmt_v001.adapter.HomeDetailsAdapter;
import com.syvevik.zmt_v001.adapter.HomeTuiJianAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.HomeData;
import com.syvevik.zmt_v001.data.WxData;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.BitmapCache;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.vo.ArticalRevObj;
import com.syvevik.zmt_v001.widget.NoScorllListView;
import com.syvevik.zmt_v001.widget.PowerImageView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick switch serves the toolbar buttons, the comment
 * panel, the sofa prompt and the report dialog's reason buttons.
 */
public class HomeDetailsActivity extends Activity implements OnClickListener {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Created in initWidget and also used by HomeDeRevAdapter, so row like requests share it with
     * the page's own requests; onDestroy stops it.
     */
    private RequestQueue requestQueue;
    private ScrollView curScrollView;
    // widget
    private TextView texvTitle;
    private TextView texvCollect;
    private RelativeLayout titleBlock;
    private TextView texvTime;
    private TextView texvFromer;
    private Button backButton;
    private Button butnBack;
    private TextView texvHomedTitle;
    private Button goodButton;
    private Button reviewButton;
    private Button shareButton;
    private Button sendButton;
    private Button knowButton;
    private EditText editText;
    private RelativeLayout editRlay;
    private LinearLayout normalLlay;
    private TextView texvAddMoney;
    /**
     * Plays its animation as soon as the like button is tapped, before the server has answered.
     */
    private PowerImageView zanGifView;
    private NoScorllListView lisvHomeDetails, lisvHomeDetRev, lisvHomeTuiJian;
    private HomeDetailsAdapter homeDetailsAdapter;
    private HomeDeRevAdapter homeDeRevAdapter;
    private HomeTuiJianAdapter homeTuiJianAdapter;
    /**
     * texvSofa is the prompt to post the first comment; setReviewData shows it only in mode 1 when
     * the comment list is empty.
     */
    private TextView texvSofa, tjTitleTextView, revTitleTextView;
    private RelativeLayout layShareLayout;
    // Strings
    private String aidString;
    /**
     * Stays null until the first successful article response; both share methods send it as the
     * message text.
     */
    private String shareUrlString;
    /**
     * Set from the server's "iscollect" value on every article load and flipped only after a
     * collect or cancel request succeeds; collectCurArtical reads it to choose which URL to call.
     */
    boolean isCollect;
    // int
    private int entryType = 1; // 入口类型，默认为 1
    // AlertDialog
    AlertDialog dialog;
    /**
     * Report dialog; onClick cancels it and queryJuBao dismisses it on success.
     */
    AlertDialog dialogJb;
    // Strings
    String jbSelectedString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_details);
        // getStringExtra yields null when the extra is absent, and that value then goes into every
        // URL and POST body built from aidString.
        aidString = getIntent().getStringExtra("aid");
        entryType = getIntent().getIntExtra("isHome", 1);
        // initWidget branches on entryType, so the extras must be read first.
        initWidget();
        setWidgetListener();
    }

    private void initWidget() {
        mContext = this;
        // Built on the application context; it keeps running until onDestroy calls stop.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        texvHomedTitle = (TextView) findViewById(R.id.texv_homed_title);
        butnBack = (Button) findViewById(R.id.butn_homed_back);
        // toolBarTitle
        texvTitle = (TextView) findViewById(R.id.homedetails_title);
        texvCollect = (TextView) findViewById(R.id.homedetails_collect);
        texvTime = (TextView) findViewById(R.id.homedetails_time);
        texvFromer = (TextView) findViewById(R.id.homedetails_fromer);
        texvAddMoney = (TextView) findViewById(R.id.homedd_jia);
        backButton = (Button) findViewById(R.id.homedetails_back);
        goodButton = (Button) findViewById(R.id.homedetails_good);
        reviewButton = (Button) findViewById(R.id.homedetails_review);
        shareButton = (Button) findViewById(R.id.homedetails_share);
        editRlay = (RelativeLayout) findViewById(R.id.homed_edit_send);
        knowButton = (Button) findViewById(R.id.homed_known);
        normalLlay = (LinearLayout) findViewById(R.id.homed_guide);
        titleBlock = (RelativeLayout) findViewById(R.id.homed_title_block);
        editText = (EditText) findViewById(R.id.homedetails_edit);
        sendButton = (Button) findViewById(R.id.homedetails_send);
        zanGifView = (PowerImageView) findViewById(R.id.homed_zan_anim);  // 用于赞
        curScrollView = (ScrollView) findViewById(R.id.homed_scroll_top);
        // Asks the scroll view to jump to the top before any content has been loaded.
        curScrollView.fullScroll(ScrollView.FOCUS_UP);
        lisvHomeDetails = (NoScorllListView) findViewById(R.id.lisv_homedetails);
        lisvHomeDetRev = (NoScorllListView) findViewById(R.id.lisv_homederev);
        lisvHomeTuiJian = (NoScorllListView) findViewById(R.id.lisv_tuijian);
        layShareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        texvSofa = (TextView) findViewById(R.id.homed_sofa);
        tjTitleTextView = (TextView) findViewById(R.id.homed_tujian_title);
        revTitleTextView = (TextView) findViewById(R.id.homed_sofa_title);

        // 根据入口类型设置控件显示
        if (entryType == 1) {
            titleBlock.setVisibility(View.GONE);
            normalLlay.setVisibility(View.VISIBLE);
            texvCollect.setVisibility(View.VISIBLE);
            lisvHomeDetRev.setVisibility(View.VISIBLE);
            knowButton.setVisibility(View.GONE);
            // 刷新评论列表
            refreshViewArtiReview();
            // 设置三个图标按钮
            Button butnWXFri = (Button) findViewById(R.id.homed_wx_friship);
            Button butnWXSingle = (Button) findViewById(R.id.homed_wx_single);
            Button butnWb = (Button) findViewById(R.id.homed_wb);
            butnWXFri.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 微信朋友圈分享按钮
                    shareWxFri();
                }
            });
            butnWXSingle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 微信单聊分享按钮
                    shareWx();
                }
            });
            butnWb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 微博分享按钮
                    // 暂时不实现
                }
            });
        } else if (entryType == 3) { // 显示“我知道了”，隐藏收藏、评论与分享
            knowButton.setVisibility(View.VISIBLE);
            texvCollect.setVisibility(View.GONE);
            normalLlay.setVisibility(View.GONE);
            lisvHomeDetRev.setVisibility(View.GONE);
            lisvHomeTuiJian.setVisibility(View.GONE);
            layShareLayout.setVisibility(View.GONE);
            tjTitleTextView.setVisibility(View.GONE);
            revTitleTextView.setVisibility(View.GONE);
            texvSofa.setVisibility(View.GONE);
            titleBlock.setVisibility(View.GONE);
        } else if (entryType == 2) { // 只显示标题栏，无赞，无评论，无收藏
            knowButton.setVisibility(View.GONE);
            texvCollect.setVisibility(View.GONE);
            normalLlay.setVisibility(View.GONE);
            lisvHomeDetRev.setVisibility(View.GONE);
            lisvHomeTuiJian.setVisibility(View.GONE);
            layShareLayout.setVisibility(View.GONE);
            tjTitleTextView.setVisibility(View.GONE);
            revTitleTextView.setVisibility(View.GONE);
            texvSofa.setVisibility(View.GONE);
            titleBlock.setVisibility(View.VISIBLE);
        }
    }

    /** 设置文字层面的事件监听 */
    private void setWidgetListener() {
        // Every listener set here points to this Activity's onClick, which tells them apart by
        // view id.
        texvCollect.setOnClickListener(this);
        backButton.setOnClickListener(this);
        butnBack.setOnClickListener(this);
        goodButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        texvSofa.setOnClickListener(this);
        // This review request runs in every mode. setReviewData keeps the sofa prompt hidden in
        // modes 2 and 3.
        refreshViewArtiReview();
    }

    // 刷新页面文章内容
    private void refreshViewArtical(String straid) {
        // Loads the article with a GET request. On status "1" the "data" object goes to
        // setWidgetData, and in mode 1 the comments are then fetched again for the same aidString.
        // Any other status, unparsable JSON or a network error is only logged or ignored, so the
        // previous content stays on screen.
        String hdUrlString = GetImpleUrl.getHomeDetails(mContext, straid);
        StringRequest stringRequest = new StringRequest(
                hdUrlString, new Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject tmpJsonObject = new JSONObject(
                                    arg0);
                            if (tmpJsonObject.optString("status")
                                    .equals("1")) {

                                setWidgetData(tmpJsonObject
                                        .optJSONObject("data"));
                                // Modes 2 and 3 hide the comment list, so only mode 1 refreshes it
                                // after an article load.
                                if (entryType == 1) {
                                    refreshViewArtiReview();
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.e(TAG, "onErrorResponse arg0=" + arg0);
                    }
                });
        requestQueue.add(stringRequest);
    }

    // 请求刷新页面评论列表
    private void refreshViewArtiReview() {
        // Uses aidString as it stands when called, which may already be a related article chosen
        // in the list.
        String rvarUrlString = GetImpleUrl.getHomeDetailsReview(this,
                aidString, "");
        StringRequest stringRequest = new StringRequest(
                rvarUrlString, new Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject tmpJsonObject = new JSONObject(
                                    arg0);
                            if (tmpJsonObject.optString("status")
                                    .equals("1")) {
                                // setReviewData replaces the comment list and builds a new
                                // adapter; other statuses leave the current list untouched.
                                setReviewData(tmpJsonObject
                                        .optJSONObject("data"));
                                // adapter 在上一个方法中赋值了
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.e(TAG, "onErrorResponse arg0=" + arg0);
                    }
                });
        requestQueue.add(stringRequest);
    }

    // 当前文章被收藏或取消收藏
    private void collectCurArtical() {
        // isCollect is a plain boolean, so one of the two branches below always replaces this
        // empty value.
        String strCollString = "";
        if (isCollect) {
            strCollString = GetImpleUrl.gethomeDetailsCancelCollect(mContext,
                    aidString);
        } else if (!isCollect) {
            strCollString = GetImpleUrl.gethomeDetailsCollect(mContext,
                    aidString);
        }
        // A GET request, since no method is given to the constructor.
        StringRequest stringRequest = new StringRequest(
                strCollString,
                new Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject jsonTmp = new JSONObject(arg0);
                            // The flag and icon change only after the server returns "1". For
                            // example, with isCollect true the cancel URL is called, and on
                            // success the icon goes back to the plain one and isCollect becomes
                            // false; on failure both stay as they were.
                            if ("1".equals(jsonTmp
                                    .optString("status"))) {
                                // 成功
                                if (isCollect) {
                                    texvCollect
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    0,
                                                    R.drawable.tuijian_btn_collection,
                                                    0, 0);
                                    isCollect = false;
                                } else {
                                    texvCollect
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    0,
                                                    R.drawable.tuijian_btn_collection_press,
                                                    0, 0);
                                    isCollect = true;
                                }
                            } else {
                                // Non-"1" responses show the server's status and info through
                                // ToastMsg instead of changing state.
                                ToastMsg.showToast(
                                        mContext,
                                        jsonTmp.optString("status"),
                                        jsonTmp.optString("info"));
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "" + e.toString());
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
                    }
                });
        requestQueue.add(stringRequest);
    }

    // 当前文章被赞了
    private void zanCurArtical() {
        // Sends the like for the current article with a GET request; the count shown is raised by
        // one locally, not reloaded from the server.
        StringRequest stringRequest = new StringRequest(
                GetImpleUrl.getHomeDetailsqueryZan(mContext, aidString),
                new Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject jsonTmp = new JSONObject(arg0);
                            if ("1".equals(jsonTmp.optString("status"))) {
                                // 成功
                                goodButton
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                0,
                                                R.drawable.tuijian_btn_thumbup_32_press,
                                                0, 0);
                                // The button text must be a decimal integer, taken from the "up"
                                // value in setWidgetData; for example "12" becomes "13".
                                // Integer.valueOf throws on any other text.
                                int zannum = Integer.valueOf(goodButton
                                        .getText().toString());
                                goodButton.setTextColor(mContext
                                        .getResources()
                                        .getColor(R.color.common_title_bg));
                                goodButton.setText(String
                                        .valueOf(zannum + 1));
                            } else {
                                ToastMsg.showToast(
                                        mContext,
                                        jsonTmp.optString("status"),
                                        jsonTmp.optString("info"));
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "" + e.toString());
                        }

                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
                    }
                });
        requestQueue.add(stringRequest);
    }

    // 添加评论信息
    private void sendReviewContent() {
        // POSTs the text in editText as a new comment on the article named by aidString.
        StringRequest stringRequest = new StringRequest(Method.POST, GetImpleUrl.getHomeDetailsAddReview(), new Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonTmp = new JSONObject(
                            arg0);
                    if ("1".equals(jsonTmp.optString("status"))) {
                        // 成功
                        Toast.makeText(mContext,
                                "评论成功",
                                Toast.LENGTH_SHORT).show();
                        // 发表评论成功，显示加分动画
                        ToastMsg.showAddMoneyAnim(mContext,
                                BaseData.getSingleInsBaseData(mContext)
                                        .getZmtRule(
                                                ZmtConfig.ZMT_RULE[3]), texvAddMoney,
                                false);
                        editRlay.setVisibility(View.GONE);
                        // 刷新界面评论信息
                        refreshViewArtiReview();
                        // 显示其他button
                        normalLlay
                                .setVisibility(View.VISIBLE);
                    } else {
                        ToastMsg.showToast(
                                mContext,
                                jsonTmp.optString("status"),
                                jsonTmp.optString("info"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "" + e.toString());
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so "msg" carries
                // whatever editText holds at that moment, not necessarily the text at the moment
                // of the tap.
                Map<String, String> mObj = new HashMap<String, String>();
                mObj.put("client_id", "YOUR_CLIENT_ID");
                mObj.put("client_secret",
                        EncryptionUtils
                                .gethomeCidSecret(mContext
                                        .getApplicationContext()));
                mObj.put("devicetype", "andr");
                mObj.put("oauth_token", BaseData
                        .getSingleInsBaseData(mContext)
                        .getStrCurOauth());
                mObj.put("aid", aidString);
                mObj.put("msg", editText.getText().toString());
                return mObj;
            }

        };
        requestQueue.add(stringRequest);
    }

    // 主进程逻辑（布局）数据刷新
    private void setWidgetData(JSONObject jsonObject) {
        // The title is written to both the toolbar title and the mode-2 title bar, so whichever is
        // visible shows it.
        texvTitle.setText(jsonObject.optString("title"));
        texvHomedTitle.setText(jsonObject.optString("title"));
        texvTime.setText(jsonObject.optString("senddate"));
        texvFromer.setText("来自："
                + jsonObject.optString("fromer"));
        shareUrlString = jsonObject.optString("shareurl");
        // HomeData is shared per context; the adapters built below read these lists, so they must
        // be stored first.
        HomeData.getInsHomeData(mContext).setHomedList(
                jsonObject.optJSONArray("info"));
        HomeData.getInsHomeData(mContext).setHomeTuiJianList(
                jsonObject.optJSONArray("relation"));
        // Only the exact string "1" counts as collected; a missing key gives "" and therefore
        // false.
        if (jsonObject.optString("iscollect").equals("1")) {
            isCollect = true;
        } else {
            isCollect = false;
        }
        if (isCollect) {
            // 已收藏
            texvCollect
                    .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.tuijian_btn_collection_press,
                            0, 0);
        } else {
            // 未收藏
            texvCollect
                    .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.tuijian_btn_collection,
                            0, 0);
        }
        // "0" shows the normal icon and color, "1" shows the pressed icon and disables the button
        // so it can't be liked again; any other value leaves icon, color and enabled state as they
        // were.
        String isZan = jsonObject.optString("mgood");
        if ("0".equals(isZan)) {
            goodButton
                    .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.tuijian_btn_thumbup_32,
                            0, 0);
            goodButton
                    .setTextColor(getResources()
                            .getColor(
                                    R.color.common_text_normal));
        } else if ("1".equals(isZan)) {
            goodButton.setTextColor(getResources().getColor(
                    R.color.common_title_bg));
            goodButton
                    .setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.tuijian_btn_thumbup_32_press, 0, 0);

            goodButton
                    .setEnabled(false);

        }
        // This text is what zanCurArtical later parses and increments.
        goodButton.setText(jsonObject.optString("up"));

        // New adapters are created on every load, replacing the ones from the previous article,
        // whose request queues are stopped.
        if (homeDetailsAdapter != null) {
            // Checking homeDetailsAdapter alone is enough, because both adapters are always
            // assigned together further down.
            homeDetailsAdapter.requestQueue.stop();
            homeTuiJianAdapter.requestQueue.stop();
        }
        homeDetailsAdapter = new HomeDetailsAdapter(
                mContext);
        lisvHomeDetails.setAdapter(homeDetailsAdapter);
        homeTuiJianAdapter = new HomeTuiJianAdapter(
                mContext, HomeData.getInsHomeData(mContext)
                .getArticalTuiJianList());
        lisvHomeTuiJian.setAdapter(homeTuiJianAdapter);
        lisvHomeTuiJian
                .setOnItemClickListener(new OnItemClickListener() {

                    // Opening a related article only swaps aidString and reloads in place; the
                    // Activity stays the same, and in mode 1 the comments follow through
                    // refreshViewArtical.
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // 打开推荐文章
                        aidString = homeTuiJianAdapter
                                .getItem(position)
                                .getAid();
                        refreshViewArtical(aidString);
                    }
                });
    }

    // 主进程逻辑（布局）数据刷新
    private void setReviewData(JSONObject tmpJsonObject) {
        // The comment array is read from "res" and stored in HomeData before the adapter reads it
        // back.
        HomeData.getInsHomeData(mContext).setHomeDeReVList(tmpJsonObject.optJSONArray("res"));
        // A new adapter, and with it a new ImageLoader and BitmapCache, is built on every comment
        // load.
        homeDeRevAdapter = new HomeDeRevAdapter(mContext, HomeData.getInsHomeData(mContext).getArticalRevList());
        lisvHomeDetRev.setAdapter(homeDeRevAdapter);
        // The sofa prompt appears only when there are no comments and the page is in mode 1; the
        // list keeps the visibility its mode gave it.
        if (homeDeRevAdapter.getCount() == 0) {
            if (entryType != 1) {
                texvSofa.setVisibility(View.GONE);
            } else {
                texvSofa.setVisibility(View.VISIBLE);
            }
        } else {
            texvSofa.setVisibility(View.GONE);
        }

    }

    /**
     * Only usable after setReviewData has created homeDeRevAdapter; it redraws the rows from the
     * list the adapter already holds.
     */
    public void refreshRevListView() {
        homeDeRevAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter for the comment rows. Each row shows the avatar, name, time, text and like count,
     * sends its own like request, and opens the report dialog for its comment.
     */
    public class HomeDeRevAdapter extends BaseAdapter {
        private String TAG = "HomeDeRevAdapter";
        Context mContext;
        ImageLoader imageLoader;
        RequestQueue requestQueue;
        List<ArticalRevObj> homedRevList;
        /**
         * Set on each getView call to the holder of the row being bound; the click listeners use
         * the final position instead, so they don't depend on it.
         */
        HomeDeRevHolder homeHolder;

        public HomeDeRevAdapter(Context context,
                                List<ArticalRevObj> arList) {
            mContext = context;
            // Each adapter uses the screen's request queue, which its onDestroy stops, and
            // builds an ImageLoader on it backed by a BitmapCache.
            requestQueue = HomeDetailsActivity.this.requestQueue;
            // The cache is created here, so cached avatars last only as long as this adapter.
            imageLoader = new ImageLoader(requestQueue,
                    new BitmapCache());
            homedRevList = arList;
        }

        @Override
        public int getCount() {
            return homedRevList.size();
        }

        @Override
        public ArticalRevObj getItem(int position) {
            return homedRevList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new row inflates the layout and stores a holder as its tag; a recycled row reuses
            // that holder. The tag is also what the like callback reads back to update a visible
            // row.
            if (convertView == null) {
                homeHolder = new HomeDeRevHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_homedetrev, null);
                convertView.setTag(homeHolder);
            } else {
                homeHolder = (HomeDeRevHolder) convertView.getTag();
            }
            // The child views are looked up again on every bind, even for recycled rows.
            homeHolder.imgView = (CircleWithBorderImageView) convertView
                    .findViewById(R.id.item_homedetrev_img);
            homeHolder.texvName = (TextView) convertView
                    .findViewById(R.id.item_homedetrev_name);
            homeHolder.texvTime = (TextView) convertView
                    .findViewById(R.id.item_homedetrev_time);
            homeHolder.texvContent = (TextView) convertView
                    .findViewById(R.id.item_homedetrev_content);
            
            
            homeHolder.texvGoodNum = (Button) convertView
                    .findViewById(R.id.item_homedetrev_goodnum);
            homeHolder.texvJuBao = (Button) convertView
            		.findViewById(R.id.item_homedetrev_jubao);
            // position is final so that the click listeners and getParams below can read the same
            // row later.
            final ArticalRevObj articalRevObj = homedRevList.get(position);
            ImageListener listener = ImageLoader
                    .getImageListener(homeHolder.imgView,
                            R.drawable.touxiang,
                            R.drawable.touxiang);
            // getFace must not be null; an empty face skips the image request.
            if (!articalRevObj.getFace().equals("")) {
                // Requests the avatar scaled to at most 100 by 100 pixels; the listener shows
                // touxiang while loading and on error.
                imageLoader.get(articalRevObj.getFace(), listener,
                        100, 100);
            }

            // getGood must be a decimal integer string, since Integer.valueOf throws otherwise.
            final int goodnum = Integer.valueOf(articalRevObj
                    .getGood());
            homeHolder.texvName.setText(articalRevObj
                    .getUsername());
            homeHolder.texvTime.setText(articalRevObj.getDtime());
            homeHolder.texvContent.setText(articalRevObj.getMsg());
            if ("0".equals(articalRevObj.getMgood())) {
                // 未点赞
                homeHolder.texvGoodNum
                        .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.tuijian_btn_thumbup_xiao_hui,
                                0);
            } else if ("1".equals(articalRevObj.getMgood())) {
                // 已点赞
                homeHolder.texvGoodNum
                        .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.tuijian_btn_thumbup_press,
                                0);
            }
            homeHolder.texvGoodNum.setText(goodnum + "");
            // This check decides the final icon: "1" gives the pressed one, and every other value,
            // including ones the block above skipped, gives the gray one.
            if ("1".equals(articalRevObj.getMgood())) {
                homeHolder.texvGoodNum
                        .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.tuijian_btn_thumbup_press,
                                0);
            } else {
                homeHolder.texvGoodNum
                        .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.tuijian_btn_thumbup_xiao_hui,
                                0);
            }
            
            // A new listener is set on every bind, replacing the one a recycled row had for an
            // earlier position.
            homeHolder.texvGoodNum
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 评论点赞
                            StringRequest zanRequest = new StringRequest(
                                    Method.POST,
                                    GetImpleUrl
                                            .setHomeDetailsRevZan(),
                                    new Listener<String>() {

                                        @Override
                                        public void onResponse(
                                                String arg0) {
                                            // 评论点赞结果
                                            Log.i(TAG,
                                                    "评论点赞，返回="
                                                            + arg0);
                                            // The visible range is read when the response arrives,
                                            // because the list may have scrolled since the tap.
                                            int firstVisible = lisvHomeDetRev.getFirstVisiblePosition();
                                            int lastVisible = lisvHomeDetRev.getLastVisiblePosition();
                                            // Only a like the server took ("1") on a row still
                                            // on screen is shown. If it has scrolled out of view,
                                            // nothing is changed here.
                                            try {
                                                // Only a server status of "1" for a row still on
                                                // screen updates the view; the row's list entry
                                                // isn't changed.
                                                if ("1".equals(new JSONObject(arg0).optString("status"))
                                                        && position >= firstVisible && position <= lastVisible) {
                                                    // 取得可见 item 的 tag，更新该 view
                                                    HomeDeRevHolder holder = (HomeDeRevHolder) lisvHomeDetRev.getChildAt(position - firstVisible).getTag();
                                                    updateListViewItem(holder, true);
                                                }
                                            } catch (JSONException e) {
                                                Log.e(TAG, e.toString());
                                            }
                                        }
                                    },
                                    new ErrorListener() {

                                        // A failed like request changes nothing on screen.
                                        @Override
                                        public void onErrorResponse(
                                                VolleyError arg0) {
                                            // 评论点赞失败
                                        }
                                    }) {

                                @Override
                                protected Map<String, String> getParams()
                                        throws AuthFailureError {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("client_id",
                                            "YOUR_CLIENT_ID");
                                    map.put("client_secret",
                                            EncryptionUtils.gethomeCidSecret(mContext
                                                    .getApplicationContext()));
                                    map.put("devicetype",
                                            "andr");
                                    // The comment id is read from the list when Volley builds the
                                    // body, using the row's position.
                                    map.put("id", homedRevList.get(position).getId());
                                    map.put("oauth_token", BaseData
                                            .getSingleInsBaseData(
                                                    mContext)
                                            .getStrCurOauth());
                                    map.put("app_mkid", BaseData.getSingleInsBaseData(
                                            mContext).getAppKidString());
                                    return map;
                                }

                            };
                            requestQueue.add(zanRequest);

                        }
                    });
            homeHolder.texvJuBao
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 点击举报按钮，记录评论 id
                            jbSelectedString = homedRevList.get(position).getId();
                            showJuBaoDialog();
                        }
                    });

            return convertView;
        }

        /**
         * Raises the shown count by one and sets the pressed icon, for example "7" becomes "8".
         * The list entry keeps its old count and like state, so binding this row again redraws it
         * from those.
         */
        private void updateListViewItem(HomeDeRevHolder holder, boolean isZan) {
			int zanNum = Integer.valueOf(holder.texvGoodNum.getText()
					.toString()) + 1;
			holder.texvGoodNum.setText(zanNum + "");
			holder.texvGoodNum
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							R.drawable.tuijian_btn_thumbup_press,
							0);
		}

		/**
		 * Holder kept as each row view's tag so its child views can be reached from callbacks.
		 */
		class HomeDeRevHolder {
            CircleWithBorderImageView imgView;
            TextView texvName;
            TextView texvTime;
            TextView texvContent;
            Button texvGoodNum, texvJuBao;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume calls for this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue shared by this screen and HomeDeRevAdapter.
        requestQueue.stop();
        // The list adapters' request queues end with the screen.
        if (homeDetailsAdapter != null) {
            homeDetailsAdapter.requestQueue.stop();
            homeTuiJianAdapter.requestQueue.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears the WeChat login request flag whenever the screen comes back to the front.
        BaseData.getSingleInsBaseData(mContext).setWxLoginReq(false);
        // The article, and in mode 1 its comments, reload on every resume, so changes made on
        // other screens such as login show up.
        refreshViewArtical(aidString);
    }

    /** 弹出分享框 */
    private void showDialog() {
        // The window content is set after show(), because an AlertDialog installs its own layout
        // when first shown and would replace a layout set earlier.
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT); // 窗口尺寸
        window.setWindowAnimations(R.style.AnimBottom); // 动画，设置在style中
        Button butnWXFri = (Button) window.findViewById(R.id.homed_wx_friship);
        Button butnWXSingle = (Button) window.findViewById(R.id.homed_wx_single);
        Button butnWb = (Button) window.findViewById(R.id.homed_wb);
        butnWXFri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 微信朋友圈分享按钮
                shareWxFri();
                // The dialog closes right after the share request is handed to WeChat; its result
                // isn't awaited.
                dialog.cancel();
            }
        });
        butnWXSingle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 微信单聊分享按钮
                shareWx();
                dialog.cancel();
            }
        });
        butnWb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 微博分享按钮
                // 暂时不实现
                dialog.cancel();
            }
        });
    }

    /** 弹出举报框 */
    private void showJuBaoDialog() {
        // Built like the share dialog, with content set after show().
        dialogJb = new AlertDialog.Builder(this).create();
        Window window = dialogJb.getWindow();
        dialogJb.show();
        window.setContentView(R.layout.alertdialog_jubao);
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT); // 窗口尺寸
        window.setWindowAnimations(R.style.AnimBottom); // 动画，设置在style中
        Button reason1 = (Button) window.findViewById(R.id.aljb_reason1);
        Button reason2 = (Button) window.findViewById(R.id.aljb_reason2);
        Button reason3 = (Button) window.findViewById(R.id.aljb_reason3);
        Button reason4 = (Button) window.findViewById(R.id.aljb_reason4);
        Button reason5 = (Button) window.findViewById(R.id.aljb_reason5);
        Button reasonCancel = (Button) window.findViewById(R.id.aljb_cancel);
        // The five reason buttons and the cancel button route to onClick, which maps each reason
        // id to a code from "1" to "5".
        reason1.setOnClickListener(this);
        reason2.setOnClickListener(this);
        reason3.setOnClickListener(this);
        reason4.setOnClickListener(this);
        reason5.setOnClickListener(this);
        reasonCancel.setOnClickListener(this);
    }




    /**
     * 以文字消息把链接分享到微信会话
     */
    public void shareWx(){
        // 初始化一个WXTextObject对象
        WXTextObject textObject = new WXTextObject();
        // Sends shareUrlString as plain text; if the article hasn't loaded yet it is still null.
        textObject.text = shareUrlString;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // 发送文本类型的消息时，title字段不起作用
        msg.description = shareUrlString;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is just the current time in milliseconds, with no type prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        WxData.getInstanceWxData(mContext)
                .getIWXAPI().sendReq(req);
    }



    /**
     * 以文字消息把链接分享到微信朋友圈
     */
    public void shareWxFri(){
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // Same text message as shareWx, but scene is set below and the transaction id carries a
        // "text" prefix.
        textObj.text = shareUrlString;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareUrlString;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = 1; // 朋友圈

        // 调用api接口发送数据到微信
        WxData.getInstanceWxData(mContext).getIWXAPI().sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, for example "text" and 12345 give
        // "text12345"; a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 257 is handled; every other code is ignored.
        switch (requestCode) {
            case 257:
                Log.i(TAG, "返回的数据 success=" + requestCode);

                // 多媒体消息 app 分享
                WXAppExtendObject appdata = new WXAppExtendObject();
                // The extra info, title and description are fixed strings; nothing from the
                // article is sent.
                appdata.extInfo = "this is ext info";
                // 多媒体有title
                WXMediaMessage msg = new WXMediaMessage();
                msg.title = "this is title";
                msg.description = "this is description";
                msg.mediaObject = appdata;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("appdata"); // transaction字段用于唯一标识一个请求
                req.message = msg;

                // 调用api接口发送数据到微信
                WxData.getInstanceWxData(mContext).getIWXAPI().sendReq(req);
                // The screen closes right after the request is handed to WeChat.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; views without a case fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.butn_homed_back:
                finish(); // 结束当前界面
                break;
            // Opens the same input panel as the comment button, so the first comment is sent
            // through the same send path.
            case R.id.homed_sofa:
                // 抢沙发的按钮
                editRlay.setVisibility(View.VISIBLE); // 显示输入框
                // 编辑评论内容
                editText.setFocusable(true);
                InputMethodManager inputManagers = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // 弹出输入框
                inputManagers.showSoftInput(editText, 0);
                break;
            case R.id.homed_known:
                // 我知道了的按钮
                hasKnown(); // 我知道了
                break;
            case R.id.homedetails_back:
                finish(); // 结束当前界面
                break;
            case R.id.homedetails_review:
                editRlay.setVisibility(View.VISIBLE); // 显示输入框
                // 编辑评论内容
                editText.setFocusable(true);
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // 弹出输入框
                inputManager.showSoftInput(editText, 0);
                break;
            case R.id.homedetails_share:
                // Sharing needs a login: an empty token opens LoginActivity and skips the dialog.
                // Returning from login triggers onResume, which reloads the article.
                if ("".equals(BaseData.getSingleInsBaseData(mContext)
                        .getStrCurOauth())) {
                    Intent loginIntent = new Intent(
                            HomeDetailsActivity.this,
                            LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    showDialog();
                }
                break;
            // The request and the animation start together, so the animation plays even if the
            // server later refuses the like.
            case R.id.homedetails_good:
                zanCurArtical();
                // 开始播放动画
                zanGifView.playAnim();
                break;
            case R.id.homedetails_collect:
                // Both branches make the same call; collectCurArtical reads isCollect itself to
                // choose between collect and cancel.
                if (!isCollect) {
                    collectCurArtical();
                } else if (isCollect) {
                    collectCurArtical();
                }
                break;
            case R.id.homedetails_send:
                // 发送评论信息
                if (TextUtils
                        .isEmpty(editText.getText().toString())) {
                    Toast.makeText(mContext,
                            "请输入想要评论的内容",
                            Toast.LENGTH_SHORT).show();
                } else {
                    sendReviewContent();
                }
                // 隐藏评论面板
                editRlay.setVisibility(View.GONE);
                // 显示其他button
                normalLlay
                        .setVisibility(View.VISIBLE);
                break;
            // Each reason button maps to a code from "1" to "5", which is sent as "reason".
            case R.id.aljb_reason1:
                queryJuBao("1");
                break;
            case R.id.aljb_reason2:
                queryJuBao("2");
                break;
            case R.id.aljb_reason3:
                queryJuBao("3");
                break;
            case R.id.aljb_reason4:
                queryJuBao("4");
                break;
            case R.id.aljb_reason5:
                queryJuBao("5");
                break;
            case R.id.aljb_cancel:
                // Clearing the selected id means a later report can't reuse this comment id.
                jbSelectedString = "";
                dialogJb.cancel();
                break;
            default:

                break;
        }
    }

    /** 处理“我知道了”响应  */
    private void hasKnown() {
        // POSTs that the user has seen the article; on status "1" it plays the reward animation
        // and closes the screen.
        StringRequest stringRequest = new StringRequest(
                Method.POST, GetImpleUrl.getKnowArtical(),
                new Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        try {
                            JSONObject resJsonObject = new JSONObject(arg0);
                            if ("1".equals(resJsonObject.optString("status"))) {
                                // Uses the rule value found at index 10 of ZmtConfig.ZMT_RULE for
                                // the animation.
                                ToastMsg.showAddMoneyAnim(
                                        mContext.getApplicationContext(),
                                        BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[10]), texvAddMoney,
                                        false);
                                finish();
                            }else
                                ToastMsg.showToast(mContext,resJsonObject.optString("status"),resJsonObject.optString("info"));
                        } catch (JSONException e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }, new ErrorListener() {

                    // Network errors are ignored, so the screen stays open with no message.
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                    }
                }) {
            // 定制post参数
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> onMap = new HashMap<String, String>();
                onMap.put("client_id",
                        "YOUR_CLIENT_ID");
                onMap.put("client_secret",
                        EncryptionUtils.gethomeCidSecret(mContext
                                .getApplicationContext()));
                onMap.put("devicetype",
                        "andr");
                onMap.put("oauth_token", BaseData
                        .getSingleInsBaseData(mContext)
                        .getStrCurOauth());
                onMap.put("aid", aidString);
                onMap.put("app_mkid", BaseData
                        .getSingleInsBaseData(mContext)
                        .getAppKidString());
                return onMap;
            }

        };
        requestQueue.add(stringRequest);
    }

    private void queryJuBao(final String type) {
        // Without a login token the login screen opens and no report is sent; the report dialog
        // stays open underneath.
        if ("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())) {
            // 进入登录界面
            Intent logIntent = new Intent(HomeDetailsActivity.this, LoginActivity.class);
            startActivity(logIntent);
        } else {
            StringRequest jubaoRequest = new StringRequest(
                    Method.POST, GetImpleUrl.setHomeDetailsJbString(),
                    new Listener<String>() {

                        @Override
                        public void onResponse(String arg0) {
                            // 举报返回信息
                            if (!TextUtils.isEmpty(arg0)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(arg0);
                                    if ("1".equals(jsonObject.optString("status"))) {
                                        ToastMsg.showToastContent(mContext, "举报成功");
                                        dialogJb.dismiss();
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG, e.toString());
                                }
                            }
                        }
                    },
                    new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                        }
                    }) {

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("client_id", "YOUR_CLIENT_ID");
                    map.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext
                            .getApplicationContext()));
                    map.put("devicetype", "andr");
                    // jbSelectedString was set by the row's report button before the dialog
                    // opened.
                    map.put("id", jbSelectedString);
                    map.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
                    map.put("type", "3"); // 举报评论的类型为 3
                    map.put("reason", type);
                    return map;
                }

            };
            requestQueue.add(jubaoRequest);
        }
    }

}
