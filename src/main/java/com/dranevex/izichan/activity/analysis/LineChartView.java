/*
 * Tracks a set of data points and draws a red vertical marker and dot at the point the user drags
 * to. SetInfo must be called before measuring and drawing; it clears the points so the next onDraw
 * rebuilds them from each ChartBean's total yield, mapped onto the Y label scale. Horizontal drags
 * pick the nearest stored point, hand its ChartBean to the UpdateContentListener and set the
 * shared AppConfig.noScroll flag. Releasing or cancelling clears the selection, reports null and
 * clears the flag.
 */
package com.dranevex.izichan.activity.analysis;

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

import com.dranevex.izichan.analysis.bean.ChartBean;
import com.dranevex.izichan.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义绘制折线图
 *
 */
public class LineChartView extends View {

	public String Title;// 标题
	public ArrayList<String> YLabel;
	public ArrayList<String> XLabel;
	public ArrayList<ChartBean> Data;
	public int XLength;
	public int YLength;
	public int XPoint;
	public int XScale;
	public int YPoint;
	public int YScale;
	private Paint xPaint;
	private Paint redDataPaint;
	private Paint ciclePaint;
	public static final int RECT_SIZE = 55;
	/**
	 * Screen positions built in onDraw and searched on each move; a point keeps its ChartBean so
	 * the listener can be given the data behind it.
	 */
	private List<PointBean> allpoint = new ArrayList<PointBean>();
	private float x;
	private float y;
	private Canvas ncanvas;
	private String data = "";
	private String dushu = "";
	private Paint alphaPaint;
	public PointBean OnePoint = null;// 点击线图中的线，锁定当前的点位对象
	private float newXScale;

	private float xLast;
	private float xDistance;
	private float yLast;
	private float yDistance;
	private int screenWidth;
	private int screenHeight;
	/**
	 * When true, the next onDraw rebuilds allpoint; SetInfo sets it and onDraw clears it, so
	 * points are computed once per data set.
	 */
	private boolean ifDowr = true;
	private UpdateContentListener refreshContentListener;

	public LineChartView(Context context) {
		super(context);
	}

	/**
	 * 设置图形数据
	 * @param XLabels X坐标的日期
	 * @param YLabels Y坐标
	 * @param AllData 数组数据
	 * @param display 屏幕显示内容
	 */
	public void SetInfo(ArrayList<String> XLabels, ArrayList<String> YLabels,
			ArrayList<ChartBean> AllData,
			Display display) {
		ifDowr = true;
		OnePoint = null;
		allpoint = new ArrayList<PointBean>();
		XLabel = XLabels;
		YLabel = YLabels;
		Data = AllData;
		screenWidth = display.getWidth();// 屏幕的宽
		screenHeight = display.getHeight();// 屏幕的高
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ncanvas = canvas;

		XPoint = 80;
		// With a measured width of 1080 the plot length is 940, so XScale is 156.
		XScale = (this.getMeasuredWidth() - 40 - 100) / 6;// 除数是X轴上要分的格数
		YScale = this.getMeasuredHeight() / 24;// 除数固定为24
		// Baseline in pixels: label count times YScale, e.g. 5 labels with height 1200 gives
		// YScale 50 and YPoint 250.
		YPoint = YLabel.size() * YScale;
		XLength = this.getMeasuredWidth() - 40 - 100;
		YLength = this.getMeasuredHeight() / 3;

		redDataPaint = new Paint();
		redDataPaint.setStyle(Paint.Style.FILL);// 实心
		redDataPaint.setAntiAlias(true);
		redDataPaint.setColor(Color.RED);// 红色
		redDataPaint.setTextSize(22);
		redDataPaint.setStrokeWidth(4);

		// Spacing between points: 940 px over 10 values gives 94 px.
		newXScale = (float) XLength / Data.size();

		if (ifDowr) {
			allpoint.clear();
			for (int i = 0; i < Data.size(); i++) {

				PointBean bean = new PointBean();

				// A point is added for entry i-1 only when both it and entry i parse as numbers;
				// the last entry is added only together with the one before it.
				if (i > 0) {
					if (YCoord(Data.get(i-1).getTotalYield()) != -999f
							&& YCoord(Data.get(i).getTotalYield()) != -999f) {
						// With spacing 94, entries 0, 1 and 2 land at x 100, 194 and 288.
						bean.x = XPoint + (i-1) * newXScale + 20;
						bean.y = YCoord(Data.get(i-1).getTotalYield());
						bean.dushu = Data.get(i-1);
						allpoint.add(bean);
						System.out.println("x::::"+bean.x);

					if (i == Data.size() - 1) {

						PointBean beans = new PointBean();

						beans.x = XPoint + (i) * newXScale + 20;
						beans.y = YCoord(Data.get(i).getTotalYield());
						beans.dushu = Data.get(i);
						allpoint.add(beans);
						System.out.println("x::::"+bean.x);


					}

				}

				}
			}

		}

		ifDowr = false;

		if (OnePoint != null) {
			// The line runs from the baseline up to the top label's height; its top end sits 2 px
			// to the right of the bottom end.
			canvas.drawLine(OnePoint.x, YPoint, OnePoint.x + 2,
					YPoint - (YLabel.size() - 1) * YScale, redDataPaint);
			canvas.drawCircle(OnePoint.x, OnePoint.y, 8, redDataPaint);
		}
	}

	/**
	 * Returns -999 for a non-numeric value; otherwise finds the pair of consecutive labels
	 * enclosing it and interpolates linearly within that YScale-pixel band, which assumes
	 * ascending labels.
	 */
	private float YCoord(String data) {// 由Y的数值读取Y轴并换算其在屏幕中Y轴上的坐标
		float y = 0;
		try {
			y = Float.parseFloat(data);

		} catch (Exception e) {
			return -999;
		}

		try {
			for (int i = 0; i < YLabel.size() - 1; i++) {

				if (Float.parseFloat(YLabel.get(i)) <= y
						&& y <= Float.parseFloat(YLabel.get(i + 1))) {
					float tem = (y - Float.parseFloat(YLabel.get(i)))
							/ (Float.parseFloat(YLabel.get(i + 1)) - Float
									.parseFloat(YLabel.get(i))) * YScale;
					// Labels 0, 10, 20 with YScale 50 and YPoint 150: value 15 falls in band 1,
					// tem is 25, giving y 75; a value outside every band is returned unchanged as
					// a number rather than a pixel.
					y = YPoint - (YScale * i + tem);
					break;
				}
			}
		} catch (Exception e) {
			// 刻度无法解析时返回当前值
		}

		return y;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			yDistance = 0f;
			xDistance = 0f;
			xLast = event.getX();
			yLast = event.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = event.getX();
			final float curY = event.getY();

			// Distances accumulate over the whole gesture, so direction is judged on total travel
			// rather than on the latest step.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// Mostly vertical movement is not consumed here and selects nothing.
			if (xDistance < yDistance) {
				return false;
			}

			// Sets the shared flag that blocks scrolling while a point is being dragged, and
			// ACTION_UP or ACTION_CANCEL clears it again.
			AppConfig.noScroll = true;// 不滚动
			for (int i = 0; i < allpoint.size(); i++) {
				// Points are newXScale apart, so a half-spacing window matches the nearest one;
				// with spacing 94, x 150 picks the point at 194.
				if (Math.abs(event.getX() - allpoint.get(i).x) < newXScale / 2) {
					OnePoint = new PointBean();
					OnePoint.x = allpoint.get(i).x;
					OnePoint.y = allpoint.get(i).y;

					// The listener is called on every qualifying move and must be set beforehand.
					refreshContentListener.UpdateContent(allpoint.get(i).dushu);
					break;
				}
			}

			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The listener receives null here, so it must handle a null ChartBean.
			OnePoint = null;
			refreshContentListener.UpdateContent(null);
			AppConfig.noScroll = false;

			break;

		default:
			break;
		}
		return true;
	}

	private RectF pointToRect(Point p) {
		// RECT_SIZE / 2 is integer division, giving 27, so the square is 54 px wide.
		return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x
				+ RECT_SIZE / 2, p.y + RECT_SIZE / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int with = 0;

		// XLength and XScale come from the last onDraw, so on the first measure they are 0 and the
		// view takes the screen size; the measure specs are ignored and height is always the
		// screen height.
		if (XLength > screenWidth) {

			with = XLabel.size() * XScale + XPoint + 50;
			setMeasuredDimension(with, screenHeight);
		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}
	}

	public interface UpdateContentListener {
		void UpdateContent(ChartBean xAxisFlowBean);
	}

	public void setUpdateContnetListener(
			UpdateContentListener onRefreshListener) {
		this.refreshContentListener = onRefreshListener;
	}
}
