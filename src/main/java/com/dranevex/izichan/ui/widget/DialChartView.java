/*
 * Score dial that draws a grey 270-degree track with a green arc over it. setEndNum animates the
 * arc from the value now shown to the target in one second, and clear stops the animation and
 * empties the dial.
 */
package com.dranevex.izichan.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分析页的评分表盘：灰色底环上画出 0~100 分对应的彩色圆弧，圆弧从 0 增长到目标分数
 */
public class DialChartView extends View {

	/**
	 * Angles run clockwise from 3 o'clock, so the arc starts at the lower left at 135 degrees and
	 * sweeps 270 to the lower right, leaving a 90-degree gap at the bottom.
	 */
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;
	private static final float MAX = 100;

	private float endNum;
	private float currentNum;
	private ValueAnimator animator;
	private Paint bgPaint;
	private Paint arcPaint;

	public DialChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeCap(Paint.Cap.ROUND);
		bgPaint.setColor(Color.parseColor("#e6e6e6"));
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.parseColor("#2E7D32"));
	}

	/**
	 * 清空表盘，停止正在进行的增长
	 */
	public void clear() {
		if (animator != null) {
			animator.cancel();
		}
		endNum = 0;
		currentNum = 0;
		invalidate();
	}

	/**
	 * 设置目标分数（0~100），圆弧从当前值增长到该分数
	 */
	public void setEndNum(float num) {
		// Clamped to 0..100, e.g. 120 becomes 100 and -5 becomes 0.
		endNum = Math.max(0, Math.min(MAX, num));
		// Starts from currentNum, so a later call continues from what is on screen.
		animator = ValueAnimator.ofFloat(currentNum, endNum);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				currentNum = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// e.g. a 280 px square view gives stroke 20 and a 260 px oval inset by 10 px, so the
		// stroke fits inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 14f;
		bgPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeWidth(stroke);
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		RectF oval = new RectF(left, top, left + size, top + size);
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
		// The sweep is proportional to the score, e.g. 50 gives 135 degrees.
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * currentNum / MAX, false, arcPaint);
	}
}
