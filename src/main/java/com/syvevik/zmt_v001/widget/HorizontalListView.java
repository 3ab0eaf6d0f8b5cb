/*
 * Builds one child view per adapter item, lays the children out in a single row with divider gaps,
 * and scrolls the row through the view's own scrollX. The data observer sets mDataChanged, and the
 * next measure or layout rebuilds every child through fillChildren. onLayout finds the widest
 * allowed scroll, and clampX keeps every drag, fling step and selection inside 0..mMaxScrollX. The
 * children never receive scroll offsets; dispatchTouchEvent feeds every touch to a
 * GestureDetector, whose fling drives a Scroller that computeScroll advances on each frame.
 */
package com.syvevik.zmt_v001.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.syvevik.zmt_v001.R;

/**
 * A list that lays its items out left to right and scrolls sideways (drag and fling). A tap on an
 * item reaches the OnItemClickListener with that item's position. All items are made at once, so
 * it suits the short strips it is used for (experts, pictures). XML attrs
 * (R.styleable.HorizontalListView): dividerWidth, the gap between items, and android:divider,
 * drawn in that gap.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure builds the children; fillChildren clears it and the
	 * observer sets it again.
	 */
	private boolean mDataChanged = true;
	private int mDividerWidth;
	private Drawable mDivider;
	/**
	 * Set in onLayout as the row width plus the right padding minus the view width, never below 0.
	 * For example, three 100px children with 10px gaps in a 250px view with no padding give 320 -
	 * 250 = 70. It is 0 before the first layout, so every scroll is pinned to 0 until then.
	 */
	private int mMaxScrollX;
	private int mSelectedPosition = INVALID_POSITION;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final Rect mRect = new Rect();

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			// Old scroll positions mean nothing for a new data set, so the row returns to its
			// start; onChanged keeps the current position.
			scrollTo(0, 0);
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		// An explicit dividerWidth wins; otherwise the gap is the drawable's intrinsic width when
		// that is positive, else 0.
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				mDivider != null && mDivider.getIntrinsicWidth() > 0 ? mDivider.getIntrinsicWidth() : 0);
		a.recycle();
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so a touch catches the moving row; returning true is
				// needed for the detector to report the rest of the gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps a parent from taking over the drag. distanceX is positive when the finger
				// moves left, which raises scrollX and moves the content left.
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollTo(clampX(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a fling to the right must lower scrollX; the
				// Scroller's bounds match clampX, and computeScroll applies each step.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Child rects are in content coordinates, so scrollX is added to the tap's x; a
				// child's index equals its adapter position because fillChildren adds children in
				// order.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(mRect);
					if (mRect.contains(x, y)) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Resets the scroll position and marks the data for a rebuild, also when the adapter is
		// null, which leaves no children.
		mDataObserver.onInvalidated();
	}

	@Override
	public View getSelectedView() {
		return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
	}

	/** Scrolls so that the item at position starts at the left edge (as far as the strip allows). */
	@Override
	public void setSelection(int position) {
		mSelectedPosition = position;
		if (position >= 0 && position < getChildCount()) {
			// Subtracts paddingLeft so the item lands at the padding edge rather than at the
			// view's border.
			scrollTo(clampX(getChildAt(position).getLeft() - getPaddingLeft()), 0);
		}
	}

	/** Makes one child per adapter item, when the data changed. */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		mDataChanged = false;
		// The ...InLayout calls avoid requesting another layout while a measure or layout pass is
		// running. Views get no recycling: getView always receives null.
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Items without params take their natural width and the full height.
				lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int space = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A positive lp.width is exact; MATCH_PARENT and WRAP_CONTENT both measure unbounded,
			// so the child takes its natural width.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			if (lp.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else if (heightMode == MeasureSpec.EXACTLY && lp.height == LayoutParams.MATCH_PARENT) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(space, 0), MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(space, 0), MeasureSpec.AT_MOST);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Height fits the tallest child plus padding, within the parent's limits.
		int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// Width takes all the space offered; a row wider than that scrolls.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fillChildren();
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The gap goes only between items, not before the first one.
			if (i > 0) {
				x += mDividerWidth;
			}
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
		// Re-clamps so that a shrunken row never leaves the view scrolled past its new end.
		scrollTo(clampX(getScrollX()), 0);
	}

	private int clampX(int x) {
		return Math.max(0, Math.min(x, mMaxScrollX));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(clampX(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	/** Every touch also goes to the gesture detector, so drags and taps work over any child. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child consumed it; the event counts as handled
		// if either of them handled it.
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider == null || mDividerWidth <= 0) {
			return;
		}
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each divider fills the gap to the left of each child after the first; the canvas is
			// already shifted by scrollX, so child coordinates apply directly.
			mDivider.setBounds(child.getLeft() - mDividerWidth, child.getTop(), child.getLeft(), child.getBottom());
			mDivider.draw(canvas);
		}
	}
}
