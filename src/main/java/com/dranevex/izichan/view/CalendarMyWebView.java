/*
 * WebView subclass whose constructors pass straight to WebView and whose touch override turns off
 * the view's own touch handling.
 */
package com.dranevex.izichan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CalendarMyWebView extends WebView {

    public CalendarMyWebView(Context context) {
        super(context);
    }

    public CalendarMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarMyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CalendarMyWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    /**
     * Returning false without calling super means WebView never sees the gesture, so there is no
     * scrolling or link tapping, and the event goes back to the parent views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不处理任何触摸事件
        return false;
    }

}
