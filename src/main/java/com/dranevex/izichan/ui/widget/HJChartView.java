/*
 * Draws an animated line chart of ChartBean yields on a plain View. SetInfo stores the axis
 * labels, data and display size and resets the frame counter. Each draw call lays out the grid
 * from the measured size, prints seven x labels and joins data points only up to the counter. The
 * counter grows on every draw, and draw keeps calling invalidate until the counter reaches the
 * data size, so the curve is revealed over successive frames. SetInfo has to run before the first
 * draw, because draw reads the label and data lists without null checks.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.ChartBean;
import com.dranevex.izichan.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

public class HJChartView extends View {
	public ArrayList<String> XLabel;
	public ArrayList<String> YLabel;
	/**
	 * One entry per plotted point, in x order; its size divides XLength into the per-point spacing
	 * newXScale.
	 */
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

	/**
	 * 画点的笔
	 */
	private Paint dataPaint;
	private Paint alphaPaint;
	private Paint redDataPaint;
	/**
	 * 画横线
	 */
	private Paint xPaint;
	/**
	 * 画纵线
	 */
	private Paint yPaint;
	/**
	 * 纵轴文字坐标
	 */
	private Paint yTxtPaint;
	/**
	 * 圆点
	 */
	private Paint ciclePaint;
	private Paint selectPaint;
	private Paint dushuPaint;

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

	/**
	 * Screen position and source bean of each plotted point, cleared and rebuilt on every draw.
	 */
	private List<PointBean> allpoint = new ArrayList<PointBean>();
	private String data = "";
	private String dushu = "";

	private PointBean OnePoint = null;

	private float newXScale;

	private SurfaceHolder holder;
	private Canvas canvas;

	private boolean ifLoad = true;

	public HJChartView(Context context) {
		super(context);
		// Clears the will-not-draw flag so the framework calls draw for this view.
		setWillNotDraw(false);
		this.context = context;
	}

	public static final int RECT_SIZE = 55;

	/**
	 * Grid index passed in by SetInfo; draw multiplies it by YScale.
	 */
	private int zeroIndex = 0;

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
	public void SetInfo(Display display, ArrayList<String> AX,
			ArrayList<String> AY, ArrayList<ChartBean> AD, int zeroIndex) {
		// 设置需要显示的数据
		XLabel = AX;
		YLabel = AY;
		Data = AD;
		// The display sizes captured here are what onMeasure later reports as the view size.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// 为了加在数据时，不现实曲线
		dhNum = 0;
		// 设置y轴的零点
		this.zeroIndex = zeroIndex;
		// 刷新视图
		try {
			// A null label list throws inside the try and is swallowed, and empty lists skip the
			// redraw, so in both cases no new frame is requested.
			if (AX.size() > 0 && AY.size() > 0) {
				invalidate();
			}
		} catch (Exception e) {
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

	/**
	 * How far the animation has reached: draw stops its loop at this index, so segments up to
	 * index dhNum - 1 are drawn.
	 */
	private int dhNum = 0;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int myLineWidth = (int) context.getResources().getDimension(
				R.dimen.chart_line_width);
		// Layout is recomputed from the measured size on every frame. A 720-pixel width gives text
		// size 17, XPoint 40, XScale 93 and XLength 650.
		int myWidth = getMeasuredWidth();
		int mytextsize = myWidth * 7 / 288;

		XPoint = myWidth / 18;
		XScale = (getMeasuredWidth() - myWidth * 11 / 72) * 2 / 13;
		YScale = getMeasuredHeight() / 24;
		// The bottom grid line sits one step per y label down, so label 0 lands at YPoint and the
		// last label at YPoint - (size - 1) * YScale.
		YPoint = YLabel.size() * YScale;
		int startY;
		startY = zeroIndex * YScale;

		XLength = getMeasuredWidth() - myWidth * 7 / 72;
		YLength = getMeasuredHeight() / 3;
		xPaint = new Paint();
		xPaint.setStyle(Paint.Style.STROKE);
		xPaint.setAntiAlias(true);
		xPaint.setTextSize(mytextsize);
		xPaint.setColor(Color.RED);

		yPaint = new Paint();
		// Draws 5-pixel dashes with 5-pixel gaps, with the pattern shifted by a phase of 1.
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		yPaint.setPathEffect(effects);
		yPaint.setStyle(Paint.Style.STROKE);
		yPaint.setAntiAlias(true);
		yPaint.setColor(Color.parseColor("#808b98"));

		yTxtPaint = new Paint();
		yTxtPaint.setStyle(Paint.Style.STROKE);
		yTxtPaint.setAntiAlias(true);
		yTxtPaint.setColor(Color.parseColor("#808b98"));
		yTxtPaint.setTextSize(mytextsize);

		dataPaint = new Paint();
		dataPaint.setStyle(Paint.Style.FILL);
		dataPaint.setAntiAlias(true);
		dataPaint.setColor(Color.WHITE);
		dataPaint.setTextSize(mytextsize);
		dataPaint.setStrokeWidth(myLineWidth);
		dataPaint.setColor(Color.parseColor("#fdb851"));

		alphaPaint = new Paint();
		alphaPaint.setStyle(Paint.Style.FILL);
		alphaPaint.setAntiAlias(true);
		alphaPaint.setColor(Color.parseColor("#ffc672"));
		alphaPaint.setAlpha(95);
		alphaPaint.setTextSize(mytextsize);
		alphaPaint.setStrokeWidth(myLineWidth);

		redDataPaint = new Paint();
		redDataPaint.setStyle(Paint.Style.FILL);
		redDataPaint.setAntiAlias(true);
		redDataPaint.setColor(Color.parseColor("#f38f8f"));
		redDataPaint.setTextSize(mytextsize);
		redDataPaint.setStrokeWidth(myLineWidth);

		// 圆点
		ciclePaint = new Paint();
		ciclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		ciclePaint.setAntiAlias(true);
		ciclePaint.setColor(Color.parseColor("#37b99c"));

		// 文字背景
		selectPaint = new Paint();
		selectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectPaint.setAntiAlias(true);
		selectPaint.setColor(Color.WHITE);
		selectPaint.setTextSize(mytextsize);

		dushuPaint = new Paint();
		dushuPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dushuPaint.setAntiAlias(true);
		dushuPaint.setColor(Color.RED);
		dushuPaint.setTextSize(mytextsize);

		// Even spacing that fits every data point into XLength, e.g. 650 / 26 = 25 pixels; an
		// empty Data list gives infinity here rather than throwing.
		newXScale = (float) XLength / Data.size();

		int lXscale = XScale - 5;
		// Exactly seven x labels are printed, stepped by XScale minus 5, so XLabel needs at least
		// seven entries. Each entry must split on '-' into at least three parts, and the second
		// and third are shown, so a-b-c prints b-c.
		for (int i = 0; i < 7; i++) {
			 String[]s = XLabel.get(i).split("-");
			 canvas.drawText(s[1]+"-"+s[2], XPoint + i * lXscale  + myWidth * 5 / 288, YPoint +  myWidth  * 2 / 72, yTxtPaint);
		}
		allpoint.clear();
		// 刷新加载
		if(Data.size() < 35){
			dhNum++;
		}else if(Data.size() > 35 && Data.size() < 100){
			dhNum = dhNum + 3;
		}else{
			dhNum = dhNum + 6;
		}
		// When labels 0 and 5 both parse to zero, the scale is treated as flat and every segment
		// is placed at YCoordTwo's fixed height. YLabel needs at least six entries for this check.
		if (Float.parseFloat(YLabel.get(0))
				- Float.parseFloat(YLabel.get(5)) == 0
				&& Float.parseFloat(YLabel.get(0)) == 0) {
			for (int i = 0; i < Data.size(); i++) {
				// Stops at the animation frontier, so only the first dhNum points are joined.
				if(dhNum == i ){
					break;
				}
				// Index 0 draws nothing on its own; it appears as the start of the segment drawn
				// at index 1.
				PointBean pBean = new PointBean();
				// 画点 获取x y
				if (i > 0
						&& YCoordTwo(Data.get(i - 1).getTotalYield()) != -999
						&& YCoordTwo(Data.get(i).getTotalYield()) != -999) {
					// A segment is drawn only when both ends map to something other than the -999
					// parse-failure marker, and it joins point i-1 to point i.
					canvas.drawLine(XPoint + (i - 1) * newXScale
							+ myWidth / 72,
							YCoordTwo(Data.get(i - 1).getTotalYield()),
							XPoint + i * newXScale+ myWidth / 72,
							YCoordTwo(Data.get(i).getTotalYield()), redDataPaint);
					pBean.x = XPoint + (i - 1) * newXScale + myWidth / 72;
					pBean.y = YCoordTwo(Data.get(i - 1).getTotalYield());
					pBean.dushu = Data.get(i - 1);
					allpoint.add(pBean);
					// The final point is recorded only once the animation reaches it, since the
					// loop breaks before the last index until then.
					if (i == Data.size() - 1) {
						PointBean pBeans = new PointBean();
						pBeans.x = XPoint + i * newXScale + myWidth / 72;
						pBeans.y = YCoordTwo(Data.get(i).getTotalYield());
						pBeans.dushu = Data.get(i);
						allpoint.add(pBeans);
					}
					canvas.drawCircle(
							XPoint + (i - 1) * newXScale + myWidth / 72,
							YCoord(Data.get(i - 1).getTotalYield()), 5,
							redDataPaint);
					if (i == Data.size() - 1) {
						canvas.drawCircle(XPoint + i * newXScale + myWidth / 72, YCoord(Data.get(i)
								.getTotalYield()), 5, redDataPaint);
					}

				}
			}
		} else {

			// Same walk as the flat case, but heights come from interpolating each yield against
			// the y labels.
			for (int i = 0; i < Data.size(); i++) {
				if(dhNum == i ){
					break;
				}
				PointBean pBean = new PointBean();
				// 画点 获取x y
				if (i > 0 && YCoord(Data.get(i - 1).getTotalYield()) != -999
						&& YCoord(Data.get(i).getTotalYield()) != -999) {
					canvas.drawLine(XPoint + (i - 1) * newXScale
							+ myWidth / 72,
							YCoord(Data.get(i - 1).getTotalYield()), XPoint + i
									* newXScale+ myWidth / 72, YCoord(Data
									.get(i).getTotalYield()), redDataPaint);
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
					canvas.drawCircle(
							XPoint + (i - 1) * newXScale + myWidth / 72,
							YCoord(Data.get(i - 1).getTotalYield()), 5,
							redDataPaint);
					if (i == Data.size() - 1) {
						canvas.drawCircle(XPoint + i * newXScale + myWidth / 72, YCoord(Data
								.get(i).getTotalYield()), 5, redDataPaint);
					}

				}
			}
		}
		
		// 刷新显示
		if(dhNum < Data.size()){
			// Requesting another frame while points remain drives the reveal; once dhNum reaches
			// or passes the data size, draw stops re-triggering itself.
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// XLength is set only inside draw, so before the first draw it is 0 and the screen size is
		// used. When it exceeds the screen width, the width grows to one XScale per x label plus
		// XPoint and a 50-pixel margin. The measure specs are not consulted.
		if (XLength > screenWidth) {
			int with = XLabel.size() * XScale + XPoint + 50;
			setMeasuredDimension(with, screenHeight);

		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}
	}

	/**
	 * Callback with a text payload; the listener is stored through setUpdateContnetListener.
	 */
	public interface UpdateContentListener {
		void UpdateContent(String content);
	}

	private UpdateContentListener refreshContentListener;

	public void setUpdateContnetListener(
			UpdateContentListener onRefreshListener) {
		refreshContentListener = onRefreshListener;
	}
}
