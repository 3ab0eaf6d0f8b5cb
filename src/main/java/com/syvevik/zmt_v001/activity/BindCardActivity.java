/*
 * Binds a membership card: the user enters a mobile number and an activation code, can ask for a
 * verification code, and then confirms. Both actions send the same six form fields: a fixed client
 * id, a client secret from EncryptionUtils, the device type, the current OAuth token from BaseData
 * and the two field values. The verification-code request runs on this activity's own Volley queue
 * and shows the server's reply in a toast. The bind request is handed to OnlyResultIsSuccessUtils
 * together with this activity, the bind URL and the map.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.syvevik.zmt_v001.utils.OnlyResultIsSuccessUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardActivity extends Activity implements View.OnClickListener {
    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private TextView backTextView;
    private Button bindcardcodeButton;
    private Button bindcardSureButton;
    private EditText bindcardEditText;
    private EditText bindcodeEditText;

    /**
     * Created in initWidget; only sendCodeWithVipCard uses it, since bindVipCard sends its request
     * through OnlyResultIsSuccessUtils.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        initWidget();
        setWidgetListener();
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

    private void initWidget() {
        mContext = this;
        requestQueue = Volley.newRequestQueue(mContext);
        backTextView = (TextView) findViewById(R.id.bindcard_back);
        bindcardEditText = (EditText) findViewById(R.id.bindcard_id_edit);
        bindcodeEditText = (EditText) findViewById(R.id.bindcard_code_edit);
        bindcardSureButton = (Button) findViewById(R.id.bindcard_sure);
        bindcardcodeButton = (Button) findViewById(R.id.reg_getcheck_code);
    }

    private void setWidgetListener() {
        backTextView.setOnClickListener(this);
        bindcardSureButton.setOnClickListener(this);
        bindcardcodeButton.setOnClickListener(this);
    }

    /**
     * 绑定会员卡
     * 
     * 
     */
    private void bindVipCard() {
        // The map is filled from the text fields at the moment of the tap. Neither field is
        // checked for content here, so blank fields are sent as empty strings.
        Map<String, String> paMap = new HashMap<String, String>();
        paMap.put("client_id", "wismom_an_main");
        paMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
        paMap.put("devicetype", "andr");
        paMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
        paMap.put("mobile", bindcardEditText.getText().toString());
        paMap.put("active_code", bindcodeEditText.getText().toString());
        // This method does nothing with the outcome; any reaction to the server's reply is left to
        // getIsSuccessPost.
        OnlyResultIsSuccessUtils.getInstanceIsSucc(mContext).getIsSuccessPost(BindCardActivity.this, GetImpleUrl.bindVipCard(), paMap);
    }

    /**
     * 发送验证码
     * 
     * 
     */
    private void sendCodeWithVipCard() {
        // 发送验证码
        StringRequest sendCodeRequest = new StringRequest(Method.POST, GetImpleUrl.getRegCheckCodeURl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resJsonObject = new JSONObject(response);
                    // Status "1" counts as success and shows the server's "info" text; any other
                    // status is passed to ToastMsg.showToast with it. A malformed body is only
                    // logged.
                    if ("1".equals(resJsonObject.optString("status"))) {
                        ToastMsg.showToastContent(mContext, resJsonObject.optString("info"));
                    } else {
                        ToastMsg.showToast(mContext, resJsonObject.optString("status"), resJsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls getParams when it encodes the POST body, so the text fields are read
            // then, not when the request object is built. The keys and values match the map that
            // bindVipCard builds.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paMap = new HashMap<String, String>();
                paMap.put("client_id", "wismom_an_main");
                paMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext.getApplicationContext()));
                paMap.put("devicetype", "andr");
                paMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
                paMap.put("mobile", bindcardEditText.getText().toString());
                paMap.put("active_code", bindcodeEditText.getText().toString());
                return paMap;
            }
        };
        // The request is queued to run in the background. Volley delivers both callbacks on the
        // main thread, which is why the listener can show toasts directly.
        requestQueue.add(sendCodeRequest);
    }

    @Override
    public void onClick(View v) {
        // The two buttons act on their own, so bind can be tapped without asking for a code first;
        // back just closes the screen.
        switch (v.getId()) {
        case R.id.bindcard_back: // 返回键
            finish();
            break;
        case R.id.reg_getcheck_code:
            sendCodeWithVipCard(); // 发送验证码
            break;
        case R.id.bindcard_sure:
            bindVipCard(); // 绑定会员卡
            break;
        default:
            break;
        }
    }
}
