package com.syvevik.zmt_v001.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container meant to hold a pull-to-refresh list; ServiceConversationActivity only
 * declares a field of this type.
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
