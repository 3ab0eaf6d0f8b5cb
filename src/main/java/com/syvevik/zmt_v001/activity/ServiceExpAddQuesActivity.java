/*
 * Lets the user compose a question for an expert and submit it. The user picks an age from a wheel
 * dialog, ticks keyword checkboxes, writes a description and may attach a picture returned by a
 * picker activity. Submitting checks the form and the user's bean balance against the cost rule,
 * then sends the question one of two ways. Without a picture it is a Volley form POST; with one, a
 * multipart POST runs on an AsyncTask behind a progress dialog. Both paths turn a status of "1"
 * into the conversation screen for the returned question id. The shared state for this flow is the
 * keyWords string, the decoded bitmap with its isWithPng flag, and the progress dialog.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.syvevik.zmt_v001.data.GetImpleUrl;
import com.syvevik.zmt_v001.data.ZmtConfig;
import com.syvevik.zmt_v001.utils.EncryptionUtils;
import com.syvevik.zmt_v001.utils.ToastMsg;
import com.syvevik.zmt_v001.widget.ArrayWheelAdapter;
import com.syvevik.zmt_v001.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家中心提问页面
 */
public class ServiceExpAddQuesActivity extends Activity implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private TextView backTextView, ageTextView;
    private TextView addMoney;
    private List<String> wheelList = new ArrayList<String>();
    private TextView texvBottomTips;
    /**
     * Read from the launching intent and sent to the server as the "aid" field of the question.
     */
    private String tid = "";
    /**
     * These three values are only forwarded unchanged to the conversation screen after a
     * successful submit.
     */
    private String qTName = "";
    private String qTPro = "";
    private String qTUrl = "";
    private RequestQueue requestQueue;
    /**
     * Labels of the checked keyword boxes, kept in the order they were checked; keyWords is
     * rebuilt from this list on every change.
     */
    private List<String> seleItemList = new ArrayList<String>();
    /**
     * Counts the currently checked boxes; it rises and falls together with seleItemList.
     */
    public int seleNum = 0;
    private String keyWords = "";
    private ProgressDialog dialog;
    /**
     * The decoded picture from decodeFile; isWithPng is true only when it is non-null, and only
     * then does the multipart upload attach it.
     */
    private Bitmap bitmap;
    boolean isWithPng = false;

    private ImageView imgTmpImageView;
    private EditText editQuesContent;
    Button photoButton, takeButton;
    private Button butnCommit;
    File f;
    String picPath;
    /**
     * Request code that onActivityResult matches for both the camera and the album picker
     * launches.
     */
    public static final int TO_SELECT_PHOTO = 3;

    private CheckBox cbSerExpAddQyqjc, cbSerExpAddQkxtj, cbSerExpAddQysyy, cbSerExpAddQyqbs,
            cbSerExpAddQyqyd, cbSerExpAddQlcfm, cbSerExpAddQchhf, cbSerExpAddQxsebj, cbSerExpAddQqtwt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_exp_add_ques);
        initWidget();
        setWidgetListener();
    }

    /*
     * 初始化控件、变量的值
     * */
    private void initWidget() {
        mContext = this;
        // The starting intent must carry an extras bundle, because getExtras() is dereferenced
        // directly; each of the four keys falls back to an empty string when absent.
        tid = getIntent().getExtras().getString("tid", "");
        qTName = getIntent().getExtras().getString("qtname", "");
        qTPro = getIntent().getExtras().getString("qtpro", "");
        qTUrl = getIntent().getExtras().getString("qturl", "");

        requestQueue = Volley.newRequestQueue(mContext);

        // Fills the age list before any view is used, so the wheel dialog always has its 100
        // entries.
        initDatas();
        backTextView = (TextView) findViewById(R.id.serexpq_back);
        ageTextView = (TextView) findViewById(R.id.sexpaddq_age);
        addMoney = (TextView) findViewById(R.id.serexpq_addmoney);
        texvBottomTips = (TextView) findViewById(R.id.seraddques_bottom_tips);
        imgTmpImageView = (ImageView) findViewById(R.id.serexpq_tmppng);
        photoButton = (Button) findViewById(R.id.serexpq_photo);
        takeButton = (Button) findViewById(R.id.serexpq_camera);
        butnCommit = (Button) findViewById(R.id.serexpq_sure);
        editQuesContent = (EditText) findViewById(R.id.serexpq_ques_content);

        cbSerExpAddQyqjc = (CheckBox) findViewById(R.id.cb_serexpaddques_yqjc);
        cbSerExpAddQkxtj = (CheckBox) findViewById(R.id.cb_serexpaddques_kxtj);
        cbSerExpAddQysyy = (CheckBox) findViewById(R.id.cb_serexpaddques_ysyy);
        cbSerExpAddQyqbs = (CheckBox) findViewById(R.id.cb_serexpaddques_yqbs);
        cbSerExpAddQyqyd = (CheckBox) findViewById(R.id.cb_serexpaddques_yqyd);
        cbSerExpAddQlcfm = (CheckBox) findViewById(R.id.cb_serexpaddques_lcfm);
        cbSerExpAddQchhf = (CheckBox) findViewById(R.id.cb_serexpaddques_chhf);
        cbSerExpAddQxsebj = (CheckBox) findViewById(R.id.cb_serexpaddques_xsebj);
        cbSerExpAddQqtwt = (CheckBox) findViewById(R.id.cb_serexpaddques_qtwt);
    }

    /**
     * 提交问答
     */
    private void postQuesInfo() {
        Log.i(TAG, "stringRequest = " + GetImpleUrl.getQuestion());
        // Builds the form POST used when no picture is attached; Volley delivers both listeners on
        // the main thread, so the response code can touch views and start activities.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GetImpleUrl.getQuestion(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "Question=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the string "1" counts as success; any other status, including a
                            // missing one, goes to ToastMsg together with the server's info text.
                            if ("1".equals(jsonObject.optString("status"))) {
                                ToastMsg.showToastContent(mContext, "提问成功");
                                ToastMsg.showAddMoneyAnim(mContext,
                                        BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[14]),
                                        addMoney, true);
                                Intent sconsaIntent = new Intent(ServiceExpAddQuesActivity.this, ServiceConversationActivity.class);
                                // The server's "data" field is passed on as the new question id
                                // for the conversation screen.
                                sconsaIntent.putExtra("qid", jsonObject.optString("data"));
                                sconsaIntent.putExtra("qtname", qTName);
                                sconsaIntent.putExtra("qtpro", qTPro);
                                sconsaIntent.putExtra("qturl", qTUrl);
                                sconsaIntent.putExtra("isRep", true);
                                startActivity(sconsaIntent);
                                // Closing this screen stops a second submit of the same question
                                // from the back stack.
                                finish();
                            } else {
                                ToastMsg.showToast(mContext, jsonObject.optString("status"), jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, so the user sees no
                            // feedback in that case.
                            Log.e(TAG, e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the form stays filled in so the user can
                // submit again.
                Log.e(TAG, error.toString());
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> rMap = new HashMap<String, String>();
                rMap.put("client_id", "YOUR_CLIENT_ID");
                // The secret is taken from EncryptionUtils for every request rather than stored in
                // this class.
                rMap.put("client_secret", EncryptionUtils.gethomeCidSecret(mContext));
                rMap.put("devicetype", "andr");
                rMap.put("oauth_token", BaseData.getSingleInsBaseData(mContext).getStrCurOauth());
                rMap.put("age", ageTextView.getText().toString());
                rMap.put("keyword", keyWords);
                rMap.put("info", editQuesContent.getText().toString());
                rMap.put("aid", tid);
                // This path never sends picture data; the picture is sent only by ImageUploadTask.
                rMap.put("pic", "");
                return rMap;
            }
        };
        requestQueue.add(stringRequest);
    }

    /*
     * 选择年龄
     * */
    private void initDatas() {
        //可选择的年龄
        for (int i = 0; i < 100; i++) {
            // Entry i holds the age i + 10, so the list runs from "10" at index 0 to "109" at
            // index 99; showDialog relies on this offset.
            wheelList.add(i + 10 + "");
        }
    }

    /*
     * 注册事件
     * */
    private void setWidgetListener() {
        backTextView.setOnClickListener(this);
        ageTextView.setOnClickListener(this);
        butnCommit.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        takeButton.setOnClickListener(this);

        //需要的芝麻豆
        texvBottomTips.setText("您的芝麻豆:" + BaseData.getSingleInsBaseData(mContext).getUserZmd() + "斤    "
                + "本次提问所需芝麻豆:" + BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[14]));

        //设置多选事件
        OnMutliCheckedListener onMultiListener = new OnMutliCheckedListener();
        cbSerExpAddQyqjc.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQkxtj.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQysyy.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQyqbs.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQyqyd.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQlcfm.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQchhf.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQxsebj.setOnCheckedChangeListener(onMultiListener);
        cbSerExpAddQqtwt.setOnCheckedChangeListener(onMultiListener);
    }

    /*
  * 多选的事件
  * */
    class OnMutliCheckedListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 动态添加某个标签
            if (isChecked) {
                // 添加进集合中去
                seleItemList.add(buttonView.getText().toString());
                // Unchecking removes the first matching label, so distinct labels keep the list
                // and the count in step.
                seleNum++;
            } else {
                // 去掉某个tag标签
                seleItemList.remove(buttonView.getText()
                        .toString());
                // 自减去
                seleNum--;
            }
            // 设置此次问题的框框
            setServiceManaBody(seleItemList);
        }
    }

    /*
    * 设置此次问题的框框
    * */
    private void setServiceManaBody(List<String> seList) {

        // Joins the labels with commas and no spaces; for example ["A", "B"] gives "A,B" and an
        // empty list gives "". An empty result makes onClick reject the submit.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < seList.size(); i++) {
            if (i != 0) {
                stringBuffer.append("," + seList.get(i));
            } else {
                stringBuffer.append(seList.get(i));
            }
        }
        Log.i(TAG, "--" + stringBuffer.toString());
        keyWords = stringBuffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从发送界面回来了
        if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
            // The picker must return its file path under "photo_path"; a RESULT_OK reply without
            // an intent would fail here.
            picPath = data.getStringExtra("photo_path");
            Log.i(TAG, "sendmsg=" + picPath);

            // decodeFile replaces the bitmap field every time, so an unreadable file clears an
            // earlier picture, and the flag below turns the upload off.
            decodeFile(picPath);

            if (bitmap == null) {
                isWithPng = false;
            } else {
                isWithPng = true;
                //加载到图像控件上
                imgTmpImageView.setImageBitmap(bitmap);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDialog() {
        // The dialog is shown before its window gets the custom layout, because show() builds the
        // dialog's own content, which would otherwise replace the layout.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.layout_age);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);

        final WheelView mWheelView = (WheelView) window.findViewById(R.id.wheel_age);
        mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, wheelList));
        // Index 18 maps to age 28 through the i + 10 offset used in initDatas.
        mWheelView.setCurrentItem(18, true);       //默认选中28岁
        Button butnSure = (Button) window.findViewById(R.id.wheel_age_sure);
        butnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the wheel index back into an age with the same offset; for example, index
                // 5 writes "15".
                ageTextView.setText(mWheelView.getCurrentItem() + 10 + "");
                dialog.cancel();
            }
        });
    }

    /**
     * 提交问答，带图片时上传图片
     */
    private void queryCommit() {
        // The progress dialog is created here only for the upload path; ImageUploadTask dismisses
        // it in both its failure and completion paths.
        if (isWithPng) {
            dialog = ProgressDialog.show(this, "正在提交",
                    "请稍等...", true);
            new ImageUploadTask().execute();
        } else {
            postQuesInfo();
        }
    }

    /**
     * Looks up the file path in the DATA column of the media store for the given URI; it returns
     * null when the query yields no cursor.
     */
    public String getPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads the first row only; a URI that matches nothing would leave the cursor with no
            // current row.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    //Decodes image and scales it to reduce memory consumption
    public void decodeFile(String file_path) {
        // decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixel memory is used before the sample factor
        // is chosen.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_path, o);

        // Find the correct scale value. It should be the power of 2.
        final int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides until both are under 1024. For example, 3000x2000 becomes 1500x1000
        // with scale 2, then 750x500 with scale 4, and the loop stops. If the bounds could not be
        // read, both sides are -1 and the scale stays at 1.
        while (true) {
            if (width_tmp < REQUIRED_SIZE
                    && height_tmp < REQUIRED_SIZE)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The second pass decodes at 1/scale of each side; it sets the bitmap to null when the
        // file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(file_path, o2);
    }

    @Override
    public void onClick(View v) {
        Intent seIntent, se2Intent;
        switch (v.getId()) {
            case R.id.serexpq_back:
                finish();
                break;
            case R.id.sexpaddq_age:
                showDialog();
                break;
            case R.id.serexpq_camera:
                //照相
                seIntent = new Intent(this, SelectPicActivity.class);
                // The picker gets 1 for the camera here and 2 for the album below; both replies
                // come back through TO_SELECT_PHOTO.
                seIntent.putExtra("isCamera", 1);
                startActivityForResult(seIntent, TO_SELECT_PHOTO);
                break;
            case R.id.serexpq_photo:
                //相册
                se2Intent = new Intent(this, SelectPicActivity.class);
                se2Intent.putExtra("isCamera", 2);
                startActivityForResult(se2Intent, TO_SELECT_PHOTO);
                break;
            case R.id.serexpq_sure:
                // The cost rule is read as an integer and made positive, so a rule value of "-5"
                // means a cost of 5; a value that is not a number throws NumberFormatException.
                int costMoney = Math.abs(Integer.valueOf(BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[14])));
                // The checks run in order: age, keywords, description, then balance. Only the
                // first failing check is shown, and a request is sent only when all of them pass.
                if (TextUtils.isEmpty(ageTextView.getText().toString())) {
                    ToastMsg.showToastContent(mContext, "请选择年龄");
                } else if (TextUtils.isEmpty(keyWords)) {
                    ToastMsg.showToastContent(mContext, "请选择关键字");
                } else if (TextUtils.isEmpty(editQuesContent.getText().toString())) {
                    ToastMsg.showToastContent(mContext, "请填写描述");
                } else if (Integer.valueOf(BaseData.getSingleInsBaseData(mContext).getUserZmd()) < costMoney) {
                    ToastMsg.showToastContent(mContext, "您的芝麻豆不够，暂时不能向专家咨询..");
                } else {
                    queryCommit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the analytics agent counts the time this screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class ImageUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... unsued) {
            // Runs off the main thread and returns the first line of the reply body, or null after
            // any exception.
            String result;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(GetImpleUrl.getQuestion());

                // The form fields mirror postQuesInfo; keyword and info are written as UTF-8 so
                // their text reaches the server intact.
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addPart("client_id", new StringBody("YOUR_CLIENT_ID"));
                entity.addPart("client_secret", new StringBody(EncryptionUtils.gethomeCidSecret(mContext)));
                entity.addPart("devicetype", new StringBody("andr"));
                entity.addPart("oauth_token", new StringBody(BaseData.getSingleInsBaseData(mContext).getStrCurOauth()));
                entity.addPart("age", new StringBody(ageTextView.getText().toString()));
                entity.addPart("keyword", new StringBody(keyWords, Charset.forName("UTF-8")));
                entity.addPart("info", new StringBody(editQuesContent.getText().toString(), Charset.forName("UTF-8")));
                entity.addPart("aid", new StringBody(tid));

                if (isWithPng) {
                    Log.i(TAG, "picPath=" + picPath);
                    //将bitmap转换为流
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The picture is sent again as a JPEG at quality 100, with the picked path as
                    // the part's file name.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] data = bos.toByteArray();
                    entity.addPart("pic", new ByteArrayBody(data, picPath));
                } else {
                    entity.addPart("pic", new StringBody(""));
                }

                httpPost.setEntity(entity);
                HttpResponse response = httpClient.execute(httpPost, localContext);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                // Only the first line of the reply is read, so the JSON must fit on a single line.
                result = reader.readLine();
            } catch (Exception e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null result makes onPostExecute do nothing beyond closing the dialog, so
                // failures reach only the log.
                result = null;
                Log.e(TAG, "error 4=" + e.toString());
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... unsued) {

        }

        @Override
        protected void onPostExecute(String sResponse) {
            try {
                // Closes the dialog that queryCommit opened before the result is handled.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A reply with status "1" opens the conversation; any other status and its info go
                // to ToastMsg, as on the Volley path. A parse failure is shown as a long toast.
                if (sResponse != null) {
                    Log.i(TAG, sResponse);

                    JSONObject jsonObject = new JSONObject(sResponse);
                    if (!"1".equals(jsonObject.optString("status"))) {
                        ToastMsg.showToast(mContext, jsonObject.optString("status"), jsonObject.optString("info"));
                        return;
                    }

                    ToastMsg.showAddMoneyAnim(mContext,
                            BaseData.getSingleInsBaseData(mContext).getZmtRule(ZmtConfig.ZMT_RULE[14]),
                            addMoney, true);
                    Intent sconsaIntent = new Intent(ServiceExpAddQuesActivity.this, ServiceConversationActivity.class);
                    sconsaIntent.putExtra("qid", jsonObject.optString("data"));
                    sconsaIntent.putExtra("qtname", qTName);
                    sconsaIntent.putExtra("qtpro", qTPro);
                    sconsaIntent.putExtra("qturl", qTUrl);
                    sconsaIntent.putExtra("isRep", true);
                    startActivity(sconsaIntent);
                    finish();
                }
            } catch (Exception e) {
                // Any failure here, such as a reply that is not JSON, is shown to the user as the
                // exception text.
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                Log.e(TAG, "error 1=" + e.getClass().getName() + "," + e.getMessage());
            }
        }
    }
}
