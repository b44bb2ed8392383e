/*
 * Touch handling is split: dispatchTouchEvent sees every event and arms or cancels a delayed
 * pick-up, while onTouchEvent takes over only once dragging has begun. The pick-up runnable
 * snapshots the item into a bitmap and asks the adapter to hide its slot. dispatchDraw then draws
 * that bitmap at the finger, and onStopDrag clears it all again. The adapter must be a
 * DragGridBaseAdapter.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dranevex.izichan.adapter.DragGridBaseAdapter;

/**
 * 可拖动排序的GridView: a long press picks an item up, moving it over another item reorders the
 * adapter (DragGridBaseAdapter.reorderItems) and keeps the picked slot hidden until release.
 * A short tap still goes to the OnItemClickListener.
 */
public class DragGridView extends GridView {
	/**
	 * A press held this long, within the touch slop, starts a drag.
	 */
	private static final long DRAG_RESPONSE_MS = 800;

	private final Handler mHandler = new Handler();
	private final int mTouchSlop;
	private boolean isDrag = false;
	private int mDownX;
	private int mDownY;
	private int mMoveX;
	private int mMoveY;
	private int mOffsetX;
	private int mOffsetY;
	private int mDragPosition = AdapterView.INVALID_POSITION;
	private View mStartDragItemView;
	private Bitmap mDragBitmap;

	/**
	 * Because the move point starts at the down point, the bitmap first draws exactly over the
	 * item it copies.
	 */
	private final Runnable mLongClickRunnable = new Runnable() {
		@Override
		public void run() {
			isDrag = true;
			mMoveX = mDownX;
			mMoveY = mDownY;
			// A zero-sized item gets no bitmap; the drag still runs, only without a floating
			// image.
			if (mStartDragItemView.getWidth() > 0 && mStartDragItemView.getHeight() > 0) {
				mDragBitmap = Bitmap.createBitmap(mStartDragItemView.getWidth(),
						mStartDragItemView.getHeight(), Bitmap.Config.ARGB_8888);
				mStartDragItemView.draw(new Canvas(mDragBitmap));
			}
			getDragAdapter().setHideItem(mDragPosition);
			invalidate();
		}
	};

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private DragGridBaseAdapter getDragAdapter() {
		return (DragGridBaseAdapter) getAdapter();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mDragPosition = pointToPosition(mDownX, mDownY);
			if (mDragPosition != AdapterView.INVALID_POSITION) {
				// Child indexes count from the first visible position, not from the start of the
				// adapter.
				mStartDragItemView = getChildAt(mDragPosition - getFirstVisiblePosition());
				if (mStartDragItemView != null) {
					// The grab offset keeps the same point of the snapshot under the finger while
					// dragging.
					mOffsetX = mDownX - mStartDragItemView.getLeft();
					mOffsetY = mDownY - mStartDragItemView.getTop();
					mHandler.postDelayed(mLongClickRunnable, DRAG_RESPONSE_MS);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving past the touch slop before the delay ends cancels the pick-up, so scrolling
			// works as normal.
			if (!isDrag && (Math.abs((int) ev.getX() - mDownX) > mTouchSlop
					|| Math.abs((int) ev.getY() - mDownY) > mTouchSlop)) {
				mHandler.removeCallbacks(mLongClickRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing early cancels the pending pick-up, leaving a normal tap or click.
			mHandler.removeCallbacks(mLongClickRunnable);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Until a drag starts the grid behaves as usual; after that every event is consumed here.
		if (!isDrag) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mMoveX = (int) ev.getX();
			mMoveY = (int) ev.getY();
			onSwapItem(mMoveX, mMoveY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onStopDrag();
			// The pressed state started by the down event is cancelled, so no item click follows
			// a drag.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		return true;
	}

	private void onSwapItem(int x, int y) {
		int position = pointToPosition(x, y);
		// e.g. dragging from slot 2 onto slot 5 calls reorderItems(2, 5), hides slot 5 where the
		// dragged item now sits, and makes 5 the new source.
		if (position != AdapterView.INVALID_POSITION && position != mDragPosition) {
			DragGridBaseAdapter adapter = getDragAdapter();
			adapter.reorderItems(mDragPosition, position);
			adapter.setHideItem(position);
			mDragPosition = position;
		}
	}

	private void onStopDrag() {
		isDrag = false;
		mDragBitmap = null;
		mStartDragItemView = null;
		getDragAdapter().setHideItem(-1);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the snapshot floats above them.
		if (isDrag && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, null);
		}
	}
}
