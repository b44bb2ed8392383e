/*
 * Adds left and right swipe detection to AutoListView. The down point of a touch picks the row; on
 * release, a mostly horizontal move longer than 40 dp reports that row to the listener for its
 * direction. Every event still goes on to AutoListView's own handling.
 */
package com.dranevex.izichan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dranevex.izichan.ui.widget.AutoListView;

/**
 * 活动关注列表：在 AutoListView 的下拉刷新、加载更多之外，识别行上的左右滑动，
 * 回调滑动所在行的位置（头部占第0行）
 */
public class AcAutoListView extends AutoListView {

	public interface OnLeftSlideListener {
		public void onLeftSlide(int pos);
	}

	public interface OnRightSlideListener {
		public void onRightSlide(int pos);
	}

	/** 横向滑动超过该距离（dp），且横向大于纵向，才算左右滑动 */
	private static final int SLIDE_DISTANCE_DP = 40;

	private OnLeftSlideListener onLeftSlideListener;
	private OnRightSlideListener onRightSlideListener;

	private float downX;
	private float downY;
	/**
	 * Adapter position under the last down, or INVALID_POSITION when the down hit no row or no
	 * touch is in progress.
	 */
	private int downPosition = INVALID_POSITION;

	public AcAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLeftSlideListener(OnLeftSlideListener onLeftSlideListener) {
		this.onLeftSlideListener = onLeftSlideListener;
	}

	public void setOnRightSlideListener(OnRightSlideListener onRightSlideListener) {
		this.onRightSlideListener = onRightSlideListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// The dp limit in pixels: at density 2, |dx| must top 80 px and must also exceed |dy|.
			float distance = SLIDE_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (downPosition != INVALID_POSITION && Math.abs(dx) > distance && Math.abs(dx) > Math.abs(dy)) {
				if (dx < 0 && onLeftSlideListener != null) {
					onLeftSlideListener.onLeftSlide(downPosition);
				} else if (dx > 0 && onRightSlideListener != null) {
					onRightSlideListener.onRightSlide(downPosition);
				}
			}
			// Cleared so that a later release without its own down reports nothing.
			downPosition = INVALID_POSITION;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
