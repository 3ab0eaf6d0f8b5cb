package com.syvevik.zmt_v001.RoundImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.syvevik.zmt_v001.R;

/**
 * A CircleImageView with a ring around the picture. XML attrs (R.styleable.CircleImageView2):
 * border_width (dimension, default 0: no ring) and border_color (default white).
 */
public class CircleWithBorderImageView extends CircleImageView {

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleWithBorderImageView(Context context) {
		this(context, null);
	}

	public CircleWithBorderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleWithBorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView2, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView2_border_width, 0);
		int borderColor = a.getColor(R.styleable.CircleImageView2_border_color, Color.WHITE);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(borderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void drawCircleBitmap(Canvas canvas, Bitmap bitmap, float radius) {
		// The picture shrinks by the ring's width so that the ring stays inside the view.
		super.drawCircleBitmap(canvas, bitmap, radius - mBorderWidth);
		if (mBorderWidth > 0) {
			canvas.drawCircle(getCircleCenterX(), getCircleCenterY(), radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
