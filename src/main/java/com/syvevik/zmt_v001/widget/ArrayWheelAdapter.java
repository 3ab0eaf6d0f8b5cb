package com.syvevik.zmt_v001.widget;

import android.content.Context;
import android.util.TypedValue;

import java.util.List;

/**
 * The items of a WheelView: a list whose entries show as their toString() text. The list is kept
 * by reference. Text is 18sp, converted with the given context.
 */
public class ArrayWheelAdapter<T> {

	private static final int TEXT_SIZE_SP = 18;

	private List<T> mItems;
	private float mTextSize;

	public ArrayWheelAdapter(Context context, List<T> items) {
		mItems = items;
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
	}

	public int getItemsCount() {
		return mItems == null ? 0 : mItems.size();
	}

	/** The text of the item at index, or null outside the list. */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = mItems.get(index);
		return item == null ? "" : item.toString();
	}

	/** Text size in pixels. */
	public float getTextSize() {
		return mTextSize;
	}
}
