/*
 * Draws a four-column bar chart of recovery ratios over four time ranges and reports taps on the
 * bars. SetInfo adds 15 to each bean's ratio and stores the list. draw() paints a bar and a label
 * for each bean and writes the bar's corner coordinates back into the bean. getFlowBean hit-tests
 * against those stored corners, so taps only resolve after a draw. onTouchEvent treats a down/up
 * pair within 15 px as a tap and passes the matching bean to the listener.
 */
package com.dranevex.izichan.activity.assetanalysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.MobilityBean;

import java.util.ArrayList;

public class ComulnView extends View {

	/**
	 * Bottom labels for bars 0 to 3; draw indexes this array by each bean's position in the list.
	 */
	private String[] date = { "5日内", "5日~3个月", "3个月~6个月", "6个月后" };
	private ArrayList<MobilityBean> beans = new ArrayList<MobilityBean>();
	private OnItemClickListener listener;
	private Context context;
	private float firstDownX,firstDownY,lastDownX,lastDownY;
	public ComulnView(Context context) {
		super(context);
		this.context=context;
	}

	/**
	 * Changes the caller's beans in place: each ratio becomes (ratio + 15) rounded to two
	 * decimals, so "20.123" turns into 35.12. Calling this again on the same beans adds another
	 * 15.
	 */
	public void SetInfo(ArrayList<MobilityBean> beans) {
		for (int i=0;i<beans.size();i++){
			beans.get(i).setRecoveryRatio(""+Math.round((Float.parseFloat(beans.get(i).getRecoveryRatio())+15)*100)/100f);
		}
		this.beans = beans;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {		
		// Layout is derived from the measured size with integer division. For 800x400: left margin
		// XPoint = 20, gap XPointLine = 5, bar width XScale = (800 - 50) / 4 = 187, baseline
		// YPoint = 50 * 7 = 350.
		int XPoint = this.getMeasuredHeight() / 20;
		int XPointLine = this.getMeasuredHeight()/ 80;
		int YPoint;
		int XScale = (this.getMeasuredWidth()-this.getMeasuredHeight() / 8) / 4;
		int mytextsize=(int) context.getResources().getDimension(R.dimen.comuln_text_size);
		int myratetextsize=(int) context.getResources().getDimension(R.dimen.comuln_text_rate_size);

		YPoint = this.getMeasuredHeight() / 8 * 7;

		Paint yTxtPaint = new Paint();
		yTxtPaint.setStyle(Paint.Style.STROKE); // 设置非填充
		yTxtPaint.setAntiAlias(true);
		yTxtPaint.setColor(Color.parseColor("#808b98"));
		yTxtPaint.setTextSize(mytextsize);
		
		Paint alphaPaint = new Paint();
		alphaPaint.setStyle(Paint.Style.FILL); // 设置填充
		alphaPaint.setAntiAlias(true);
		alphaPaint.setColor(Color.parseColor("#86c576"));
		alphaPaint.setAlpha(90);
		alphaPaint.setTextSize(22f);
		alphaPaint.setStrokeWidth(4);

		for (int i = 0; i < beans.size(); i++) {
			
			yTxtPaint.setColor(Color.parseColor("#999999"));
			yTxtPaint.setTextSize(mytextsize);

			// Bar 0 keeps the initial #86c576 color; bars 1 to 3 switch colors here.
			if (i == 1) {
				alphaPaint.setColor(Color.parseColor("#a0a8e5"));
			} else if (i == 2) {
				alphaPaint.setColor(Color.parseColor("#f5c96e"));
			} else if (i == 3) {
				alphaPaint.setColor(Color.parseColor("#52bcd3"));
			}
			// A stored ratio of 15.5 or less (an original of 0.5 or less) draws only a stub: 3 px
			// high when recoveryAsset parses to 0 after removing commas and "万", otherwise 15 px.
			if (Float.parseFloat(beans.get(i).getRecoveryRatio()) <= 15.5) {
				Path path = new Path();
				path.moveTo((XScale+XPointLine)*i+XPoint, YPoint);
				path.lineTo((XScale+XPointLine)*i+XPoint + XScale, YPoint);
				if (Float.parseFloat(beans.get(i).getRecoveryAsset().replaceAll(",","").replaceAll("万", ""))==0){
					path.lineTo((XScale+XPointLine)*i+XPoint + XScale, YPoint - 3);
					path.lineTo((XScale+XPointLine)*i+XPoint, YPoint - 3);
				}else{
					path.lineTo((XScale+XPointLine)*i+XPoint + XScale, YPoint - 15);
					path.lineTo((XScale+XPointLine)*i+XPoint, YPoint - 15);
				}
				path.close();
				canvas.drawPath(path, alphaPaint);
			}else{
				// Bar height is the stored ratio times (height / 150) with integer division; at
				// height 400 the factor is 2, so 35.12 gives about 70 px.
				Path path = new Path();
				path.moveTo((XScale+XPointLine)*i+XPoint, YPoint);
				path.lineTo((XScale+XPointLine)*i+XPoint + XScale, YPoint);
				path.lineTo((XScale+XPointLine)*i+XPoint + XScale, YPoint
						- Float.parseFloat(beans.get(i).getRecoveryRatio())
								* (this.getMeasuredHeight() / 150));
				path.lineTo((XScale+XPointLine)*i+XPoint, YPoint
						- Float.parseFloat(beans.get(i).getRecoveryRatio())
								* (this.getMeasuredHeight() / 150));
				path.close();
				canvas.drawPath(path, alphaPaint);
			}

			// The stored hit box spans the bar's width and runs from y = 0 to the baseline, so a
			// tap anywhere in the column above a bar selects it.
			beans.get(i).setxOne((XScale+XPointLine)*i+XPoint);
			beans.get(i).setyOne(YPoint);
			beans.get(i).setxTwo((XScale+XPointLine)*i+XPoint + XScale);
			beans.get(i).setyTwo(YPoint);
			beans.get(i).setxThree((XScale+XPointLine)*i+XPoint + XScale);
			beans.get(i).setyThree(0);
			beans.get(i).setxFour((XScale+XPointLine)*i+XPoint);
			beans.get(i).setyFour(0);
			
			// 利用Paint来获取文字的宽度
			float textWidth = yTxtPaint.measureText(date[i]);
			// Centres the range label within the bar width and places it height / 80 * 6 below the
			// baseline.
			int textX = (int) (XScale - textWidth) / 2;
			canvas.drawText(date[i], (XScale+XPointLine)*i+XPoint + textX,
					this.getMeasuredHeight() / 80*6 + YPoint, yTxtPaint);
			
			// Only bars above the stub threshold get a percentage. The label is the stored ratio
			// minus 15, truncated to an int (35.12 shows "20%"), drawn in white just inside the
			// top of the bar.
			if (Float.parseFloat(beans.get(i).getRecoveryRatio().replaceAll(",", "").replaceAll("万", ""))>15.5){
				yTxtPaint.setColor(Color.WHITE);
				yTxtPaint.setTextSize(myratetextsize);
				String textnum=""+(int)(Math.round((Float.parseFloat(beans.get(i).getRecoveryRatio())-15)*100)/100f)+"%";
				// 利用Paint来获取文字的宽度
				textWidth = yTxtPaint.measureText(textnum);
				textX = (int) (XScale - textWidth) / 2;
				canvas.drawText(
						textnum,
						(XScale+XPointLine)*i+XPoint + textX,
						YPoint - Float.parseFloat(beans.get(i).getRecoveryRatio())
								* (this.getMeasuredHeight() / 150) + this.getMeasuredHeight()/70*6,
						yTxtPaint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstDownX=event.getX();
			firstDownY=event.getY();
			break;
		case MotionEvent.ACTION_UP:
			lastDownX=event.getX();
			lastDownY=event.getY();
			// Movement of more than 15 px on either axis between down and up is ignored. Returning
			// true keeps the view receiving the up event after a down.
			if (Math.abs(firstDownX-lastDownX)<=15&&Math.abs(firstDownY-lastDownY)<=15){
				MobilityBean bean = getFlowBean(lastDownX, lastDownY);
				if (bean != null) {
					listener.onItemClick(bean);
				}
			}			
			break;
		}
		return true;
	}

	private MobilityBean getFlowBean(float x, float y) {
		for (int i = 0; i < beans.size(); i++) {
			MobilityBean fb = beans.get(i);
			// Returns the first bean whose stored box strictly contains the point, or null when
			// the point lies on an edge or outside every bar.
			if (x > fb.getxOne() && x > fb.getxFour()
					&& x < fb.getxTwo() && x < fb.getxThree()
					&& y < fb.getyOne() && y < fb.getyTwo()
					&& y > fb.getyThree() && y > fb.getyFour()) {
				return fb;

			}
		}

		return null;
	}

	/**
	 * 点击监听
	 */
	public interface OnItemClickListener {
		void onItemClick(MobilityBean bean);
	}

	/**
	 * 给柱状图设置点击监听
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

}
