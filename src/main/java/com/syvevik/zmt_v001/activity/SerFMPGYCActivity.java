/*
 * Runs a six-page assessment: a FragmentTabAdapter shows one fragment at a time in the
 * tab_serfmpgyc container, and curFragmentIndex (0 to 5) keeps the back and next buttons, the
 * rating bar and the checked radio button in step. That index changes in two ways: a tap on a tab
 * reaches the extra-checked listener, and the page buttons go through changPage. Answers and
 * scores live in the TestData singleton. showMessage, an override from the listener interfaces,
 * formats a score the fragments report. On the last page, "next" opens a result dialog. The back
 * button posts the stored answers with Volley when an oauth token exists and closes the screen
 * once the reply parses.
 */
package com.syvevik.zmt_v001.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ant.liao.GifView;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.adapter.FragmentTabAdapter;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.TestData;
import com.syvevik.zmt_v001.fmpg.CLPGFragment;
import com.syvevik.zmt_v001.fmpg.FJQFragment;
import com.syvevik.zmt_v001.fmpg.FMZBFragment;
import com.syvevik.zmt_v001.fmpg.PGYSFragment;
import com.syvevik.zmt_v001.fmpg.SPORTFragment;
import com.syvevik.zmt_v001.fmpg.TEYSFragment;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SerFMPGYCActivity extends FragmentActivity implements View.OnClickListener,TEYSFragment.MyListener,PGYSFragment.MyListenerPG,CLPGFragment.MyListenerCL,SPORTFragment.MyListenerSp,FMZBFragment.MyListenerFm,FJQFragment.MyListenerFJQ{
    RadioGroup mRadioGroup;
    Button backButton;
    /**
     * The order of this list fixes each page's index, and both setCurRatingBar's switch and the
     * hard-coded 5 for the last page rely on it: index 1 is the pelvis page and index 3 the
     * exercise page.
     */
    private List<BaseFragment> fragments=new ArrayList<>();
    private Context mContext;
    private RequestQueue requestQueue;
    private String TAG=getClass().getSimpleName();
    private Button lastPageButton;
    private Button nextPageButton;
    /**
     * Kept between 0 and 5 because the tab callback only reports real tab indexes and onClick
     * guards both ends before calling changPage.
     */
    private int curFragmentIndex=0;
    private FragmentTabAdapter tabAdapter;
    private TextView scoreTextView;//分数
    private RatingBar ratingBar;
    private RadioButton teysRadioButton;//胎儿评估
    private RadioButton ydRadioButton;//孕期运动
    private RadioButton gpysRadioButton;//骨盆评估
    private RadioButton clpgRadioButton;//产力评估
    private RadioButton fmpgRadioButton;//分娩准备
    private RadioButton fjqRadioButton;//否决项
    GifView gifView;
    boolean isPGYCValue=false;//来自isPGYCValue，为true时显示已有分数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ser_fmpgyc);
        // getExtras() is dereferenced directly, so the starting intent must carry an extras
        // bundle; a missing key only falls back to false.
        isPGYCValue=getIntent().getExtras().getBoolean("isPGYCValue",false);
        mContext=this;
        requestQueue= Volley.newRequestQueue(mContext);
        mRadioGroup=(RadioGroup)findViewById(R.id.serfm_gp);
        gifView=(GifView)findViewById(R.id.serfmpgyc_gif);
        lastPageButton=(Button)findViewById(R.id.serfm_lastpage);
        nextPageButton=(Button)findViewById(R.id.serfm_nextpage);
        scoreTextView=(TextView)findViewById(R.id.serfm_score);
        backButton=(Button)findViewById(R.id.back_fmpgyc);
        ratingBar=(RatingBar)findViewById(R.id.serfm_seekbar);
        teysRadioButton=(RadioButton)findViewById(R.id.serfm_teys);
        gpysRadioButton=(RadioButton)findViewById(R.id.serfm_gpys);
        clpgRadioButton=(RadioButton)findViewById(R.id.serfm_clpg); 
        ydRadioButton=(RadioButton)findViewById(R.id.serfm_yd);
        fmpgRadioButton=(RadioButton)findViewById(R.id.serfm_fmpg);
        fjqRadioButton=(RadioButton)findViewById(R.id.serfm_fjq);
        lastPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);

        fragments.add(new TEYSFragment());
        fragments.add(new PGYSFragment());
        fragments.add(new CLPGFragment());
        fragments.add(new SPORTFragment());
        fragments.add(new FMZBFragment());
        fragments.add(new FJQFragment());

        // The adapter swaps fragments when mRadioGroup changes. The extra listener below copies
        // the new index back into this activity so the page buttons follow tab taps.
        tabAdapter=new FragmentTabAdapter(this,fragments,R.id.tab_serfmpgyc,mRadioGroup,0);
        tabAdapter.setOnRgsExtraCheckChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                Log.i(TAG, "tab changed ,curFragmentIndex =" + index + ",checkedId=" + checkedId);
                curFragmentIndex=index;
                // The button rules: index 0 hides the back button; indexes 1 to 4 show both
                // buttons with "下一页"; index 5 shows both and relabels next to "完成", which onClick
                // treats as finish.
                if (index > 0 && index < 5) {//中间页
                    lastPageButton.setVisibility(View.VISIBLE);
                    nextPageButton.setVisibility(View.VISIBLE);
                    nextPageButton.setText("下一页");
                } else if (index == 0) {//第一页
                    nextPageButton.setVisibility(View.VISIBLE);
                    lastPageButton.setVisibility(View.GONE);
                    nextPageButton.setText("下一页");
                } else if (index == 5) {//最后一页
                    nextPageButton.setVisibility(View.VISIBLE);
                    lastPageButton.setVisibility(View.VISIBLE);
                    nextPageButton.setText("完成");
                }
                setCurRatingBar();
            }
        });
        // With isPGYCValue set, the stored percentage is shown through setScore's two-decimal
        // rounding; otherwise the text stays "未知" until a fragment reports a score.
        if (!isPGYCValue) {
            scoreTextView.setText("未知");
        }else {
            setScore(TestData.getSingleInsTestData(mContext).getCurPercent()+"");
        }
        backButton.setOnClickListener(this);
        gifView.setGifImage(R.drawable.fenmian_gif168);
        gifView.setShowDimension(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Shows progress as index + 1 stars, so the third page (index 2) shows 3. It also checks the
     * radio button for that page, so page moves made with the buttons are mirrored in the tab row.
     */
    private void setCurRatingBar(){
        ratingBar.setRating(curFragmentIndex+1);
        switch (curFragmentIndex){
            case 0:
                teysRadioButton.setChecked(true);
                break;
            case 1:
               gpysRadioButton.setChecked(true);
                break;
            case 2:
                clpgRadioButton.setChecked(true);
                break;
            case 3:
                ydRadioButton.setChecked(true);
                break;
            case 4:
                fmpgRadioButton.setChecked(true);
                break;
            case 5:
                fjqRadioButton.setChecked(true);
                break;
            default:
                break;
        }
    }
    /**
     * Parses the string as a double and rounds half-up to two places, for example "66.666" becomes
     * "66.67%" and "12.5" becomes "12.50%". A non-numeric string throws NumberFormatException.
     */
    public void  setScore(String strScore){
        double score=Double.valueOf(strScore);
        BigDecimal bd=new   BigDecimal(score).setScale(2, BigDecimal.ROUND_HALF_UP);
        scoreTextView.setText(bd+"%");
    }

    /**
     * 保存测评数据
     */
    private void saveTestData(){
        // Posts all six answer groups plus the total to the save-test endpoint. Closing the screen
        // depends on a reply arriving and parsing.
        StringRequest saveRequest = new StringRequest(Request.Method.POST, GetImpleUrl.getSaveTestData(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG, "分娩预测返回值=" + response);
                try {
                    JSONObject resJsonObject = new JSONObject(response);
                    // All three status branches finish the activity. Only a JSON parse failure is
                    // logged and leaves the screen open. The error listener below does nothing, so
                    // a network error also leaves the screen open.
                    if("1".equals(resJsonObject.optString("status"))){
                        SerFMPGYCActivity.this.finish();
                    }else if("100005".equals(resJsonObject.optString("status"))){
                        SerFMPGYCActivity.this.finish();
                    }else {
                        SerFMPGYCActivity.this.finish();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends the client credentials, the current oauth token, the six per-page strings
                // from TestData and zong_fen, the score without veto items. The log prints only
                // the key names.
                Map<String, String> map = new HashMap<String, String>();
                map.put("client_id", "wismom_an_main");
                map.put("client_secret", EncryptionUtils.gethomeCidSecret(SerFMPGYCActivity.this.mContext.getApplicationContext()));
                map.put("devicetype", "andr");
                map.put("oauth_token", BaseData.getSingleInsBaseData(SerFMPGYCActivity.this.mContext).getStrCurOauth());
                map.put("tai_er", TestData.getSingleInsTestData(SerFMPGYCActivity.this.mContext).getTEYS());
                map.put("gu_pen", TestData.getSingleInsTestData(SerFMPGYCActivity.this.mContext).getGuPeng());
                map.put("chan_li", TestData.getSingleInsTestData(SerFMPGYCActivity.this.mContext).getChanli());
                map.put("yun_dong", TestData.getSingleInsTestData(SerFMPGYCActivity.this.mContext).getSport());
                map.put("fen_wan", TestData.getSingleInsTestData(SerFMPGYCActivity.this.mContext).getFenMian());
                map.put("fou_jue", TestData.getSingleInsTestData(SerFMPGYCActivity.this.mContext).getFJQString());
                map.put("zong_fen", TestData.getSingleInsTestData(SerFMPGYCActivity.this.mContext).getNoFJQScore()+"");
                Log.i(TAG, "login params=" + map.keySet());
                return map;
            }
        };
        requestQueue.add(saveRequest);
    }
    /**
     * Does no bounds checking itself and relies on onClick's guards. When it reaches index 0 or 5
     * it leaves the other button alone, because the neighbouring page (1 or 4) already left that
     * button visible with the right label.
     */
    public void changPage(boolean isLast){
        if (isLast){
            curFragmentIndex--;
        }else {
            curFragmentIndex++;
        }
        // Unlike a tab tap, this path switches the fragment directly. setCurRatingBar then checks
        // the matching radio button.
        tabAdapter.toShowWhitchFragment(curFragmentIndex);
        setCurRatingBar();
        if(curFragmentIndex==0){//第一页
            lastPageButton.setVisibility(View.GONE);
        }else if(curFragmentIndex>0&&curFragmentIndex<5){//中间页
            lastPageButton.setVisibility(View.VISIBLE);
            nextPageButton.setVisibility(View.VISIBLE);
            nextPageButton.setText("下一页");
        }else if(curFragmentIndex==5){//最后一页
            nextPageButton.setVisibility(View.VISIBLE);
            nextPageButton.setText("完成");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_fmpgyc:
                // With a non-empty token the screen closes only after the save reply. With an
                // empty token it closes at once and nothing is sent.
                if(!BaseData.getSingleInsBaseData(mContext).getStrCurOauth().equals("")){
                    saveTestData();
                }else {
                    SerFMPGYCActivity.this.finish();
                }
                break;
            case R.id.serfm_lastpage:
                Log.i(TAG, "serfm_lastpage curFragmentIndex =" + curFragmentIndex);
                if(curFragmentIndex!=0){
                    changPage(true);
                }
                break;
            case R.id.serfm_nextpage:
                Log.i(TAG, "serfm_nextpage curFragmentIndex =" + curFragmentIndex);
                // On the last page "完成" does not move forward; it opens the result dialog, whose
                // OK button closes the activity.
                if(curFragmentIndex==5){
                    showDialog();
                }else {
                    changPage(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The custom layout is set on the dialog's window after show(), so it replaces the default
     * dialog content. The window then fills the screen width and uses the bottom animation.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.layout_servicefm_dialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);

        TextView titleTextView = (TextView) window.findViewById(R.id.servicefmdi_content);//顺产
        double shunchan;
        // Only the exact string "0" falls back to the score without veto items; otherwise the
        // percentage with them is used.
        if(!TestData.getSingleInsTestData(mContext).getFJQScore().equals("0")){
            shunchan= Double.valueOf(TestData.getSingleInsTestData(mContext).getCurPercent());
        }else {
            shunchan = Double.valueOf(TestData.getSingleInsTestData(mContext).getNoFJQScore());
        }
        // The headline reuses the percentage already on screen, while the factor list below is
        // driven by shunchan.
        titleTextView.setText("您顺产的可能性是"+scoreTextView.getText().toString());

        TextView contentTextView=(TextView)window.findViewById(R.id.servicefm_point_value);
        StringBuffer sBuffer=new StringBuffer();
        // Factors come from shunchan truncated to an int. For example, 15.7 becomes 15, which adds
        // "胎儿因素", "骨盆因素" and "分娩准备"; 3.2 becomes 3, which adds the first three; 50 adds only
        // "分娩准备".
        if((int)shunchan<21){
            sBuffer.append(" 胎儿因素");
        }
        if((int)shunchan<21){
            sBuffer.append(" 骨盆因素");
        }
        if((int)shunchan<4){
            sBuffer.append(" 孕期运动");
        }
        if((int)shunchan>8){
            sBuffer.append(" 分娩准备");
        }
        contentTextView.setText(sBuffer.toString());
        Button butnAddRecord = (Button) window.findViewById(R.id.servicefmdi_ok);
        butnAddRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SerFMPGYCActivity.this.finish();
            }
        });
    }

    @Override
    public void showMessage(String score) {
        Log.e(TAG, "showMessage score=" + score);
        double tempScore=Double.valueOf(score);
        DecimalFormat df = new DecimalFormat("#000.00");
        String valString=  df.format(tempScore);
        if(valString.startsWith("00")){
            scoreTextView.setText(valString.substring(2)+"%");
        }else if(valString.startsWith("0")){
            scoreTextView.setText(valString.substring(1)+"%");
        }else{
            scoreTextView.setText(valString+"%");
        }
        Log.e(TAG,"scoreTextView="+scoreTextView.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue this screen made is stopped with it.
        requestQueue.stop();
    }
}
