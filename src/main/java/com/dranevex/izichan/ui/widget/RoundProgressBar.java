/*
 * Draws a circular progress indicator: a thin background ring, a percentage label in the centre,
 * an arc from the top sweeping counter-clockwise by the progress, and a dot where the arc ends.
 * setProgress stores the value and color and posts a redraw, and onDraw derives every size from
 * half the view width. The color fields hold resource ids, which onDraw resolves through
 * getResources().getColor.
 */
package com.dranevex.izichan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dranevex.izichan.R;

import java.text.DecimalFormat;

/**
 *自定义圆形同心圆环圆头进度条
 * 
 */
public class RoundProgressBar extends View {

	/**
	 * One Paint is reused for every shape, and onDraw resets its color, style and stroke before
	 * each one.
	 */
	private Paint paint = new Paint();
	// 环的颜色
	private int roundColor = R.color.white;
	// 进度颜色
	private int roundProgressColor = R.drawable.assets_one;
	// 画字颜色
	private int textColor;
	// 画字大小
	private float textSize;
	// 圆环宽度
	private float roundWidth;
	// 进度
	private float myProgress;
	// 最大的进度
	private float max;

	/**
	 * Values for style, which starts at 0: STROKE draws an open arc and shows the text, while FILL
	 * draws a pie wedge and hides the text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;
	private int style;
	// 是不是显示百分比
	private boolean textIsDisplayable = true;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * roundWidth starts at 3 px and max at 100, and the text size comes from a dimension resource.
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		roundProgressColor = getProgressColor();
		textColor = R.color.light_txt_color;
		textSize = getResources().getDimension(R.dimen.progress_text_size);
		roundWidth = 3;
		myProgress = 0;
		max = 100;
	}

	public int getProgressColor() {
		return roundProgressColor;

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/**
		 * 画最外层的大圆环
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// centre serves as both x and y, so the drawing fits a square as wide as the view; width
		// 200 with roundWidth 3 gives radius (int)(100 - 1.5 - 3) = 95, and the ring is drawn at
		// 92.
		int radius = (int) (centre - roundWidth / 2 - 3); // 圆环的半径
		// The background ring takes its color from the textColor resource.
		paint.setColor(getResources().getColor(textColor)); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius - 3, paint); // 画出圆环

		/**
		 * 画进度百分比
		 */
		int ban = (int) roundWidth / 2;
		int outerRadius = radius + ban - 1; // 表示进度圆弧在大圆环的外面
		int innerRadius = radius - ban - 5; // 表示进度圆弧在大圆环的里面
		// 跑的圆
		paint.setColor(getResources().getColor(R.color.circle_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStrokeWidth(0);
		paint.setColor(getResources().getColor(roundProgressColor));
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);

		String progressStr = getProgressText(myProgress);
		float textWidth = paint.measureText(progressStr); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		// The percentage appears only in STROKE style.
		if (textIsDisplayable && style == STROKE) {
			canvas.drawText(progressStr, centre - textWidth / 2, centre
					+ textSize / 2 - 5, paint); // 画出进度百分比
		}
		// 设置画圆弧的宽度
		paint.setStrokeWidth(roundWidth);
		paint.setColor(getResources().getColor(roundProgressColor));
		// This is the same radius-3 circle as the background ring, so the arc lies on it.
		RectF oval = new RectF(centre - radius + 3, centre - radius + 3, centre
				+ radius - 3, centre + radius - 3); // 用于定义的圆弧的形状和大小的界限

		// 设置进度是实心还是空心
		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// Start -90 is the top, and the negative sweep runs counter-clockwise. The divisor is
			// 100 rather than max, so progress 25 gives a quarter turn that ends at the left.
			canvas.drawArc(oval, -90, -360 * myProgress / 100, false, paint); // 根据进度画圆弧
			
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Zero progress draws no wedge in FILL style.
			if ((myProgress / 100) > 0) {
				canvas.drawArc(oval, -90, -360 * myProgress / 100, true, paint);
			}
			break;
		}
		}

		/*
		 * 画跟随控制点
		 */
		//跑的点
		paint.setColor(getResources().getColor(roundProgressColor));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true); // 消除锯齿
		// The dot sits at 360*(100-p)/100 - 90 degrees, converted to radians with 3.14, which is
		// where the counter-clockwise arc ends; p = 25 gives 180 degrees, the left of the ring at
		// radius-2.
		int newx = (int) (centre + (radius - 2)
				* Math.cos((360 * ((100 - myProgress) / 100) - 90) * 3.14 / 180));
		int newy = (int) (centre + (radius - 2)
				* Math.sin((360 * ((100 - myProgress) / 100) - 90) * 3.14 / 180));

		canvas.drawCircle(newx, newy, 7, paint);
	}

	/**
	 * Formats with two decimals, then strips trailing zeros: 12.00 becomes 12%, 12.50 becomes
	 * 12.5%, and 12.05 stays as it is. DecimalFormat uses the default locale, so the replacements
	 * only match where the decimal separator is a period.
	 */
	private String getProgressText(float progress) {
		DecimalFormat df = new DecimalFormat("0.00");
		String progressStr = df.format(progress)
				+ "%";
		progressStr = progressStr.replace(".0%", "%");
		progressStr = progressStr.replace(".00%", "%");
		progressStr = progressStr.replace(".10%", ".1%");
		progressStr = progressStr.replace(".20%", ".2%");
		progressStr = progressStr.replace(".30%", ".3%");
		progressStr = progressStr.replace(".40%", ".4%");
		progressStr = progressStr.replace(".50%", ".5%");
		progressStr = progressStr.replace(".60%", ".6%");
		progressStr = progressStr.replace(".70%", ".7%");
		progressStr = progressStr.replace(".80%", ".8%");
		progressStr = progressStr.replace(".90%", ".9%");
		return progressStr;
	}

	public synchronized float getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(float max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized float getProgress() {
		return myProgress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progressTxtColor, float progress) {
		// The color is stored before the check, so it changes even when a negative progress is
		// rejected. Values above max are clamped, so 150 with max 100 draws as 100.
		roundProgressColor = progressTxtColor;
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			myProgress = progress;
			postInvalidate();

		}

	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	/**
	 * Takes a color resource id, since onDraw passes it to getColor.
	 */
	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
