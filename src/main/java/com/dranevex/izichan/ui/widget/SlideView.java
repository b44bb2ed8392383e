package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dranevex.izichan.R;

/**
 * 可左滑的列表行：左边是行内容，向左滑开后露出右边的操作按钮（未回款、已回款、逾期）。
 * The list that holds the rows hands each touch of a row to {@link #onRequireTouchEvent}; the
 * row then tells its {@link OnSlideListener} whether a slide started (1), opened (2) or closed (0).
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	/** Width of one action button, in dp (the buttons of the row layout are this wide). */
	private static final int BUTTON_WIDTH_DP = 72;

	private LinearLayout mViewContent;
	private LinearLayout mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;

	private int mHolderWidth;
	private int mTouchSlop;
	private int mLastX = 0;
	private int mLastY = 0;
	private int mDownX = 0;
	private boolean mIsHorizontal;
	private boolean mHasScrolled;

	public interface OnSlideListener {
		/**
		 * @param view   the row
		 * @param status SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL or SLIDE_STATUS_ON
		 */
		void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The merged layout must hold LinearLayouts with ids view_content and holder, or the casts
		// below fail.
		View.inflate(context, R.layout.activity_listview_delete_slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = (LinearLayout) findViewById(R.id.holder);
		refreshWidth();
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * Sizes the action area to the buttons that are visible now; call it after changing which
	 * buttons show.
	 */
	public void refreshWidth() {
		int visible = 0;
		for (int i = 0; i < mHolder.getChildCount(); i++) {
			if (mHolder.getChildAt(i).getVisibility() != View.GONE) {
				visible++;
			}
		}
		// For example, 3 visible buttons at density 2 give 3 * 72 * 2 = 432 px. With none visible
		// the width is 0, and the row cannot open.
		mHolderWidth = Math.round(visible * BUTTON_WIDTH_DP * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHolder.getLayoutParams();
		lp.width = mHolderWidth;
		mHolder.setLayoutParams(lp);
		// An open row is pulled back so it never shows more than the new action area.
		if (getScrollX() > mHolderWidth) {
			scrollTo(mHolderWidth, 0);
		}
	}

	/** Closes the row. */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** Whether the last touch of this row moved it sideways (so it was no tap). */
	public boolean getHasScrolled() {
		return mHasScrolled;
	}

	/**
	 * Handles one touch event of the list that holds this row.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running open or close animation, so the drag continues from
			// where the row is now.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mIsHorizontal = false;
			mHasScrolled = false;
			mDownX = x;
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// The direction is decided once per gesture. Total travel must pass the touch slop,
			// and this step must be more sideways than vertical. After that the row follows every
			// move.
			if (!mIsHorizontal && Math.abs(x - mDownX) > mTouchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
				mIsHorizontal = true;
			}
			if (mIsHorizontal) {
				mHasScrolled = true;
				// Dragging left gives a negative deltaX and a larger scrollX, which reveals the
				// buttons. The result is kept within 0..mHolderWidth.
				int newScrollX = scrollX - deltaX;
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > mHolderWidth) {
					newScrollX = mHolderWidth;
				}
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int newScrollX = 0;
			// The row opens only if it was released past half the action width. For example, with
			// a width of 432 it opens only when scrollX > 216.
			if (mHolderWidth > 0 && scrollX - mHolderWidth * 0.5 > 0) {
				newScrollX = mHolderWidth;
			}
			smoothScrollTo(newScrollX);
			if (mOnSlideListener != null) {
				// The listener gets the target state at release, before the animation ends.
				mOnSlideListener.onSlide(this, newScrollX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		default:
			break;
		}
		// Stored after every event, DOWN included, so the first MOVE delta is measured from the
		// down point.
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel. For example, closing from 432 px takes 1296 ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScroll runs while drawing. postInvalidate asks for another frame until the
		// Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
