/*
 * Draws an animated line chart of ChartBean yields on a custom View. SetInfo stores the axis
 * labels, the data and the display size, then requests a redraw. Each draw() recomputes the axis
 * geometry from the measured size, paints seven date labels and joins consecutive data points. It
 * also advances dhNum so that a few more points appear per frame, and keeps calling invalidate()
 * until every point is shown. SetInfo must run before the first draw, and calling it again
 * restarts the animation. allpoint is rebuilt every frame with the screen position and bean of
 * each point drawn.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;

import com.dranevex.izichan.R;
import com.dranevex.izichan.bean.ChartBean;
import com.dranevex.izichan.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {
	public String Title;
	public ArrayList<String> XLabel;
	public ArrayList<String> YLabel;
	public ArrayList<ChartBean> Data;

	public int XPoint;
	public int YPoint;

	public int XScale;
	public int YScale;

	public int XLength;
	public int YLength;

	private List<PointBean> allpoint = new ArrayList<PointBean>();
	private int screenWidth;
	private int screenHeight;
	private float newXScale;

	private UpdateContentListener refreshContentListener;
	private String data = "";
	private String dushu = "";
	private PointBean OnePoint = null;

	public static final int RECT_SIZE = 55;

	private float x, y;
	private Paint alphaPaint;
	private Paint selectPaint;

	private Paint xPaint;
	private Paint yPaint;
	private Paint yTxtPaint;
	private Paint dataPaint;
	private Paint dushuPaint;
	private Paint ciclePaint;
	private Paint redDataPaint;
	private boolean ifLoad = true;
	private SurfaceHolder holder;
	private Canvas canvas;
	private Canvas ncanvas;
	private int zeroIndex = 0;
	private int dhNum = 0;
	private Context context;

	public ChartView(Context context) {
		super(context);
		setWillNotDraw(false);
		this.context = context;
	}

	/**
	 * Resets dhNum to 0 so the reveal animation starts over and keeps index as zeroIndex. The
	 * display width and height recorded here are what onMeasure reports.
	 */
	public void SetInfo(Display dis, ArrayList<String> XValue, ArrayList<String> YValue, ArrayList<ChartBean> AllValues, int index) {
		XLabel = XValue;
		YLabel = YValue;
		Data = AllValues;
		screenWidth = dis.getWidth();
		screenHeight = dis.getHeight();
		dhNum = 0;
		zeroIndex = index;
		invalidate();
	}

	/**
	 * Returns -999 when s is not a number, and the drawing loops skip any segment touching that
	 * value. Otherwise it finds the first pair of adjacent YLabel values that bracket the value
	 * and interpolates between them. For example, with labels 0,10,20, YScale 20 and YPoint 200,
	 * the value 15 matches i=1 and gives 200 - (20 + 0.5*20) = 170. Exceptions while parsing
	 * labels are swallowed.
	 */
	private float YCoord(String s) {
		float ret = -999;
		float sValue = 0;
		try {
			sValue = Float.parseFloat(s);
		} catch (Exception ex) {
			return ret;
		}
		// a value outside every label range is returned unchanged
		ret = sValue;
		try {
			for (int i = 0; i < YLabel.size() - 1; i++) {
				if (Float.parseFloat(YLabel.get(i)) <= sValue && sValue <= Float.parseFloat(YLabel.get(i + 1))) {
					ret = (float) YPoint - (YScale * i + (sValue - Float.parseFloat(YLabel.get(i))) / (Float.parseFloat(YLabel.get(i + 1)) - Float.parseFloat(YLabel.get(i))) * YScale);
					break;
				}
			}
		} catch (Exception ex) {
		}

		return ret;
	}

	/**
	 * Ignores its argument and places every point five scale steps above YPoint, giving a flat
	 * line.
	 */
	private float YCoordTwo(String s) {
		return (float) YPoint - YScale * 5;
	}

	@Override
	public void draw(Canvas mycanvas) {
		super.draw(mycanvas);
		int myLineWidth = (int) context.getResources().getDimension(R.dimen.chart_line_width);
		int myWidth = getMeasuredWidth();
		// Sizes scale with the measured width using integer division; a width of 1080 gives text
		// size 26.
		int mytextsize = myWidth * 7 / 288;

		// With width 1080: XPoint 60 and XScale (1080-165)/6 = 152.
		XPoint = myWidth / 18;
		XScale = (getMeasuredWidth() - myWidth * 11 / 72) / 6;
		YScale = getMeasuredHeight() / 24;
		// The baseline depends on the label count. With 6 labels and height 1920, YScale is 80 and
		// YPoint is 450.
		YPoint = YLabel.size() * YScale - 30;
		int i = (int) zeroIndex * YScale;
		XLength = getMeasuredWidth() - myWidth * 7 / 72;
		YLength = getMeasuredHeight() / 3;
		xPaint = new Paint();
		xPaint.setStyle(Style.STROKE);
		xPaint.setAntiAlias(true);
		xPaint.setTextSize(mytextsize);
		xPaint.setColor(Color.RED);

		yPaint = new Paint(); 
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		yPaint.setPathEffect(effects);

		yPaint.setStyle(Style.STROKE);
		yPaint.setAntiAlias(true);
		yPaint.setColor(Color.parseColor("#808b98"));

		yTxtPaint = new Paint();
		yTxtPaint.setStyle(Style.STROKE);
		yTxtPaint.setAntiAlias(true);
		yTxtPaint.setColor(Color.parseColor("#808b98"));
		yTxtPaint.setTextSize(mytextsize);

		dataPaint = new Paint();
		dataPaint.setStyle(Style.FILL);
		dataPaint.setAntiAlias(true);
		dataPaint.setColor(Color.WHITE);
		dataPaint.setTextSize(mytextsize);
		dataPaint.setStrokeWidth(myLineWidth);
		dataPaint.setColor(Color.parseColor("#fdb851"));

		alphaPaint = new Paint();
		alphaPaint.setStyle(Style.FILL);
		alphaPaint.setAntiAlias(true);
		alphaPaint.setColor(Color.parseColor("#ffc672"));
		alphaPaint.setAlpha(95);
		alphaPaint.setTextSize(mytextsize);
		alphaPaint.setStrokeWidth(myLineWidth);

		redDataPaint = new Paint();
		redDataPaint.setStyle(Style.FILL);
		redDataPaint.setAntiAlias(true);
		redDataPaint.setColor(Color.parseColor("#f38f8f"));
		redDataPaint.setTextSize(mytextsize);
		redDataPaint.setStrokeWidth(myLineWidth);

		ciclePaint = new Paint();
		ciclePaint.setStyle(Style.FILL_AND_STROKE);
		ciclePaint.setAntiAlias(true);
		ciclePaint.setColor(Color.parseColor("#37b99c"));

		selectPaint = new Paint();
		selectPaint.setStyle(Style.FILL_AND_STROKE);
		selectPaint.setAntiAlias(true);
		selectPaint.setColor(Color.WHITE);
		selectPaint.setTextSize(mytextsize);

		dushuPaint = new Paint();
		dushuPaint.setStyle(Style.FILL_AND_STROKE);
		dushuPaint.setAntiAlias(true);
		dushuPaint.setColor(Color.RED);
		dushuPaint.setTextSize(mytextsize);

		// Spreads every data point evenly across XLength, so the spacing shrinks as Data grows.
		newXScale = (float) XLength / (float) Data.size();

		// 画出日期
		int lXscale = XScale - 5;
		// Reads exactly seven XLabel entries, split on "-". Only the second and third parts are
		// drawn, so each label needs at least two dashes.
		for (i = 0; i < 7; i++) {
			String[] sLables = XLabel.get(i).split("-");
			mycanvas.drawText(sLables[1] + "-" + sLables[2], XPoint + i * lXscale + (myWidth * 5 / 288), YPoint + (myWidth * 2 / 72)
					, yTxtPaint);
		}
		allpoint.clear();
		// the number of drawn points grows each frame to animate the line
		if (Data.size() < 35) {
			dhNum += 1;
		} else if (Data.size() > 35 && Data.size() < 100) {
			dhNum += 3;
		} else {
			dhNum += 6;
		}
		// When both the first and sixth Y labels are zero, the flat YCoordTwo mapping is used.
		// YLabel must therefore hold at least six entries.
		boolean isSingleline = (Float.parseFloat(YLabel.get(0)) - Float.parseFloat(YLabel.get(5))) == 0
				&& Float.parseFloat(YLabel.get(0)) == 0;
		if (isSingleline) {
			for (i = 0; i < Data.size(); i++) {
				// Only indices below dhNum are drawn in this frame.
				if (dhNum == i) {
					break;
				}
				PointBean pb = new PointBean();

				// Iteration i draws the segment from point i-1 to point i and records point i-1.
				// The final point is recorded only once dhNum exceeds the last index.
				if (i > 0) {
					if ((YCoordTwo(Data.get(i - 1).getTotalYield()) == -999) || (YCoordTwo(Data.get(i).getTotalYield()) == -999)) {
						continue;
					}
					mycanvas.drawLine(XPoint + (i - 1) * newXScale + (myWidth / 72), YCoordTwo(Data.get(i - 1).getTotalYield()), XPoint
							+ i * newXScale + (myWidth / 72), YCoordTwo(Data.get(i).getTotalYield()), redDataPaint);

					pb.x = XPoint + (i - 1) * newXScale + myWidth / 72;
					pb.y = YCoordTwo(Data.get(i - 1).getTotalYield());
					pb.dushu = Data.get(i - 1);
					allpoint.add(pb);
					if (i == Data.size() - 1) {
						PointBean temp = new PointBean();
						temp.x = XPoint + i * newXScale + myWidth / 72;
						temp.y = YCoordTwo(Data.get(i).getTotalYield());
						temp.dushu = Data.get(i);
						allpoint.add(temp);
					}

					mycanvas.drawCircle(XPoint + (i - 1) * newXScale + (myWidth / 72), YCoord(Data.get(i - 1).getTotalYield()), 5, redDataPaint);

					if (i == Data.size() - 1) {
						mycanvas.drawCircle(XPoint + i * newXScale + (myWidth / 72), YCoord(Data.get(i).getTotalYield()), 5, redDataPaint);
					}
				}
			}
		} else {
			for (i = 0; i < Data.size(); i++) {
				if (dhNum == i) {
					break;
				}
				PointBean pb = new PointBean();

				if (i > 0) {
					if ((YCoord(Data.get(i - 1).getTotalYield()) == -999) || (YCoord(Data.get(i).getTotalYield()) == -999)) {
						continue;
					}
					mycanvas.drawLine(XPoint + (i - 1) * newXScale + (myWidth / 72), YCoord(Data.get(i - 1).getTotalYield()), XPoint
							+ i * newXScale + (myWidth / 72), YCoord(Data.get(i).getTotalYield()), redDataPaint);

					pb.x = XPoint + (i - 1) * newXScale + myWidth / 72;
					pb.y = YCoord(Data.get(i - 1).getTotalYield());
					pb.dushu = Data.get(i - 1);
					allpoint.add(pb);
					if (i == Data.size() - 1) {
						PointBean temp = new PointBean();
						temp.x = XPoint + i * newXScale + myWidth / 72;
						temp.y = YCoord(Data.get(i).getTotalYield());
						temp.dushu = Data.get(i);
						allpoint.add(temp);
					}

					mycanvas.drawCircle(XPoint + (i - 1) * newXScale + (myWidth / 72), YCoord(Data.get(i - 1).getTotalYield()), 5, redDataPaint);

					if (i == Data.size() - 1) {
						mycanvas.drawCircle(XPoint + i * newXScale + (myWidth / 72), YCoord(Data.get(i).getTotalYield()), 5, redDataPaint);
					}
				}
			}
		}

		// The view keeps requesting frames until dhNum reaches the data size, and each frame
		// redraws everything revealed so far.
		if (dhNum < Data.size()) {
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When XLength exceeds the screen width, the view widens to fit every X label at XScale
		// spacing, plus XPoint and a 50-pixel margin. The height is always the screen height, and
		// the measure specs are ignored. XLength is set in draw, so a measure before the first
		// draw compares against 0.
		if (XLength > screenWidth) {
			int with = XLabel.size() * XScale + XPoint + 50;
			setMeasuredDimension(with, screenHeight);
		} else {
			setMeasuredDimension(screenWidth, screenHeight);
		}
	}

	/**
	 * Stores the listener in refreshContentListener; nothing else here reads that field.
	 */
	public void setUpdateContnetListener(UpdateContentListener listener) {
		refreshContentListener = listener;
	}

	/**
	 * Callback that takes a single string.
	 */
	public interface UpdateContentListener {
		public void UpdateContent(String s);
	}
}
