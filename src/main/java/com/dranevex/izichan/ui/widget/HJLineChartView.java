/*
 * Draws a touch-selection marker over a chart grid derived from the measured size. SetInfo stores
 * the labels, data and display size, clears any selection and flags the point positions for
 * rebuilding. onDraw recomputes the layout, rebuilds allpoint once after each SetInfo, and then
 * draws a vertical line and a circle at the selected point if there is one. onTouchEvent picks the
 * stored point nearest a mostly horizontal drag, reports its ChartBean to the listener, and raises
 * AppConfig.noScroll until the finger lifts.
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

@SuppressWarnings("deprecation")
public class HJLineChartView extends View {
	public ArrayList<String> XLabel;
	public ArrayList<String> YLabel;
	public ArrayList<ChartBean> Data;
	public String Title;
	/**
	 * 横轴长度
	 */
	public int XLength;
	/**
	 * 纵轴长度
	 */
	public int YLength;

	private Paint alphaPaint;
	private Paint redDataPaint;
	/**
	 * 画线
	 */
	private Paint xPaint;
	/**
	 * 圆点
	 */
	private Paint ciclePaint;

	/**
	 * 横轴起点
	 */
	public int XPoint;
	/**
	 * 纵轴起点
	 */
	public int YPoint;
	/**
	 * 横轴线的步长
	 */
	public int XScale;
	/**
	 * 纵轴线的步长
	 */
	public int YScale;

	private int screenWidth;
	private int screenHeight;

	private Context context;
	private Canvas ncanvas;
	private float x;
	private float y;

	private List<PointBean> allpoint = new ArrayList<PointBean>();
	private String data = "";
	private String dushu = "";

	/**
	 * The currently touched point, or null when no finger is down; onDraw draws the marker only
	 * when it is set.
	 */
	public PointBean OnePoint = null;

	private float newXScale;
	/**
	 * True after SetInfo until the next onDraw; while it is set, onDraw rebuilds allpoint from the
	 * new data.
	 */
	private boolean ifDowr = true;

	public HJLineChartView(Context context) {
		super(context);
		setWillNotDraw(false);
		this.context = context;
	}

	public static final int RECT_SIZE = 55;

	/**
	 * 数组加载数据
	 * 
	 * @param AX
	 *            横轴的标签
	 * @param AY
	 *            纵轴点的标签
	 * @param AD
	 *            业务逻辑层数据
	 */
	public void SetInfo(ArrayList<String> AX, ArrayList<String> AY,
			ArrayList<ChartBean> AD, Display display) {
		ifDowr = true;
		// 设置需要显示的数据
		OnePoint = null;
		allpoint = new ArrayList<PointBean>();
		XLabel = AX;
		YLabel = AY;
		Data = AD;
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// 刷新视图
		setWillNotDraw(false);
		// postInvalidate lets SetInfo be called from a non-UI thread as well.
		postInvalidate();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ncanvas = canvas;
		int myLineWidth = (int) context.getResources().getDimension(
				R.dimen.chart_line_width);
		int myWidth = getMeasuredWidth();
		int Height = getMeasuredHeight();

		XPoint = myWidth / 18;
		// Six x steps across the width minus a margin, e.g. a 720-pixel width gives (720 - 110) /
		// 6 = 101.
		XScale = (getMeasuredWidth() - myWidth * 11 / 72) / 6;
		YScale = getMeasuredHeight() / 24;
		YPoint = YLabel.size() * YScale;

		XLength = getMeasuredWidth() - myWidth * 7 / 72;
		YLength = getMeasuredHeight() / 3;

		redDataPaint = new Paint();
		redDataPaint.setStyle(Paint.Style.FILL);
		redDataPaint.setAntiAlias(true);
		redDataPaint.setColor(Color.RED);
		redDataPaint.setTextSize(24);
		redDataPaint.setStrokeWidth(myLineWidth);
		// Alpha 80 of 255 makes the selection line and circle semi-transparent red.
		redDataPaint.setAlpha(80);
		// Spacing between points; half of it is the hit radius used by onTouchEvent, e.g. 650 / 26
		// = 25 gives 12.5 pixels.
		newXScale = (float) XLength / Data.size();
		// 只在数据更新后重新计算各点坐标
		if (ifDowr) {
			allpoint.clear();
			// Labels 0 and 5 both zero mean a flat scale, so every point goes to YCoordTwo's fixed
			// height; YLabel needs at least six entries.
			if (Float.parseFloat(YLabel.get(0))
					- Float.parseFloat(YLabel.get(5)) == 0
					&& Float.parseFloat(YLabel.get(0)) == 0) {
				// Each index from 1 records point i-1 when both it and point i parse, and the
				// final index also records the last point, so allpoint holds hit targets in x
				// order.
				for (int i = 0; i < Data.size(); i++) {
					PointBean pBean = new PointBean();
					// 画点 获取x y
					if (i > 0
							&& YCoordTwo(Data.get(i - 1).getTotalYield()) != -999
							&& YCoordTwo(Data.get(i).getTotalYield()) != -999) {
						pBean.x = XPoint + (i - 1) * newXScale + myWidth / 72;
						pBean.y = YCoordTwo(Data.get(i - 1).getTotalYield());
						pBean.dushu = Data.get(i - 1);
						allpoint.add(pBean);
						if (i == Data.size() - 1) {
							PointBean pBeans = new PointBean();
							pBeans.x = XPoint + i * newXScale + myWidth / 72;
							pBeans.y = YCoordTwo(Data.get(i).getTotalYield());
							pBeans.dushu = Data.get(i);
							allpoint.add(pBeans);
						}

					}
				}
			} else {

				for (int i = 0; i < Data.size(); i++) {
					PointBean pBean = new PointBean();
					// 画点 获取x y
					if (i > 0
							&& YCoord(Data.get(i - 1).getTotalYield()) != -999
							&& YCoord(Data.get(i).getTotalYield()) != -999) {
						pBean.x = XPoint + (i - 1) * newXScale + myWidth / 72;
						pBean.y = YCoord(Data.get(i - 1).getTotalYield());
						pBean.dushu = Data.get(i - 1);
						allpoint.add(pBean);
						if (i == Data.size() - 1) {
							PointBean pBeans = new PointBean();
							pBeans.x = XPoint + i * newXScale + myWidth / 72;
							pBeans.y = YCoord(Data.get(i).getTotalYield());
							pBeans.dushu = Data.get(i);
							allpoint.add(pBeans);
						}

					}
				}
			}
		}
		// Cleared after the first draw so later redraws, such as those for the selection, reuse
		// the stored positions.
		ifDowr = false;
		if (OnePoint != null) {
			// The marker runs from the bottom grid line YPoint up to the top label's line, shifted
			// 2 pixels in x at the top end.
			canvas.drawLine(OnePoint.x, YPoint, 2 + OnePoint.x, YPoint
					- (YLabel.size() - 1) * YScale, redDataPaint);
			canvas.drawCircle(OnePoint.x, OnePoint.y, 10, redDataPaint);

		}

	}

	/**
	 * 返回y轴坐标；不在刻度范围内时返回原值，无法解析时返回-999
	 * 
	 * @param str_y
	 * @return
	 */
	private float YCoord(String str_y) {
		float y;
		try {
			y = Float.parseFloat(str_y);
		} catch (Exception e) {
			return -999;
		}
		try {
			for (int i = 0; i < YLabel.size() - 1; i++) {
				if (Float.parseFloat(YLabel.get(i)) <= y
						&& y <= Float.parseFloat(YLabel.get(i + 1))) {
					y = (float) YPoint
							- (YScale * i + (float) ((y - Float.parseFloat(YLabel
									.get(i))) / (Float.parseFloat(YLabel
									.get(i + 1)) - Float.parseFloat(YLabel
									.get(i))) * YScale));
					break;
				}
			}
		} catch (Exception e) {
		}
		return y;
	}

	/**
	 * 返回固定的y轴坐标（第五条刻度线），与传入值无关
	 * 
	 * @param str_y
	 * @return
	 */
	private float YCoordTwo(String str_y) {
		return (float) YPoint - (float) YScale * 5;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Distances accumulate over the whole gesture, so direction is judged from total
			// travel since the finger went down.
			xDistance = yDistance = 0f;
			xLast = event.getX();
			yLast = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = event.getX();
			final float curY = event.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// 以纵向滑动为主时不处理
			if (xDistance < yDistance) {
				return false;
			}
			// This global flag is cleared again on ACTION_UP or ACTION_CANCEL.
			AppConfig.noScroll = true;
			// Selects the first stored point whose x lies within half a point spacing of the
			// finger; the y of the touch is ignored.
			for (int i = 0; i < allpoint.size(); i++) {
				if (Math.abs(event.getX() - allpoint.get(i).x) < newXScale / 2) {
					OnePoint = new PointBean();
					OnePoint.x = allpoint.get(i).x;
					OnePoint.y = allpoint.get(i).y;
					// The listener must be set before touch input, since it is called without a
					// null check.
					refreshContentListener.UpdateContent(allpoint.get(i).dushu);
					break;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Lifting or cancelling clears the selection and reports null to the listener.
			OnePoint = null;
			refreshContentListener.UpdateContent(null);
			AppConfig.noScroll = false;
			break;
		}
		// Returning true keeps the rest of the gesture coming here; only a vertically dominant
		// move returns false.
		return true;
	}

	private float xLast;
	private float yLast;
	private float xDistance, yDistance;

	private RectF pointToRect(Point p) {
		// A square 54 pixels wide, centred on p.
		return new RectF(p.x - 27, p.y - 27, p.x + 27, p.y + 27);
	}

	public interface UpdateContentListener {
		void UpdateContent(ChartBean chartBean);
	}

	private UpdateContentListener refreshContentListener;

	public void setUpdateContnetListener(
			UpdateContentListener onRefreshListener) {
		refreshContentListener = onRefreshListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before the first onDraw, XLength is 0 and the screen size is used; otherwise the width
		// widens to one XScale per x label plus XPoint and 50 pixels.
		if (XLength > screenWidth) {
			int with = XLabel.size() * XScale + XPoint + 50;
			setMeasuredDimension(with, screenHeight);

		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}
	}
}
