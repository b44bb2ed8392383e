/*
 * ScrollView that measures each touch gesture while deciding whether to intercept it. A mostly
 * horizontal drag is left to the child views. A vertical move or a finger lift calls the
 * registered listener with an empty string and clears AppConfig.noScroll, and then normal
 * ScrollView interception runs. The listener must be set through setUpdateContnetListener before
 * touches arrive.
 */
package com.dranevex.izichan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dranevex.izichan.utils.AppConfig;

public class MyScroll extends ScrollView {
    private UpdateContentScrollListener refreshContentListener;
    /**
     * The distances add up absolute travel along each axis since ACTION_DOWN; xLast and yLast hold
     * the previous touch point.
     */
    private float xDistance, yDistance, xLast, yLast;

    public MyScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            //在按开始拖动时
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Steps are added as absolute values, so a back-and-forth wiggle still counts:
                // moving +10 then -10 in x gives an xDistance of 20.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Horizontal travel wins, and not intercepting lets the children take the swipe;
                // on a tie, such as both 0, the drag is treated as vertical.
                if (xDistance > yDistance) {
                    return false;
                }
                // 纵向拖动时继续执行下面的刷新
            //在结束拖动时
            case MotionEvent.ACTION_UP:
                // Reached on finger lift and also by fall-through from every vertical move step,
                // so the listener fires repeatedly during a vertical drag.
                refreshContentListener.UpdateContent("");
                AppConfig.noScroll = false;
                break;
        }

        // ScrollView still makes the final interception decision, so the listener call does not
        // stop normal scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 刷新内容接口
     */
    public interface UpdateContentScrollListener {
        /**
         * 刷新内容
         */
        public void UpdateContent(String s);
    }

    /**
     * 刷新接口设置监听事件
     */
    public void setUpdateContnetListener(UpdateContentScrollListener onRefreshListener) {

        refreshContentListener = onRefreshListener;
    }


}
