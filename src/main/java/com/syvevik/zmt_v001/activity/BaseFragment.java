package com.syvevik.zmt_v001.activity;

import android.support.v4.app.Fragment;

/**
 * Common parent of the tab and page fragments, so FragmentTabAdapter and the activities can keep
 * them in one List&lt;BaseFragment&gt;. It adds nothing to the support Fragment.
 */
public class BaseFragment extends Fragment {

}
