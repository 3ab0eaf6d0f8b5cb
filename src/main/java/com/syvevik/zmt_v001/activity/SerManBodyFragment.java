/*
 * Collects body-condition inputs for a service record and writes them into the ServiceManagerData
 * singleton by slot number through setBodyMapParams. Slot 1 gets the weight picked on two wheels
 * (whole kilograms and tenths), slots 2 and 4 get the two text fields, and slot 3 gets the
 * comma-joined labels of the checked boxes. onCreateView finds the views, fills the wheel data and
 * attaches the click and checkbox listeners. The text watchers are attached only when the weight
 * dialog opens.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.ServiceManagerData;
import com.syvevik.zmt_v001.widget.ArrayWheelAdapter;
import com.syvevik.zmt_v001.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SerManBodyFragment extends BaseFragment implements View.OnClickListener{
    private View mView;
    private Context mContext;
    private RelativeLayout relyWeightLayout;
    private TextView texvWeightTextView;//孕前体重
    private EditText editWeightTD;//胎动
    private EditText editWeightDemo;//体征
    private CheckBox cbSerManBodygs;//高烧
    private CheckBox cbSerManBodyot;//其它
    private CheckBox cbSerManBodytdpf;//胎动频繁
    private CheckBox cbSerManBodyty;//呕吐
    private CheckBox cbSerManBodyyt;//咽痛
    private CheckBox cbSerManBodynp;//尿频
    private CheckBox cbSerManBodysz;//睡眠
    private CheckBox cbSerManBodybm;//表面
    private CheckBox cbSerManBodyln;//头晕
    private CheckBox cbSerManBodymsy;//没什么异常

    private String TAG=getClass().getSimpleName();
    /**
     * The whole-number wheel holds labels only. Its selected position p is turned into p + 20 when
     * read, and the tenths wheel's position is used as the decimal digit.
     */
    private List<String> wheelIntList =new ArrayList<>();
    private List<String> wheelFloatList=new ArrayList<>();
    /**
     * Labels of the checked boxes in the order they were checked. seleNum goes up on each check
     * and down on each uncheck, so it tracks this list's size.
     */
    private List<String> seleItemList=new ArrayList<>();
    public int seleNum=0;//选择的个数
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hosting activity is kept as the context for the dialog and for every
        // ServiceManagerData call in this fragment.
        mContext=getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initWidget must run before setWidgetListener, because the listeners are attached to the
        // views it finds.
        mView=inflater.inflate(R.layout.fragment_weight4, container, false);
        initWidget();
        setWidgetListener();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void  initDatas(){
        // 180 entries, "20" to "199". Wheel position p stands for p + 20. A recreated view fills
        // the lists afresh.
        wheelIntList.clear();
        wheelFloatList.clear();
        for (int i=0;i<180;i++){//整数
            wheelIntList.add((i+20)+"");
        }
        for(int j=0;j<10;j++){//浮点小数
            wheelFloatList.add(j+"");
        }
    }
    private void initWidget(){
        relyWeightLayout=(RelativeLayout)mView.findViewById(R.id.seraddwei_block1);
        texvWeightTextView=(TextView)mView.findViewById(R.id.ser_addrecord_weightw);
        editWeightTD=(EditText)mView.findViewById(R.id.seredit_addrecord_taidong);
        editWeightDemo=(EditText)mView.findViewById(R.id.seredit_addrecord_demo);

        cbSerManBodygs=(CheckBox)mView.findViewById(R.id.cb_serwei4_gs);
        cbSerManBodyot=(CheckBox)mView.findViewById(R.id.cb_serwei4_ot);
        cbSerManBodytdpf=(CheckBox)mView.findViewById(R.id.cb_serwei4_tdpf);
        cbSerManBodyty=(CheckBox)mView.findViewById(R.id.cb_serwei4_ty);
        cbSerManBodyyt=(CheckBox)mView.findViewById(R.id.cb_serwei4_yt);
        cbSerManBodynp=(CheckBox)mView.findViewById(R.id.cb_serwei4_np);
        cbSerManBodysz=(CheckBox)mView.findViewById(R.id.cb_serwei4_sz);
        cbSerManBodybm=(CheckBox)mView.findViewById(R.id.cb_serwei4_bm);
        cbSerManBodyln=(CheckBox)mView.findViewById(R.id.cb_serwei4_ln);
        cbSerManBodymsy=(CheckBox)mView.findViewById(R.id.cb_serwei4_msy);
        initDatas();
    }
    private void setWidgetListener() {
        relyWeightLayout.setOnClickListener(this);
        OnMutliCheckedListener onMultiListener=new OnMutliCheckedListener();
        cbSerManBodygs.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodyot.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodytdpf.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodyty.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodyyt.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodynp.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodysz.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodybm.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodyln.setOnCheckedChangeListener(onMultiListener);
        cbSerManBodymsy.setOnCheckedChangeListener(onMultiListener);
    }
    /**
     * Joins the labels with commas, so ["高烧", "尿频"] becomes "高烧,尿频". An empty list stores an empty
     * string in slot 3, which clears the selection.
     */
    private void setServiceManaBody(List<String> seList){
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<seList.size();i++){
            if(i!=0){
                stringBuffer.append(","+seList.get(i));
            }else {
                stringBuffer.append(seList.get(i));
            }
        }
        Log.i(TAG, "--" + stringBuffer.toString());
        ServiceManagerData.getInsSerManData(mContext).setBodyMapParams(3, stringBuffer.toString());
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    private void showDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.layout_weight);
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        final WheelView intWheelView= (WheelView) window.findViewById(R.id.wheel_addrecord_weight);
        final WheelView floatWheelView=(WheelView)window.findViewById(R.id.wheel_addrecord_weight_float);
        intWheelView.setViewAdapter(new ArrayWheelAdapter<>(mContext, wheelIntList));
        // Starts the whole-number wheel at position 30, which reads as 50 kg, and the tenths wheel
        // at 0.
        intWheelView.setCurrentItem(30, 1);

        floatWheelView.setViewAdapter(new ArrayWheelAdapter<>(mContext, wheelFloatList));
        floatWheelView.setCurrentItem(0, 1);
        Button butnSure=(Button)window.findViewById(R.id.wheel_addrecord_sure);
        butnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 35 and 7 display "55.7kg". Slot 1 gets "55.7" without the unit.
                texvWeightTextView.setText(intWheelView.getCurrentItem() + 20 + "." + floatWheelView.getCurrentItem()+"kg");
                ServiceManagerData.getInsSerManData(mContext).setBodyMapParams(1, intWheelView.getCurrentItem() + 20 + "." + floatWheelView.getCurrentItem());
                dialog.cancel();
            }
        });
        // Each opening of the dialog adds one more watcher to the same field. Every watcher writes
        // the field's full current text to the slot, so the stored value is the same.
        editWeightTD.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ServiceManagerData.getInsSerManData(mContext).setBodyMapParams(2, editWeightTD.getText().toString());
            }
        });
        editWeightDemo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ServiceManagerData.getInsSerManData(mContext).setBodyMapParams(4, editWeightDemo.getText().toString());
            }
        });
        // The watchers start here, so what was typed before the weight was picked is stored now.
        ServiceManagerData.getInsSerManData(mContext).setBodyMapParams(2, editWeightTD.getText().toString());
        ServiceManagerData.getInsSerManData(mContext).setBodyMapParams(4, editWeightDemo.getText().toString());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.seraddwei_block1:
                showDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Shared by all ten checkboxes and keyed by each box's visible text. An uncheck removes the
     * first equal label. The whole list is then rewritten into slot 3 on every change.
     */
    class OnMutliCheckedListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                seleItemList.add(buttonView.getText().toString());
                seleNum++;
            }else {
                seleItemList.remove(buttonView.getText().toString());
                seleNum--;
            }
            setServiceManaBody(seleItemList);
        }
    }
}
