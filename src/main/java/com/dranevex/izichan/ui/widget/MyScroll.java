/*
 * A ScrollView that leaves mostly horizontal drags to its children, such as the chart, and handles
 * vertical ones itself. When vertical travel leads, or the finger lifts, it sends an empty string
 * to its listener and clears AppConfig.noScroll, so the listener must be set before touches
 * arrive.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dranevex.izichan.utils.AppConfig;

public class MyScroll extends ScrollView {
	public MyScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean f = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			refreshContentListener.UpdateContent("");
			AppConfig.noScroll = false;
			break;

		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// Returning false without calling super keeps the drag with the child; travel is
			// summed from ACTION_DOWN, as in the chart.
			if (xDistance > yDistance) {
				return f;
			} else {
				refreshContentListener.UpdateContent("");
				AppConfig.noScroll = false;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	private float xDistance, yDistance, xLast, yLast;

	private UpdateContentScrollListener refreshContentListener;

	public void setUpdateContnetListener(
			UpdateContentScrollListener onRefreshListener) {
		refreshContentListener = onRefreshListener;
	}

	public interface UpdateContentScrollListener {
		void UpdateContent(String str);
	}
}
