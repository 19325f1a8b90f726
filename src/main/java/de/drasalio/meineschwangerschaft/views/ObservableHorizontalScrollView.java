/*
 * Extends HorizontalScrollView with two optional listeners: onScrollChanged forwards every change,
 * while stop detection is a poll that startScrollerTask posts and that reposts itself until two
 * readings match. The poll and startScrollerTask share mInitialPosition, and only a started poll
 * ever calls the stopped listener.
 */
package de.drasalio.meineschwangerschaft.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll change, and, once startScrollerTask has been
 * called, the moment the scroll position stops moving (after a fling, for instance).
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Milliseconds between readings, so a stop is reported at least 100 ms after the last
	 * movement.
	 */
	private static final int SCROLL_CHECK_DELAY = 100;

	private OnScrollChangedListener mOnScrollChangedListener;
	private OnScrollStoppedListener mOnScrollStoppedListener;

	private int mInitialPosition;

	/**
	 * Compares the position with the one seen SCROLL_CHECK_DELAY ms earlier; an unchanged position
	 * means scrolling has stopped, otherwise it checks again later.
	 */
	private Runnable mScrollerTask = new Runnable() {

		@Override
		public void run() {
			int newPosition = getScrollX();
			// Example: 300 at the start and 420 after 100 ms reposts with 420; 420 again after
			// another 100 ms reports the stop.
			if (mInitialPosition - newPosition == 0) {
				if (mOnScrollStoppedListener != null) {
					mOnScrollStoppedListener.onScrollStopped();
				}
			} else {
				mInitialPosition = getScrollX();
				postDelayed(mScrollerTask, SCROLL_CHECK_DELAY);
			}
		}
	};

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldx, int oldy);
	}

	public interface OnScrollStoppedListener {
		void onScrollStopped();
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
		mOnScrollStoppedListener = listener;
	}

	/**
	 * Starts watching the scroll position; the stopped listener is called once it no longer moves.
	 */
	public void startScrollerTask() {
		// Dropping a pending poll first keeps repeated calls from running several polls at once.
		removeCallbacks(mScrollerTask);
		mInitialPosition = getScrollX();
		postDelayed(mScrollerTask, SCROLL_CHECK_DELAY);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(x, y, oldx, oldy);
		}
	}
}
