// Stand-in for DragSortListView (com.mobeta.android.dslv): a ListView whose rows are moved by touch.
// Press a row and move the finger up or down: the row follows the finger (the list scrolls when the
// finger reaches its top or bottom edge), and on release the DropListener gets drop(from, to).
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private final int mTouchSlop;
	private final Paint mDragPaint = new Paint();

	private DropListener mDropListener;
	private int mDragFrom = INVALID_POSITION;
	private boolean mDragging;
	private float mDownY;
	private float mDragY;
	private int mDragOffset;
	private Bitmap mDragBitmap;

	/**
	 * The attributes are passed only to ListView; the library also reads its drag settings from
	 * them, which this stub does not.
	 */
	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(180);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragFrom = pointToPosition((int) ev.getX(), (int) y);
			mDownY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Any row starts a drag once the finger moves past the touch slop, while the library
			// starts one from its drag handle through its DragSortController.
			if (!mDragging && mDragFrom != INVALID_POSITION && Math.abs(y - mDownY) > mTouchSlop) {
				startDrag(ev);
			}
			if (mDragging) {
				mDragY = y;
				int edge = getHeight() / 8;
				if (y < edge) {
					scrollListBy(-mTouchSlop);
				} else if (y > getHeight() - edge) {
					scrollListBy(mTouchSlop);
				}
				invalidate();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				int to = positionAt(y);
				int from = mDragFrom;
				stopDrag();
				if (mDropListener != null && to != INVALID_POSITION && to != from) {
					mDropListener.drop(from, to);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				stopDrag();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		// The list and its rows stop their own handling of this gesture (press, scroll).
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		View row = getChildAt(mDragFrom - getFirstVisiblePosition());
		if (row != null && row.getWidth() > 0 && row.getHeight() > 0) {
			mDragOffset = (int) mDownY - row.getTop();
			mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(mDragBitmap));
		}
	}

	private void stopDrag() {
		mDragging = false;
		mDragFrom = INVALID_POSITION;
		if (mDragBitmap != null) {
			mDragBitmap.recycle();
			mDragBitmap = null;
		}
		invalidate();
	}

	/** The row under y; above the first row or below the last one, that row. */
	private int positionAt(float y) {
		int childCount = getChildCount();
		if (childCount == 0) {
			return INVALID_POSITION;
		}
		int index = childCount - 1;
		for (int i = 0; i < childCount; i++) {
			if (y < getChildAt(i).getBottom()) {
				index = i;
				break;
			}
		}
		return Math.min(getFirstVisiblePosition() + index, getCount() - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Only a copy of the row is drawn over the list; the other rows do not move apart to show
		// the drop spot as they do in the library.
		if (mDragging && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragOffset, mDragPaint);
		}
	}
}
