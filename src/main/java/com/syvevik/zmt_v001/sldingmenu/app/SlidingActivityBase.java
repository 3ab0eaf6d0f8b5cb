/*
 * Declares what a screen hosting a SlidingMenu must offer: setting the behind view by layout id or
 * by view, getting the menu, and toggling or showing the content or either menu.
 */
package com.syvevik.zmt_v001.sldingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);
}
