/*
 * ViewFlipper that lets an external GestureDetector see every touch before its children do.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * 滚动图容器：触摸事件交给外部设置的手势识别器，用于左右滑动切换图片
 */
public class XViewFlipper extends ViewFlipper {

	/**
	 * Null until setGestureDetector is called; until then touches pass through unchanged.
	 */
	private GestureDetector mGestureDetector;

	public XViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			// 滑动已处理，取消子视图（图片）的点击
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		// The flipper still dispatches the event, so the children receive the cancelled event
		// instead of a normal tap.
		return super.dispatchTouchEvent(ev);
	}
}
