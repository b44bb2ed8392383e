/*
 * Builds touchable data points for a line chart and draws a marker on the point the user drags to.
 * SetInfo stores the labels, data and screen size and flags the points for rebuilding. The next
 * onDraw derives layout metrics from the measured size, rebuilds allpoint once, and draws the
 * selected marker. onTouchEvent picks the point nearest the finger from allpoint, keeps it in
 * OnePoint and reports its ChartBean to the listener, while the shared AppConfig.noScroll flag
 * tells an enclosing scroller to hold still. SetInfo and setUpdateContnetListener must both run
 * before the view draws or receives touches.
 */
package com.dranevex.izichan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.ChartBean;
import com.dranevex.izichan.bean.PointBean;
import com.dranevex.izichan.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View {
	/*** 表格的标题 */
	public String Title;
	/*** 横坐标 */
	public ArrayList<String> XLabel;
	/*** 数据 */
	public ArrayList<ChartBean> Data;
	/*** 竖坐标 */
	public ArrayList<String> YLabel;
	/** 坐标原点坐标 */
	public int XPoint;
	/** X的刻度长度 */
	public int XScale;
	/** Y的刻度长度 */
	public int YScale;
	/** X轴的长度 */
	public int XLength;
	/** Y轴的长度 */
	public int YLength;
	/** 画笔 */
	private Paint xPaint, redDataPaint, alphaPaint, ciclePaint;
	/** Y轴原点坐标 */
	public int YPoint;
	private Canvas ncanvas;
	/**
	 * Gesture tracking: total horizontal and vertical travel since ACTION_DOWN, plus the previous
	 * touch position.
	 */
	private float xDistance, yDistance, xLast, yLast;
	/**
	 * Horizontal spacing between consecutive data points, XLength divided by the data count; half
	 * of it is also the hit radius for touch selection.
	 */
	private float newXScale;
	private int screenWidth;
	private int screenHeight;
	private Context context;

	public LineChartView(Context context) {
		super(context);
		setWillNotDraw(false);
		this.context = context;

	}

	/**
	 * Replaces the chart data and clears any selection, and ifDowr makes the next onDraw rebuild
	 * allpoint from these lists. Screen width and height are kept for onMeasure. YLabel needs at
	 * least six entries, because onDraw reads YLabel.get(5).
	 */
	public void SetInfo(ArrayList<String> XLabels,
			ArrayList<String> YLabels, ArrayList<ChartBean> AllData,
			Display display) {
		ifDowr = true;
		OnePoint = null;
		allpoint = new ArrayList<PointBean>();
		XLabel = XLabels;
		YLabel = YLabels;
		Data = AllData;
		
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		setWillNotDraw(false);
		this.postInvalidate();
	}

	@SuppressLint("DrawAllocation")
	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ncanvas = canvas;

		int myLineWidth = (int) context.getResources().getDimension(
				R.dimen.chart_line_width);
		int myWidth = getMeasuredWidth();
		int myHight = getMeasuredHeight();
		/** original坐标 */
		XPoint = myWidth / 18;
		XScale = (getMeasuredWidth() - myWidth * 11 / 72) / 6;
		YScale = getMeasuredHeight() / 24;
		// The origin sits YLabel.size() steps down, less 30 px; with 7 labels on a 2400 px tall
		// view, YScale is 100 and YPoint is 670.
		YPoint = YLabel.size() * YScale - 30;
		/** X轴长度 */
		XLength = getMeasuredWidth() - myWidth * 7 / 72;
		YLength = getMeasuredHeight() / 3;
		redDataPaint = new Paint();
		redDataPaint.setStyle(Paint.Style.FILL);
		redDataPaint.setAntiAlias(true);
		redDataPaint.setColor(Color.RED);
		redDataPaint.setTextSize(24);
		redDataPaint.setStrokeWidth(myLineWidth);
		redDataPaint.setAlpha(80);
		/** 在组件宽度不变得情况下对Path隔值进行缩放 */
		newXScale = (float) XLength / (Data.size());

		// Points are rebuilt only on the first draw after SetInfo, and later draws reuse allpoint,
		// so a size change alone does not move them.
		if (ifDowr) {
			allpoint.clear();
			// YCoordTwo is used only when YLabel[0] and YLabel[5] are both zero.
			if (Float.parseFloat(YLabel.get(0))
					- Float.parseFloat(YLabel.get(5)) != 0
					|| Float.parseFloat(YLabel.get(0)) != 0) {// 判断Y轴上的到底是刻度还是线性区间
				for (int i = 0; i < Data.size(); i++) {
					PointBean bean = new PointBean();

					// A point at index i-1 is kept only if both it and its successor parse, and
					// the last point is added when it and its predecessor parse; with yields 1, x,
					// 3, 4 only indices 2 and 3 get points, at x = XPoint + index*newXScale +
					// width/72.
					if (i > 0
							&& YCoord(Data.get(i - 1).getTotalYield()) != -999
							&& YCoord(Data.get(i).getTotalYield()) != -999) {// 跳过无法解析的数值
						bean.x = XPoint + (i - 1) * newXScale + myWidth / 72;
						bean.y = YCoord(Data.get(i - 1).getTotalYield());
						bean.dushu = Data.get(i - 1);

						allpoint.add(bean);
						if (i == Data.size() - 1) {
							PointBean beans = new PointBean();
							beans.x = XPoint + i * newXScale + myWidth / 72;
							beans.y = YCoord(Data.get(i).getTotalYield());
							beans.dushu = Data.get(i);
							allpoint.add(beans);
						}

					}
				}
			} else {

				for (int i = 0; i < Data.size(); i++) {
					PointBean bean = new PointBean();

					if (i > 0
							&& YCoordTwo(Data.get(i - 1).getTotalYield()) != -999
							&& YCoordTwo(Data.get(i).getTotalYield()) != -999) {
						bean.x = XPoint + (i - 1) * newXScale + myWidth / 72;
						bean.y = YCoordTwo(Data.get(i - 1).getTotalYield());
						bean.dushu = Data.get(i - 1);

						allpoint.add(bean);
						if (i == Data.size() - 1) {
							PointBean beans = new PointBean();
							beans.x = XPoint + i * newXScale + myWidth / 72;
							beans.y = YCoordTwo(Data.get(i).getTotalYield());
							beans.dushu = Data.get(i);
							allpoint.add(beans);
						}

					}

				}

			}

		}
		// Later draws skip the rebuild until SetInfo sets this again.
		ifDowr = false;

		// Only the selection marker is drawn here: a line from the origin up (YLabel.size()-1)
		// steps, and a 10 px circle on the point.
		if (OnePoint != null) {

			canvas.drawLine(OnePoint.x, YPoint, OnePoint.x + 2, YPoint
					- (YLabel.size() - 1) * YScale, redDataPaint);
			canvas.drawCircle(OnePoint.x, OnePoint.y, 10, redDataPaint);

		}

	}

	
	/**
	 * Set by SetInfo and cleared by onDraw after it rebuilds allpoint.
	 */
	private boolean ifDowr = true;



	/** Y坐标计算 */
	private float YCoord(String yposi) {
		// Returns -999 when the yield does not parse. Otherwise it finds the label interval
		// [YLabel[i], YLabel[i+1]] holding the value and interpolates upward from YPoint; with
		// labels 0, 10, 20 and value 15, i is 1 and y is YPoint - 1.5*YScale. A value outside
		// every interval comes back as its raw number.
		float float0 = 0;
		try {
			float0 = (float) Float.parseFloat(yposi);
		} catch (Exception e) {
			return -999;
		}

		try {
			/** y坐标反转 */
			for (int i = 0; i < YLabel.size() - 1; i++) {

				if (Float.parseFloat(YLabel.get(i)) <= float0
						&& float0 <= Float.parseFloat(YLabel.get(i + 1))) {
					float0 = YPoint - (((float0 - Float.parseFloat(YLabel.get(i)))
							/ (Float.parseFloat(YLabel.get(i + 1)) - Float
									.parseFloat(YLabel.get(i)))* YScale)
							+ YScale * i);
					break;
				}
			}

		} catch (Exception e) {

		}

		return float0;

	}

	// 点击点横线高度

	private float YCoordTwo(String yposi) {

		// Ignores its argument, so every point goes on the row five steps above the origin.
		return YPoint-YScale*5;

	}

	/**
	 * Point under the finger, copied from allpoint; null when nothing is selected.
	 */
	public PointBean OnePoint = null;

	/**
	 * Built by onDraw in data order, each entry tying a screen position to its ChartBean.
	 */
	private List<PointBean> allpoint = new ArrayList<PointBean>();

	/**
	 * A drag that is mostly horizontal selects the nearest point and blocks the outer scroll
	 * through AppConfig.noScroll. Mostly vertical motion is given back to the parent. Releasing,
	 * or a cancelled gesture, clears the selection, and the listener must be set first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Travel is reset on each touch, so direction is judged from this gesture only.
			xDistance = yDistance = 0f;
			xLast = event.getX();
			yLast = event.getY();
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			OnePoint = null;
			refreshContentListener.UpdateContent(null);
			AppConfig.noScroll = false;
			break;

		case MotionEvent.ACTION_MOVE:
			final float curX = event.getX();
			final float curY = event.getY();

			// Absolute steps are summed rather than net displacement, so back-and-forth motion
			// counts toward both directions.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// Returning false hands the move to the parent once vertical travel leads.
			if (xDistance < yDistance) {
				return false;
			}
			AppConfig.noScroll = true;

			for (int i = 0; i < allpoint.size(); i++) {
				// The first point within half a column wins; with newXScale 100, a touch at 140
				// selects a point at x 100 rather than one at 200.
				if (Math.abs(event.getX() - allpoint.get(i).x) < newXScale / 2) {
					OnePoint = new PointBean();
					OnePoint.x = allpoint.get(i).x;
					OnePoint.y = allpoint.get(i).y;

					refreshContentListener.UpdateContent(allpoint.get(i).dushu);
					break;

				}
			}
			break;

		default:
			break;
		}
		// Returning true for the remaining events, DOWN included, keeps the rest of the gesture
		// coming to this view.
		return true;
	}

	private RectF pointToRect(Point p) {
		return new RectF(p.x - 27, p.y - 27, p.x + 27, p.y + 27);
	}

	public static final int RECT_SIZE = 55;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// XLength comes from the previous onDraw, so before the first draw it is 0 and the view
		// takes the screen size; the parent's measure specs are ignored.
		if (XLength > (screenWidth)) {
			int with = XPoint + XLabel.size() * XScale + 50;
			setMeasuredDimension(with, screenHeight);
		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}

	}

	private UpdateContentListener refreshContentListener;

	public void setUpdateContnetListener(
			UpdateContentListener onRefreshListener) {
		refreshContentListener = onRefreshListener;
	}

	/**
	 * Receives the selected ChartBean, or null when the finger lifts or the gesture is cancelled.
	 */
	public interface UpdateContentListener {
		void UpdateContent(ChartBean w);

	}
}
