/*
 * A service tab that swaps two child fragments, ServiceManagerFragment and ServiceExpertFragment,
 * into R.id.service_fragment when the user taps two title tabs. curFlag records which tab is
 * showing. showCurFragment updates the tab styling and replaces the child fragment. The third
 * control, texvWheel, acts on curFlag: it opens a bottom menu dialog, the question screen or the
 * login screen. Login state is judged by whether the oauth token in BaseData is empty.
 */
package com.syvevik.zmt_v001.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvevik.zmt_v001.R;
import com.syvevik.zmt_v001.data.BaseData;
import com.umeng.analytics.MobclickAgent;

public class ServiceFragment extends BaseFragment implements View.OnClickListener {
	
	private View mView;

	private Context mContext;
	//Widget
	private TextView texvManager;
	private TextView texvQues;
	private TextView texvWheel;

	ServiceManagerFragment smFragment;
	ServiceExpertFragment seFragment;
	
	/**
	 * True while the manager tab is shown and false for the question tab; it decides what a tap on
	 * texvWheel does.
	 */
	private boolean curFlag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initWidget must run before setListener, because setListener calls showCurFragment, which
		// needs the views and both fragments.
		mView = inflater.inflate(R.layout.fragment_service, container, false);
		initWidget();
		setListener();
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
		// Umeng page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("ServiceFragment"); // 统计页面开始
	}

	private void initWidget() {
		mContext = getActivity();
		//服务
		texvManager = (TextView) mView.findViewById(R.id.service_manager);
		texvQues = (TextView) mView.findViewById(R.id.service_ques);
		texvWheel = (TextView) mView.findViewById(R.id.service_health);
		
		// Each fragment is created once per view creation and reused on every tab switch.
		smFragment = new ServiceManagerFragment();
		seFragment = new ServiceExpertFragment();
		
	}

	private void setListener() {
		texvManager.setOnClickListener(this);
		texvQues.setOnClickListener(this);
		texvWheel.setOnClickListener(this);
		// The manager tab is shown first when the view is created.
		showCurFragment(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ServiceFragment"); // 统计页面结束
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

	/**
	 * Shows a full-width bottom menu in an AlertDialog. Each of the three entries opens its screen
	 * and closes the dialog when the user is logged in. Otherwise it opens LoginActivity and
	 * leaves the dialog open.
	 */
	private void showDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		Window window = dialog.getWindow();
		// The content view and layout are set on the window after show().
		dialog.show();
		window.setContentView(R.layout.layout_service_menu);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setWindowAnimations(R.style.AnimBottom);
		
		Button butnAddRecord = (Button) window
				.findViewById(R.id.service_menu_addrecord);
		Button butnShowHis = (Button) window
				.findViewById(R.id.service_menu_showhis);
		Button butnOnline = (Button) window.findViewById(R.id.service_menu_online);
		
		Button butnClose = (Button) window
				.findViewById(R.id.service_menu_close);

		butnAddRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//添加记录
				if (isAlreadyLogin()) {
					Intent addRecordIntent = new Intent(getActivity(), ServiceAddRecordActivity.class);
					startActivity(addRecordIntent);
					dialog.cancel();
				} else {
					Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
		
		butnShowHis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//历史记录
				if (isAlreadyLogin()) {
					Intent hisIntent = new Intent(getActivity(), ServiceHisActivity.class);
					startActivity(hisIntent);
					dialog.cancel();
				} else {
					Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
		
		butnOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//在线回复
				if (isAlreadyLogin()) {
					Intent onlineIntent = new Intent(getActivity(), ServiceExpertResultActivity.class);
					startActivity(onlineIntent);
					dialog.cancel();
				} else {
					Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(loginIntent);
				}
			}
		});
		
		butnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//服务
		case R.id.service_manager:
			showCurFragment(true);
			break;
		case R.id.service_ques:
			showCurFragment(false);
			break;	
		// In manager mode this opens the menu. In question mode it opens the question screen, or
		// the login screen when there is no token.
		case R.id.service_health:
			if(curFlag){
				showDialog();
			}else {
				// This is the same empty-token test that isAlreadyLogin performs.
				if("".equals(BaseData.getSingleInsBaseData(mContext).getStrCurOauth())){
					//未登录跳到登录界面
					intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else {
					//直接跳到提问界面
					intent = new Intent(getActivity(), ServiceExpertCusActivity.class);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * isAlreadyLogin:判断是否已经登录
	 * 
	 * @return flag
	 */
	private boolean isAlreadyLogin() {
		// Logged in means the current oauth token in the BaseData singleton is not the empty
		// string.
		return !"".equals(BaseData.getSingleInsBaseData(mContext)
				.getStrCurOauth());
	}
	
	private void showCurFragment(boolean flag) {
		curFlag = flag;
		Log.i("ServiceFragment", "showCurFragment flag=" + flag);
		// Each branch recolours both tabs, moves the bottom dot drawable, replaces the child
		// fragment and shows or hides texvWheel.
		if (curFlag) {
			texvManager.setTextColor(getResources().getColor(R.color.common_white));
			texvQues.setTextColor(getResources().getColor(R.color.service_title_gray));
			
			getFragmentManager().beginTransaction().replace(R.id.service_fragment, smFragment).commit();
			
			texvManager.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.nav_white_point);
			texvQues.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			texvWheel.setVisibility(View.GONE);
			
		} else if(!curFlag) {
			texvWheel.setVisibility(View.VISIBLE);
			texvQues.setTextColor(getResources().getColor(R.color.common_white));
			texvQues.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_white_point, 0, 0, R.drawable.nav_white_point);
			texvManager.setTextColor(getResources().getColor(R.color.service_title_gray));
			
			// Replacing the child fragment, rather than adding it, means only one child sits in
			// the container at a time.
			getFragmentManager().beginTransaction().replace(R.id.service_fragment, seFragment).commit();
			
			texvWheel.setBackgroundColor(Color.TRANSPARENT);
			texvQues.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.nav_white_point);
			texvManager.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// In question mode texvWheel gets a transparent background and its label is set to
			// "我的提问" ("My questions").
			texvWheel.setText("我的提问");
		}
	}

}
