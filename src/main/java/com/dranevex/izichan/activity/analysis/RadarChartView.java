/*
 * Draws a four-axis radar chart. setChartData copies the scores from a RadarChartBean into values
 * and invalidates the view. onDraw then draws a four-ring diamond grid, the axes with their
 * labels, and a translucent polygon for the scores. Every position comes from point, which maps an
 * axis index and a distance to screen coordinates around the view center.
 */
package com.dranevex.izichan.activity.analysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 综合评估雷达图：四条轴（财富增值、抗风险、投资分散、流动性），每轴 0~100 分
 */
public class RadarChartView extends View {

	private static final String[] TITLES = { "财富增值", "抗风险", "投资分散", "流动性" };
	private static final int LAYERS = 4;

	/**
	 * Indexed by axis: 0 earning power, 1 risk resistance, 2 dispersion, 3 liquidity, matching
	 * TITLES.
	 */
	private float[] values = new float[4];
	private Paint linePaint;
	private Paint areaPaint;
	private Paint textPaint;

	public RadarChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#cccccc"));
		areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		areaPaint.setStyle(Paint.Style.FILL);
		areaPaint.setColor(Color.parseColor("#5DAFF9"));
		areaPaint.setAlpha(150);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#808b98"));
		textPaint.setTextSize(28);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置四项得分并重绘；不能解析为数字的得分按 0 计
	 */
	public void setChartData(RadarChartBean bean) {
		values[0] = parse(bean.getEarningPower());
		values[1] = parse(bean.getRiskResistanceCapacity());
		values[2] = parse(bean.getInvestmentDispersion());
		values[3] = parse(bean.getFinancialLiquidity());
		invalidate();
	}

	private float parse(String s) {
		try {
			float v = Float.parseFloat(s);
			// Clamps values outside the range: "120" gives 100 and "-5" gives 0. A null or
			// non-numeric string throws, and the exception is caught and turned into 0.
			return Math.max(0, Math.min(100, v));
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is 70% of the smaller half-size, which leaves room for the labels: a 400x300
		// view has its center at (200,150) and a radius of 105.
		float radius = Math.min(cx, cy) * 0.7f;
		// 网格：四层菱形和两条对角轴
		for (int layer = 1; layer <= LAYERS; layer++) {
			float r = radius * layer / LAYERS;
			Path path = new Path();
			for (int i = 0; i < 4; i++) {
				float[] p = point(cx, cy, r, i);
				if (i == 0) {
					path.moveTo(p[0], p[1]);
				} else {
					path.lineTo(p[0], p[1]);
				}
			}
			path.close();
			canvas.drawPath(path, linePaint);
		}
		for (int i = 0; i < 4; i++) {
			float[] p = point(cx, cy, radius, i);
			canvas.drawLine(cx, cy, p[0], p[1], linePaint);
			float[] t = point(cx, cy, radius + textPaint.getTextSize(), i);
			// Labels sit one text size beyond the outer ring, and adding a third of the text size
			// lowers the baseline so the centered text sits nearer the end of its axis.
			canvas.drawText(TITLES[i], t[0], t[1] + textPaint.getTextSize() / 3, textPaint);
		}
		// 数据区域
		Path area = new Path();
		for (int i = 0; i < 4; i++) {
			// A score of 50 on axis 1 in that 400x300 view lands at (252.5,150).
			float[] p = point(cx, cy, radius * values[i] / 100f, i);
			if (i == 0) {
				area.moveTo(p[0], p[1]);
			} else {
				area.lineTo(p[0], p[1]);
			}
		}
		area.close();
		canvas.drawPath(area, areaPaint);
	}

	/** 第 i 条轴（从正上方顺时针，每条相隔 90 度）上距中心 r 的点 */
	private float[] point(float cx, float cy, float r, int i) {
		// The angle is -90° for axis 0, then 0°, 90° and 180°; because screen y grows downward,
		// the axes point top, right, bottom and left.
		double angle = Math.PI / 2 * i - Math.PI / 2;
		return new float[] { (float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)) };
	}
}
