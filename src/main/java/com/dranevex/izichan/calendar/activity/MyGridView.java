/*
 * A grid view that lays out all of its rows at full height and, on each finger lift, classifies
 * the drag since the finger went down as an up or down swipe. A detected swipe is posted as an
 * empty message carrying the UP or DOWN code to the Handler given through setHandler. With no
 * handler set, nothing is sent, and every touch event still reaches GridView's own handling.
 */
package com.dranevex.izichan.calendar.activity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.dranevex.izichan.utils.Printout;

public class MyGridView extends GridView {
	float startX = 0;
	float startY = 0;
	
	private Handler myHandler ;
	
	private MyGridView mSelf = this;
	
	/**
	 * 手势滑动方向监听
	 */
	public interface OnScrollUpDownChangeListener{
		/**
		 * 上滑
		 */
		public static final int UP = 100;
		/**
		 * 下滑
		 */
		public static final int DOWN = 101;
		/**
		 * 监听事件
		 * @param event
		 */
		public void onChange(int event);
	}
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context) {
		this(context, null);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按最大高度测量，使网格完全展开
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

		// Shifting by 2 keeps the size within MeasureSpec's size bits, and AT_MOST lets the grid
		// take as much height as its rows need.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
 

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = 0;
		float y = 0;
		float xDifference = 0;
		
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			startX = x;
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			x = ev.getX()-startX;
			y = ev.getY()-startY;
			xDifference = Math.abs(y)/2f;//水平方向偏差小于y轴 确保是上下滑动
			
			// A drag counts as vertical when half of |dy| exceeds |dx|. For example, dy=100 and
			// dx=40 gives 50 > 40, a swipe, while dx=60 falls through to plain handling. A
			// positive dy means the finger moved down the screen.
			if(xDifference > Math.abs(x)){//check 是否是上下滑动
				if(y>0){
					Printout.println("----下滑-----");
					if(myHandler!=null){//消息调用
						myHandler.sendEmptyMessage(OnScrollUpDownChangeListener.DOWN);
					}
				}else{
					Printout.println("----上滑-----");
					if(myHandler!=null){//消息调用
						myHandler.sendEmptyMessage(OnScrollUpDownChangeListener.UP);
					}
				}
			}else{
				return super.onTouchEvent(ev);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void  setHandler(Handler mHandler){
		myHandler = mHandler;
	}

}
