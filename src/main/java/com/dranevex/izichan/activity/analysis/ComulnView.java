/*
 * Draws a bar chart of up to four FlowBean entries and reports which bar was tapped. SetInfo must
 * be called before the first draw, because draw walks the stored list. Each bar's height comes
 * from its ratio value, its bottom label from the fixed date array, and its value is printed in
 * white near the bar top. draw writes each bar's four corner coordinates back into its bean, and
 * onTouchEvent uses those stored corners to find the tapped bar and pass it to the listener.
 */
package com.dranevex.izichan.activity.analysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.izichan.analysis.bean.FlowBean;

import java.util.ArrayList;

/**
 * 自定义柱形图
 */
public class ComulnView extends View{

	private ArrayList<FlowBean> beans;//数据数组
	/**
	 * Indexed by bar position in draw, so the bean list may hold at most four entries; the labels
	 * come from here, not from the beans' own time text.
	 */
	private String[] date = {"5日内","5日~3个月","3个月~6个月","6个月后"};//数据对应的横坐标
	private OnItemClickListener l;//点击图形的监听
	/**
	 * Set on ACTION_DOWN and compared with the ACTION_UP position to tell a tap from a drag.
	 */
	private float firstDownX;
	private float firstDownY;
	private float lastDownX;
	private float lastDownY;
	
	public ComulnView(Context context) {
		super(context);
	}
	/**
	 * 为图形设置数据
	 * @param beans 数据数组，其中的比例值会被修改
	 */
	public void SetInfo(ArrayList<FlowBean> beans){
		//将数据做处理，每个比例值加10
		for (int i = 0; i < beans.size(); i++) {
			// Ratios must be integer strings, or parseInt throws; the caller's beans are changed
			// in place, so calling this twice on the same list adds 20 (for example "8" becomes
			// "18", then "28").
			int number = Integer.parseInt(beans.get(i).recoveryRatio);
			number +=10;
			beans.get(i).recoveryRatio = number+"";
		}
		this.beans = beans;
	}
	/**
	 * 重写画板的画法，绘制柱形和文字
	 */
	@Override
	public void draw(Canvas canvas) {
		
		int XPoint = 40;//开始画的点的X坐标
		int XPointLine = 10;//每个一个绘制柱形图的区域与区域间的距离
		// 110 px of the measured width is kept out of the bars; with a width of 1110 the remaining
		// 1000 gives XScale 250, so bar i starts at 40 + 260*i (bar 1 spans 300 to 550).
		int one = (getMeasuredWidth()-110);//获取总宽度
		int XScale = one / 4;//每个区域的宽度
		int YPoint = 700;//开始画的点的Y坐标
		
		Paint paintValue = new Paint();//定义绘制文字的画笔
		paintValue.setStyle(Paint.Style.STROKE);//设置画笔的风格
		paintValue.setAntiAlias(true);//设置画笔风格的抗锯齿
		paintValue.setColor(Color.parseColor("#808b98"));//设置画笔的颜色
		//设置画笔的文字大小
		paintValue.setTextSize(30);
		
		// 图形上的颜色
		Paint paint10 = new Paint();//定义绘制柱形图的画笔
		paint10.setStyle(Paint.Style.FILL);//设置画笔风格
		paint10.setAntiAlias(true);//设置画笔抗锯齿
		paint10.setColor(Color.parseColor("#86c576"));//设置画笔颜色
		// Because setColor replaces the whole color including alpha, this alpha only affects the
		// first bar; bars 1 to 3 get their colors from opaque strings.
		paint10.setAlpha(90);//透明度90
		paint10.setTextSize(22);//设置文字的大小
		paint10.setStrokeWidth(4);
		
		for (int i = 0; i < beans.size(); i++) {
			
			// Reset on every pass because the same paint is switched to white, size 40, for the
			// value text further down.
			paintValue.setColor(Color.parseColor("#85c575"));//设置当前绘制对象的颜色
			paintValue.setTextSize(30);//设置当前绘制对象的字体
			
			//第二到第四个柱形换用不同的颜色
			if (i==1) {
				paint10.setColor(Color.parseColor("#a0a8e5"));//设置画笔颜色
			}else if (i==2) {
				paint10.setColor(Color.parseColor("#f5c96e"));//设置画笔颜色
			}else if (i==3) {
				paint10.setColor(Color.parseColor("#52bcd3"));//设置画笔颜色
			}
			
			Path path = new Path();
			
			//绘制柱形图整体图形，即是四个点
			path.moveTo((XScale+XPointLine)*i+XPoint,  YPoint);
			path.lineTo((XScale+XPointLine)*i+XPoint+XScale,  YPoint);
			// Height is the ratio times 5 px above the baseline at y 700; a ratio of 18 puts the
			// top at 610.
			path.lineTo((XScale+XPointLine)*i+XPoint+XScale, YPoint-Integer.parseInt(beans.get(i).recoveryRatio)*5);
			path.lineTo((XScale+XPointLine)*i+XPoint, YPoint-Integer.parseInt(beans.get(i).recoveryRatio)*5);
			path.close();
			canvas.drawPath(path, paint10);
			
			//记录这四个（图形）点，供点击监听时判断使用
			beans.get(i).xOne =  (XScale+XPointLine)*i+XPoint;
			beans.get(i).yOne =  YPoint;
			beans.get(i).xTwo =  (XScale+XPointLine)*i+XPoint+XScale;
			beans.get(i).yTwo =  YPoint;
			beans.get(i).xThree = (XScale+XPointLine)*i+XPoint+XScale;
			beans.get(i).yThree = YPoint-Integer.parseInt(beans.get(i).recoveryRatio)*5;
			beans.get(i).xFour = (XScale+XPointLine)*i+XPoint;
			beans.get(i).yFour = YPoint-Integer.parseInt(beans.get(i).recoveryRatio)*5;
			//绘制当前日期
			float f=paintValue.measureText(date[i]);//文字宽度
			// Half the free width on each side centres the text in the bar; a text wider than the
			// bar gives a negative padding and the text starts left of the bar.
			int padding = (int)(XScale-f)/2;//间隔
			// Drawn 30 px below the bar baseline.
			canvas.drawText(date[i], (XScale+XPointLine)*i+XPoint+padding, 730, paintValue);//绘制图形底部文字
			paintValue.setColor(Color.WHITE);// 白色的字样
			paintValue.setTextSize(40);
			// The value text is drawn with its baseline 50 px below the bar top, inside the bar.
			float f2=paintValue.measureText(beans.get(i).recoveryRatio+"%");
			int padding2 = (int)(XScale-f2)/2;//中间留多少
			//绘制当前数值
			canvas.drawText(beans.get(i).recoveryRatio+"%", (XScale+XPointLine)*i+XPoint+padding2, YPoint-Integer.parseInt(beans.get(i).recoveryRatio)*5+50, paintValue);//绘制
			
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 1.按下动作刚开始时调用
			firstDownX = event.getX();//获取触摸的X
			firstDownY = event.getY();//获取触摸的Y
			break;

		case MotionEvent.ACTION_UP:
			lastDownX = event.getX();
			lastDownY = event.getY();
			// A press counts as a tap only if the finger moved at most 15 px on each axis between
			// down and up.
			if (Math.abs(firstDownX - lastDownX) <= 15
					&& Math.abs(firstDownY - lastDownY) <= 15) {
				FlowBean sb = getFlowBean(lastDownX, lastDownY);
				if (sb != null) {
					// The listener is used without a null check, so it must be set before a bar
					// can be tapped.
					l.onItemClick(sb);
				}
			}

			break;

		default:
			break;
		}
		// Returning true for every event keeps ACTION_UP coming after ACTION_DOWN.
		return true;
	}
	
	/**
	 * 获取柱形图图形对象（点）
	 * @param lastX2 X
	 * @param lastY2 Y
	 * @return 点中的柱形数据，未点中时为null
	 */
	private FlowBean getFlowBean(float lastX2, float lastY2) {
		FlowBean sb = null;
		for (int i = 0; i < beans.size(); i++) {
			FlowBean b = beans.get(i);
			// Strict comparisons leave points exactly on a bar edge unmatched; the first bar
			// containing the point is returned, otherwise null.
			if (lastX2>b.xOne && lastX2>b.xFour 
					&& lastX2<b.xTwo && lastX2<b.xThree
					&& lastY2<b.yOne && lastY2<b.yTwo
					&& lastY2>b.yThree && lastY2>b.yFour) {
				return b;
			}
		}
		return sb;
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
		this.l = l;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(FlowBean bean);
	}

}
