/*
 * Builds a full-size ViewPager and a translucent bottom bar in the constructor; the bar holds a
 * caption that takes the spare width and a row of dots. loadImagesUrl replaces the pages and dots
 * and installs a new adapter. Every page change, and each load, goes through showPageInfo, which
 * writes the caption and lights one dot. Automatic turning is a Handler runnable that reposts
 * itself while mPlaying is true. loadTextsPro may run before or after loadImagesUrl, since both
 * refresh the display.
 */
package com.syvevik.zmt_v001.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syvevik.zmt_v001.utils.BitmapCache;

/**
 * A slide show for XML layouts: one picture per URL (loadImagesUrl) with the caption of the same
 * index (loadTextsPro) in a dark bar at the bottom, beside one dot per picture. The pictures can
 * be swiped; between startPlay and stopPlay they also turn by themselves every few seconds. The
 * children are built in code.
 */
public class SlideShowView extends FrameLayout {

	/**
	 * Milliseconds between automatic turns; the first turn also waits this long after startPlay.
	 */
	private static final int TURN_DELAY = 4000;

	private ViewPager mViewPager;
	private TextView mTextView;
	private LinearLayout mDotLayout;
	/**
	 * Both arrays start empty so the adapter count and the caption lookup work before anything is
	 * loaded.
	 */
	private ImageView[] mImageViews = new ImageView[0];
	private String[] mTexts = new String[0];
	/**
	 * Created on the first load and reused afterwards, so each view keeps one request queue.
	 */
	private ImageLoader mImageLoader;
	private boolean mPlaying;
	private final Handler mHandler = new Handler();

	private final Runnable mTurnRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mPlaying) {
				return;
			}
			if (mImageViews.length > 1) {
				// Wraps to the first picture: with 3 pictures, index 2 turns to (2 + 1) % 3 = 0.
				// With 0 or 1 picture nothing turns, but the chain keeps running.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.length, true);
			}
			// Reposting keeps the turns going every TURN_DELAY until stopPlay clears mPlaying and
			// removes the pending run.
			mHandler.postDelayed(this, TURN_DELAY);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Density converts dp to pixels, giving 8dp of bar padding and 6dp dots.
		float density = context.getResources().getDisplayMetrics().density;
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0x66000000);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * density);
		bar.setPadding(pad, pad / 2, pad, pad / 2);
		mTextView = new TextView(context);
		mTextView.setTextColor(0xFFFFFFFF);
		mTextView.setSingleLine(true);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		// A width of 0 with weight 1 gives the caption whatever the dots leave; long captions are
		// cut to one line ending in an ellipsis.
		bar.addView(mTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mDotLayout = new LinearLayout(context);
		bar.addView(mDotLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Swipes and automatic turns both update the caption and the lit dot.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageInfo(position);
			}
		});
	}

	/** Shows one page per URL (an empty URL leaves its page blank) and starts loading them. */
	public void loadImagesUrl(String[] imageUrls) {
		if (mImageLoader == null) {
			RequestQueue requestQueue = Volley.newRequestQueue(getContext());
			mImageLoader = new ImageLoader(requestQueue, new BitmapCache());
		}
		float density = getResources().getDisplayMetrics().density;
		int dotSize = (int) (6 * density);
		// Replaces the previous pages and dots completely; the dot count always equals the picture
		// count.
		mImageViews = new ImageView[imageUrls.length];
		mDotLayout.removeAllViews();
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (!TextUtils.isEmpty(imageUrls[i])) {
				// Default and error resources of 0 leave the page blank until its bitmap arrives.
				mImageLoader.get(imageUrls[i], ImageLoader.getImageListener(imageView, 0, 0));
			}
			mImageViews[i] = imageView;
			View dot = new View(getContext());
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			// Each dot gets its own GradientDrawable so showPageInfo can recolour one dot alone;
			// that method casts the background back, relying on this.
			dot.setBackgroundDrawable(circle);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
			lp.leftMargin = dotSize / 2;
			mDotLayout.addView(dot, lp);
		}
		// A new adapter makes the ViewPager rebuild every page from mImageViews.
		mViewPager.setAdapter(new SlidePagerAdapter());
		showPageInfo(mViewPager.getCurrentItem());
	}

	/** Sets the captions, one per picture by index. */
	public void loadTextsPro(String[] texts) {
		// Kept by reference; pictures beyond the last caption show an empty caption.
		mTexts = texts;
		showPageInfo(mViewPager.getCurrentItem());
	}

	/** Turns to the next picture every few seconds until stopPlay. */
	public void startPlay() {
		mPlaying = true;
		// Removing first stops repeated startPlay calls from running two chains at once.
		mHandler.removeCallbacks(mTurnRunnable);
		mHandler.postDelayed(mTurnRunnable, TURN_DELAY);
	}

	public void stopPlay() {
		mPlaying = false;
		mHandler.removeCallbacks(mTurnRunnable);
	}

	/** The caption and the lit dot for the page at position. */
	private void showPageInfo(int position) {
		mTextView.setText(position < mTexts.length ? mTexts[position] : "");
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			GradientDrawable circle = (GradientDrawable) mDotLayout.getChildAt(i).getBackground();
			// The current dot is opaque white and the others are translucent white.
			circle.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
		}
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position always uses the same ImageView instance; destroyItem removes it so it
			// can be added again later.
			container.addView(mImageViews[position]);
			return mImageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
