/*
 * Shows one fragment at a time in a container, choosing it by which RadioGroup button is checked:
 * the button's child index is the fragment's index in the list. The constructor adds the default
 * fragment and registers for check changes. On each change it pauses the current fragment, resumes
 * or adds the target, runs showTab to show it and hide all others, records currTab and then calls
 * the two optional extra listeners.
 */
package com.syvevik.zmt_v001.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioGroup;

import com.syvevik.zmt_v001.activity.BaseFragment;

import java.util.List;

public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private static String TAG= "FragmentTabAdapter";
    private List<BaseFragment> fragments; // 一个tab页面对应一个Fragment
    private RadioGroup radioGroups; // 用于切换tab

    private FragmentActivity fragmentActivity; // Fragment所属的Activity
    private int fragmentContentId; // Activity中所要被替换的区域的id

    /**
     * Starts at 0 whatever defindex is, and changes only in showTab.
     */
    private int currTab; // 当前Tab页面索引

    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedListener; // 用于让调用者在切换tab时候增加新的功能
    private OnRgsExtraCheckListener onRgsExtraCheckListener;
    /**
     * The RadioGroup needs its buttons in the same order and number as fragments, and defindex
     * must be a valid index of that list.
     */
    public FragmentTabAdapter(FragmentActivity fragmentActivity,
            List<BaseFragment> fragments, int fragmentContentId,
            RadioGroup rgs, int defindex) {
        this.fragments = fragments;
        this.radioGroups = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
        		.beginTransaction();
        // 添加默认页
        ft.add(fragmentContentId, fragments.get(defindex));
        ft.commit();
        rgs.setOnCheckedChangeListener(this);
    }
    
    /**
     * showTab commits its own transactions, so the one opened here carries no operations when
     * committed.
     */
    public void toShowWhitchFragment(int index){
    	FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
    	showTab(index);
        ft.commit();
    }
    
    /**
     * Leaves the list, group and activity null, so the other methods need the full constructor.
     */
    public FragmentTabAdapter(){

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < radioGroups.getChildCount(); i++) {
            // For example, checking the third child (i = 2) selects fragments.get(2).
            if (radioGroups.getChildAt(i).getId() == checkedId) {
                BaseFragment fragment = fragments.get(i);
                FragmentTransaction ft = obtainFragmentTransaction(i);

                // currTab still names the previous tab here, because showTab updates it only
                // below; onPause and onResume are called directly on the fragments, outside the
                // fragment manager.
                getCurrentFragment().onPause(); // 暂停当前tab

                if (fragment.isAdded()) {
                    fragment.onResume(); // 启动目标tab的onResume()
                } else {
                    ft.add(fragmentContentId, fragment);
                }
                showTab(i); // 显示目标tab
                // This transaction, holding any add, is committed after the per-fragment
                // transactions that showTab already committed.
                ft.commit();

                // 如果设置了切换tab额外功能功能接口
                if (null != onRgsExtraCheckedListener) {
                    // Both extra listeners get the group, the checked id and the fragment index.
                    onRgsExtraCheckedListener.OnRgsExtraCheckedChanged(group,checkedId, i);
                }
                if(null != onRgsExtraCheckListener){
                	onRgsExtraCheckListener.OnRgsExtraCheck(group,checkedId, i);
                }
            }

        }

    }

    /**
     *  切换tab
     * @param idx
     */
    public void showTab(int idx) {
        // One transaction is opened and committed per fragment. The fragment at idx is shown and
        // all others are hidden. The index passed to obtainFragmentTransaction has no effect on the
        // transaction.
        for (int i = 0; i < fragments.size(); i++) {
        	BaseFragment bfragment =fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction(idx);
            if (idx == i) {
                ft.show(bfragment);
            } else {
                ft.hide(bfragment);
            }
            ft.commit();
        }
        currTab = idx; // 更新目标tab为当前tab
    }

    /**
     * 获取一个FragmentTransaction
     * @param index
     * @return
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        return fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
    }

    /**
     *  获取当前Fragment
     * @return
     */
    public BaseFragment getCurrentFragment() {
        // Throws IndexOutOfBoundsException if currTab is not a valid index of fragments.
        return fragments.get(currTab);
    }

    /**
     *  获取切换Tab额外功能功能接口
     * @return
     */
    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedListener;
    }

    /**
     *  设置切换Tab额外功能功能接口
     * @param onRgsExtraCheckedListener
     */
    public void setOnRgsExtraCheckChangedListener(
    		OnRgsExtraCheckedChangedListener onRgsExtraCheckedListener) {
        this.onRgsExtraCheckedListener = onRgsExtraCheckedListener;
    }
    
    public OnRgsExtraCheckListener getOnRgsExtraCheckedListener() {
        return onRgsExtraCheckListener;
    }

    /**
     *  设置切换Tab额外功能功能接口
     * @param onRgsExtraCheckListener
     */
    public void setOnRgsExtraCheckListener(
    		OnRgsExtraCheckListener onRgsExtraCheckListener) {
        this.onRgsExtraCheckListener = onRgsExtraCheckListener;
    }
    /**
     *  切换tab额外功能功能接口
     */
    static public class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                int checkedId, int index) {
            Log.i(TAG, "OnRgsExtraCheckedChanged checkedId="+checkedId+",index ="+index);
        }
    }
    
    /**
     * Same pattern as above, with a default that only logs.
     */
    static public class OnRgsExtraCheckListener {
        public void OnRgsExtraCheck(RadioGroup radio,int checkId, int index) {
            Log.i(TAG, "OnRgsExtraCheck checkId="+checkId+",index ="+index);
        }
    }

}
