package com.syvevik.zmt_v001.widget;

/**
 * Told by a WheelView each time its current item changes (by a drag, a fling, a tap or
 * setCurrentItem), with the item index before and after.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
