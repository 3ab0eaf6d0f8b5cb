package com.syvevik.zmt_v001.RoundImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture cut to a circle: the picture is centre-cropped to the
 * largest circle that fits inside the padding. Any drawable works (setImageBitmap,
 * setImageResource, Volley's image listener); drawables that are not bitmaps are rendered once
 * into a bitmap of the view's size.
 */
public class CircleImageView extends ImageView {

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	private Drawable mCachedDrawable;
	private Bitmap mCachedBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getCircleRadius();
		Bitmap bitmap = getCurrentBitmap();
		if (bitmap == null || radius <= 0) {
			super.onDraw(canvas);
			return;
		}
		drawCircleBitmap(canvas, bitmap, radius);
	}

	/** Radius of the largest circle inside the padding. */
	protected float getCircleRadius() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.min(w, h) / 2f;
	}

	protected float getCircleCenterX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	protected float getCircleCenterY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	/** Fills a circle of the given radius around the centre with the bitmap, centre-cropped. */
	protected void drawCircleBitmap(Canvas canvas, Bitmap bitmap, float radius) {
		float cx = getCircleCenterX();
		float cy = getCircleCenterY();
		float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mBitmapPaint);
	}

	/** The current drawable as a bitmap, or null when there is nothing to draw. */
	private Bitmap getCurrentBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable != mCachedDrawable || mCachedBitmap == null) {
			int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
			int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
			if (w <= 0 || h <= 0) {
				return null;
			}
			mCachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(mCachedBitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(c);
			mCachedDrawable = drawable;
		}
		return mCachedBitmap;
	}
}
