/*
 * Lets the user write a review of one course session and submit it. The launching intent must
 * carry the extras "aid", "time", "course" and "place". The last three are only displayed, while
 * "aid" is posted together with the review text. Submitting first checks that the text is not
 * empty, then posts it on this activity's Volley queue with the client id, client secret, device
 * type and current OAuth token. Status "1" shows a success toast and closes the screen; any other
 * status goes to ToastMsg.showToast.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评价
 * 
 */
public class CourseReviewActivity extends Activity implements View.OnClickListener {
    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private TextView texvBack;
    private Button commitButton;

    private EditText editInput;

    private TextView texvTime;
    private TextView texvCourse;
    private TextView texvPlace;
    private String strAid;
    private String strTime;
    private String strCourse;
    private String strPlace;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_review);

        setInitWidget();
        setWidgetListener();
    }

    private void setInitWidget() {
        mContext = this;
        requestQueue = Volley.newRequestQueue(mContext);
        // getExtras returns null when the intent carries no extras, so launching without any
        // extras fails here. A single missing key only yields null.
        strAid = getIntent().getExtras().getString("aid");
        strTime = getIntent().getExtras().getString("time");
        strCourse = getIntent().getExtras().getString("course");
        strPlace = getIntent().getExtras().getString("place");

        texvBack = (TextView) findViewById(R.id.course_review_back);
        commitButton = (Button) findViewById(R.id.course_review_sure);
        texvTime = (TextView) findViewById(R.id.course_review_timed);
        texvCourse = (TextView) findViewById(R.id.course_review_coursed);
        texvPlace = (TextView) findViewById(R.id.course_review_placed);
        editInput = (EditText) findViewById(R.id.course_review_input);
    }

    private void setWidgetListener() {
        texvBack.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // The texts are set here, not in setInitWidget, so this method must run after
        // setInitWidget, which loads the strings and finds the views.
        texvTime.setText(strTime);
        texvCourse.setText(strCourse);
        texvPlace.setText(strPlace);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }

    /**
     * 提交评论内容
     * 
     * 
     */
    private void commitReview() {
        StringRequest stringRequest = new StringRequest(Method.POST, GetImpleUrl.getHomeDetailsAddReview(), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject jsonTmp = new JSONObject(arg0);
                    // Only status "1" counts as success; finish then returns the user to the
                    // calling screen.
                    if ("1".equals(jsonTmp.optString("status"))) {
                        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Any other status is passed to ToastMsg.showToast together with the
                        // server's info text.
                        ToastMsg.showToast(mContext, jsonTmp.optString("status"), jsonTmp.optString("info"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "" + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network failure is only logged: the user sees no message and the screen stays
                // open with the text kept.
                Log.e(TAG, "onErrorResponse arg0=" + arg0.toString());
            }
        }) {
            // Read when Volley builds the body, so the message sent is whatever the field holds at
            // that moment; strAid is null if the "aid" extra was missing.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mObj = new HashMap<String, String>();
                mObj.put("client_id", "wismom_an_main");
                mObj.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
                mObj.put("devicetype", "andr");
                mObj.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
                mObj.put("aid", strAid);
                mObj.put("msg", editInput.getText().toString());
                return mObj;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.course_review_back:
            finish();
            break;
        case R.id.course_review_sure: // 提交评论内容
            // TextUtils.isEmpty treats null and "" as empty but not whitespace, so a review made
            // only of spaces passes this check and is posted.
            if (TextUtils.isEmpty(editInput.getText().toString())) {
                ToastMsg.showToastContent(mContext, "请输入评价。。。");
            } else {
                commitReview();
            }
            break;
        default:
            break;
        }
    }
}
