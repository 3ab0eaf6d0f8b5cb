package com.syvevik.zmt_v001.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A horizontal ruler for the weight: one tick per half kilogram, a longer tick on each whole
 * kilogram and a labelled one every 5 kg, under a fixed red line in the middle. The value is
 * counted in half-kilogram steps (getValue() / 2 is the weight in kg), from 20 (10 kg) to 418
 * (209 kg), and starts at 100 (50 kg, the stored default weight). Dragging or flinging the ruler
 * moves the value (to the left: heavier); every change is told to the OnValueChangeListener.
 */
public class TuneWheel extends View {

	/** Told the new value (in half-kilogram steps) on every change. */
	public interface OnValueChangeListener {
		void onValueChange(float value);
	}

	private static final int MIN_VALUE = 20;
	private static final int MAX_VALUE = 418;
	private static final int DEFAULT_VALUE = 100;

	private int mValue = DEFAULT_VALUE;
	/** Pixels the ruler has been dragged left past the current value, not yet a whole step. */
	private float mOffset;
	private int mLastScrollerX;
	private OnValueChangeListener mListener;
	private final float mSpacing;
	private final float mDensity;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TuneWheel(Context context) {
		this(context, null);
	}

	public TuneWheel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TuneWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mDensity = dm.density;
		mSpacing = 8 * mDensity;
		mTickPaint.setColor(0xFF999999);
		mTickPaint.setStrokeWidth(mDensity);
		mTextPaint.setColor(0xFF666666);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
		mCenterPaint.setColor(0xFFFF5A5A);
		mCenterPaint.setStrokeWidth(2 * mDensity);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll(distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastScrollerX = 0;
				mScroller.fling(0, 0, (int) -velocityX, 0, -0x7FFFFFF, 0x7FFFFFF, 0, 0);
				invalidate();
				return true;
			}
		});
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	/** The value in half-kilogram steps. */
	public float getValue() {
		return mValue;
	}

	private void changeValue(int value) {
		if (value == mValue) {
			return;
		}
		mValue = value;
		if (mListener != null) {
			mListener.onValueChange(value);
		}
	}

	/** Moves the ruler left by distance pixels; each whole step passed changes the value. */
	private void doScroll(float distance) {
		mOffset += distance;
		int value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, mValue + (int) (mOffset / mSpacing)));
		mOffset -= (value - mValue) * mSpacing;
		if (value == MIN_VALUE && mOffset < 0 || value == MAX_VALUE && mOffset > 0) {
			mOffset = 0;
		}
		changeValue(value);
		invalidate();
	}

	/** Rests the ruler on the nearest tick. */
	private void snap() {
		mScroller.forceFinished(true);
		int value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, mValue + Math.round(mOffset / mSpacing)));
		mOffset = 0;
		changeValue(value);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset()) {
			return;
		}
		int x = mScroller.getCurrX();
		int delta = x - mLastScrollerX;
		mLastScrollerX = x;
		doScroll(delta);
		if (mScroller.isFinished() || mValue == MIN_VALUE && delta < 0 || mValue == MAX_VALUE && delta > 0) {
			snap();
		} else {
			postInvalidate();
		}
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
			snap();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (60 * mDensity) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float top = getPaddingTop();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mTickPaint);
		int half = (int) (centerX / mSpacing) + 2;
		int from = Math.max(MIN_VALUE, mValue - half);
		int to = Math.min(MAX_VALUE, mValue + half);
		for (int v = from; v <= to; v++) {
			float x = centerX + (v - mValue) * mSpacing - mOffset;
			float length;
			if (v % 10 == 0) {
				length = height * 0.5f;
				canvas.drawText(String.valueOf(v / 2), x, top + length - mTextPaint.ascent() + 2 * mDensity, mTextPaint);
			} else if (v % 2 == 0) {
				length = height * 0.35f;
			} else {
				length = height * 0.2f;
			}
			canvas.drawLine(x, top, x, top + length, mTickPaint);
		}
		canvas.drawLine(centerX, top, centerX, top + height * 0.6f, mCenterPaint);
	}
}
