package com.syvevik.zmt_v001.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: setVisibleItems rows of an ArrayWheelAdapter stacked, the current item in
 * the centre row between two lines, drawn bold and dark. A vertical drag or fling moves the items
 * (each item that reaches the centre becomes current) and the wheel then comes to rest on the
 * nearest item; a tap on a row above or below the centre moves there. With setCyclic(true) the
 * list wraps around. Every change of the current item is told to the changing listeners with the
 * old and the new index.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 300;
	private static final int COLOR_ITEM = 0xFF999999;
	private static final int COLOR_CURRENT = 0xFF333333;
	private static final int COLOR_LINE = 0xFFDDDDDD;

	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean mCyclic;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	/** Pixels the items are drawn below their resting place (negative: above). */
	private int mScrollingOffset;
	/** True while the scroller drives a fling (items pass), false while it settles the offset to 0. */
	private boolean mFlinging;
	private int mLastScrollerY;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final float mDefaultTextSize;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDefaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(COLOR_LINE);
		mLinePaint.setStrokeWidth(2);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				mFlinging = false;
				// A glide of an animated setCurrentItem that is cut short ends on its item.
				mScrollingOffset %= getItemHeight();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll(Math.round(-distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mFlinging = true;
				mLastScrollerY = 0;
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				int row = Math.round((e.getY() - centerY) / getItemHeight());
				if (row != 0) {
					setCurrentItem(mCurrentItem + row, true);
				}
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		mScroller.forceFinished(true);
		mFlinging = false;
		mScrollingOffset = 0;
		int count = getItemsCount();
		if (count > 0 && mCurrentItem >= count) {
			changeCurrentItem(count - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Makes index the current item and tells the changing listeners. An index outside the list
	 * wraps round on a cyclic wheel and is clamped to the ends otherwise. Animated: the items glide
	 * to their new place instead of jumping.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = mCyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
		if (index == mCurrentItem) {
			return;
		}
		int shift = index - mCurrentItem;
		if (mCyclic && Math.abs(shift) > count / 2) {
			shift -= Integer.signum(shift) * count;
		}
		changeCurrentItem(index);
		if (animated) {
			mScrollingOffset += shift * getItemHeight();
			settle();
		} else {
			mScroller.forceFinished(true);
			mScrollingOffset = 0;
			invalidate();
		}
	}

	/** As setCurrentItem(int, boolean); a non-zero animated means animated (callers pass 1). */
	public void setCurrentItem(int index, int animated) {
		setCurrentItem(index, animated != 0);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private float getTextSize() {
		return mAdapter == null ? mDefaultTextSize : mAdapter.getTextSize();
	}

	private int getItemHeight() {
		return Math.max(1, (int) (getTextSize() * 2));
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	/** Moves the items by delta pixels; every item passing the centre becomes current. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			mScrollingOffset = 0;
			return;
		}
		int h = getItemHeight();
		mScrollingOffset += delta;
		int shift = mScrollingOffset / h;
		int pos = mCurrentItem - shift;
		if (mCyclic) {
			pos = wrap(pos, count);
		} else if (pos < 0) {
			shift = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			shift = mCurrentItem - count + 1;
			pos = count - 1;
		}
		mScrollingOffset -= shift * h;
		if (!mCyclic) {
			// Past either end the items follow the finger for half a row at most.
			if (pos == 0) {
				mScrollingOffset = Math.min(mScrollingOffset, h / 2);
			}
			if (pos == count - 1) {
				mScrollingOffset = Math.max(mScrollingOffset, -h / 2);
			}
		}
		if (pos != mCurrentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	/** Brings the item nearest the centre to rest there. */
	private void settle() {
		mScroller.forceFinished(true);
		mFlinging = false;
		int count = getItemsCount();
		int h = getItemHeight();
		if (count > 0 && Math.abs(mScrollingOffset) < h) {
			if (mScrollingOffset > h / 2 && (mCyclic || mCurrentItem > 0)) {
				mScrollingOffset -= h;
				changeCurrentItem(wrap(mCurrentItem - 1, count));
			} else if (mScrollingOffset < -h / 2 && (mCyclic || mCurrentItem < count - 1)) {
				mScrollingOffset += h;
				changeCurrentItem(wrap(mCurrentItem + 1, count));
			}
		}
		mLastScrollerY = 0;
		if (mScrollingOffset != 0) {
			mScroller.startScroll(0, 0, 0, -mScrollingOffset, SETTLE_DURATION);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset()) {
			return;
		}
		int y = mScroller.getCurrY();
		int delta = y - mLastScrollerY;
		mLastScrollerY = y;
		if (mFlinging) {
			doScroll(delta);
			boolean atEnd = !mCyclic && (mCurrentItem == 0 && mScrollingOffset > 0
					|| mCurrentItem == getItemsCount() - 1 && mScrollingOffset < 0);
			if (mScroller.isFinished() || atEnd) {
				settle();
			}
		} else {
			mScrollingOffset += delta;
		}
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mGesture.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
			settle();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mTextPaint.setTextSize(getTextSize());
		float maxText = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = mAdapter.getItemText(i);
			maxText = Math.max(maxText, mTextPaint.measureText(text, 0, text.length()));
		}
		int width = (int) maxText + getItemHeight() + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawLine(getPaddingLeft(), centerY - h / 2f, getWidth() - getPaddingRight(), centerY - h / 2f, mLinePaint);
		canvas.drawLine(getPaddingLeft(), centerY + h / 2f, getWidth() - getPaddingRight(), centerY + h / 2f, mLinePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		mTextPaint.setTextSize(getTextSize());
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// The offset may span whole rows while an animated setCurrentItem glides.
		int rows = mScrollingOffset / h;
		int rest = mScrollingOffset % h;
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i - rows;
			if (mCyclic) {
				index = wrap(index, count);
			}
			CharSequence text = mAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * h + rest;
			boolean centred = Math.abs(y - centerY) < h / 2f;
			mTextPaint.setColor(centred ? COLOR_CURRENT : COLOR_ITEM);
			mTextPaint.setFakeBoldText(centred);
			canvas.drawText(text.toString(), centerX, y + baseline, mTextPaint);
		}
	}
}
