// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator): draws one dot per
// page of a support-v4 ViewPager, the current one filled, and passes the pager's page events on.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	/**
	 * The attributes go only to View; the library also reads colors, radius and stroke width from
	 * them, which this stub ignores.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(Color.WHITE);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(density);
		mStrokePaint.setColor(Color.GRAY);
	}

	public void setFillColor(int color) {
		mFillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mStrokePaint.setColor(color);
		invalidate();
	}

	/**
	 * A pager without an adapter is accepted here and shows no dots, while the library throws
	 * IllegalStateException.
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(count, 1) * 4 * mRadius) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mStrokePaint.getStrokeWidth()) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float spacing = 3 * mRadius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * spacing) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * spacing;
			if (i == mCurrentPage) {
				canvas.drawCircle(cx, cy, mRadius, mFillPaint);
			}
			canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
