/*
 * Small replacement, written for this app, of AChartEngine's GraphicalView holding a line chart.
 * It draws with android.graphics what it is handed: background and margins, the chart title, the
 * axes, the x and y labels (text labels, optional numeric ones) with their grid, each series as
 * a line in its renderer's colour and width with its point marks and values, and the legend
 * under the chart, within the axis ranges the renderer is given.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Draws a whole line chart on each onDraw from the dataset and renderer it is built with:
 * calcBounds first sets the plot rectangle (margins, with a fifth of the height kept for the
 * legend) and the axis ranges, then the background and margin bands, title, labels, axes, each
 * series and the legend are painted in that order with one shared Paint. Unlike AChartEngine's
 * GraphicalView, which is built around an AbstractChart and handles touch for panning and zooming,
 * this view takes the dataset and renderer directly and has no touch handling.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	private float mLeft;
	private float mTop;
	private float mRight;
	private float mBottom;
	private double mMinX;
	private double mMaxX;
	private double mMinY;
	private double mMaxY;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
	}

	/** Screen x of the chart value x (valid after the view is laid out). */
	private float toScreenX(double x) {
		return mMaxX == mMinX ? mLeft : (float) (mLeft + (x - mMinX) * (mRight - mLeft) / (mMaxX - mMinX));
	}

	/** Screen y of the chart value y (valid after the view is laid out). */
	private float toScreenY(double y) {
		return mMaxY == mMinY ? mBottom : (float) (mBottom - (y - mMinY) * (mBottom - mTop) / (mMaxY - mMinY));
	}

	private void calcBounds(int width, int height) {
		int[] margins = mRenderer.getMargins();
		int legendSize = mRenderer.isShowLegend() ? height / 5 : 0;
		mLeft = margins[1];
		mTop = margins[0];
		mRight = width - margins[3];
		mBottom = height - margins[2] - legendSize;
		// Axis ranges come only from the renderer, whose minimum and maximum both start at 0, so
		// an unset range collapses every point onto the left or bottom edge; AChartEngine instead
		// takes unset ranges from the series' own smallest and largest values.
		mMinX = mRenderer.getXAxisMin();
		mMaxX = mRenderer.getXAxisMax();
		mMinY = mRenderer.getYAxisMin();
		mMaxY = mRenderer.getYAxisMax();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		calcBounds(width, height);
		mPaint.setTypeface(mRenderer.getTextTypeface());

		if (mRenderer.isApplyBackgroundColor()) {
			fill(canvas, 0, 0, width, height, mRenderer.getBackgroundColor());
		}
		int marginsColor = mRenderer.getMarginsColor();
		fill(canvas, 0, 0, width, mTop, marginsColor);
		fill(canvas, 0, mBottom, width, height, marginsColor);
		fill(canvas, 0, mTop, mLeft, mBottom, marginsColor);
		fill(canvas, mRight, mTop, width, mBottom, marginsColor);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mRenderer.getLabelsColor());
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mRenderer.getChartTitleTextSize());
		canvas.drawText(mRenderer.getChartTitle(), width / 2f, mRenderer.getChartTitleTextSize(), mPaint);

		drawXLabels(canvas);
		drawYLabels(canvas);

		mPaint.setColor(mRenderer.getAxesColor());
		mPaint.setStrokeWidth(1f);
		canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
		canvas.drawLine(mLeft, mTop, mLeft, mBottom, mPaint);

		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			drawSeries(canvas, mDataset.getSeriesAt(s), (XYSeriesRenderer) mRenderer.getSeriesRendererAt(s));
		}
		drawLegend(canvas, height);
	}

	private void fill(Canvas canvas, float left, float top, float right, float bottom, int color) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color);
		canvas.drawRect(left, top, right, bottom, mPaint);
	}

	private static boolean within(double value, double min, double max) {
		return min <= value && value <= max;
	}

	private void drawXLabels(Canvas canvas) {
		float textY = mBottom + mRenderer.getLabelsTextSize() * 4 / 3;
		mPaint.setTextSize(mRenderer.getLabelsTextSize());
		mPaint.setTextAlign(mRenderer.getXLabelsAlign());
		int count = mRenderer.getXLabels();
		for (int i = 0; i < count; i++) {
			double x = count == 1 ? mMinX : mMinX + (mMaxX - mMinX) * i / (count - 1);
			mPaint.setColor(mRenderer.getLabelsColor());
			canvas.drawText(label(x), toScreenX(x), textY, mPaint);
		}
		for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
			if (!within(label.getKey(), mMinX, mMaxX)) {
				continue;
			}
			float x = toScreenX(label.getKey());
			mPaint.setColor(mRenderer.getLabelsColor());
			canvas.drawText(label.getValue(), x, textY, mPaint);
			if (mRenderer.isShowCustomTextGrid()) {
				mPaint.setColor(mRenderer.getGridColor());
				canvas.drawLine(x, mBottom, x, mTop, mPaint);
			}
		}
	}

	private void drawYLabels(Canvas canvas) {
		Paint.Align align = mRenderer.getYLabelsAlign();
		float textX = align == Paint.Align.RIGHT ? mLeft - 4 : align == Paint.Align.LEFT ? 4 : mLeft / 2f;
		float textOffset = mRenderer.getLabelsTextSize() / 3;
		mPaint.setTextSize(mRenderer.getLabelsTextSize());
		mPaint.setTextAlign(align);
		int count = mRenderer.getYLabels();
		for (int i = 0; i < count; i++) {
			double y = count == 1 ? mMinY : mMinY + (mMaxY - mMinY) * i / (count - 1);
			mPaint.setColor(mRenderer.getLabelsColor());
			canvas.drawText(label(y), textX, toScreenY(y) + textOffset, mPaint);
		}
		for (Map.Entry<Double, String> label : mRenderer.getYTextLabels().entrySet()) {
			if (!within(label.getKey(), mMinY, mMaxY)) {
				continue;
			}
			float y = toScreenY(label.getKey());
			mPaint.setColor(mRenderer.getLabelsColor());
			canvas.drawText(label.getValue(), textX, y + textOffset, mPaint);
			if (mRenderer.isShowCustomTextGrid()) {
				mPaint.setColor(mRenderer.getGridColor());
				canvas.drawLine(mLeft, y, mRight, y, mPaint);
			}
		}
	}

	/** A value as text: whole numbers without decimals. */
	private static String label(double value) {
		return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer xyRenderer) {
		int n = series.getItemCount();
		if (n == 0) {
			return;
		}
		float[] xs = new float[n];
		float[] ys = new float[n];
		for (int i = 0; i < n; i++) {
			xs[i] = toScreenX(series.getX(i));
			ys[i] = toScreenY(series.getY(i));
		}
		int color = xyRenderer.getColor();

		if (xyRenderer.isFillBelowLine()) {
			mPath.reset();
			mPath.moveTo(xs[0], mBottom);
			for (int i = 0; i < n; i++) {
				mPath.lineTo(xs[i], ys[i]);
			}
			mPath.lineTo(xs[n - 1], mBottom);
			mPath.close();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(xyRenderer.getFillBelowLineColor());
			canvas.drawPath(mPath, mPaint);
		}

		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(xyRenderer.getLineWidth());
		mPath.reset();
		mPath.moveTo(xs[0], ys[0]);
		for (int i = 1; i < n; i++) {
			mPath.lineTo(xs[i], ys[i]);
		}
		canvas.drawPath(mPath, mPaint);

		if (xyRenderer.getPointStyle() == PointStyle.CIRCLE) {
			mPaint.setStyle(xyRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			for (int i = 0; i < n; i++) {
				canvas.drawCircle(xs[i], ys[i], mRenderer.getPointSize(), mPaint);
			}
		}

		if (xyRenderer.isDisplayChartValues()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(xyRenderer.getChartValuesTextSize());
			for (int i = 0; i < n; i++) {
				canvas.drawText(label(series.getY(i)), xs[i], ys[i] - xyRenderer.getChartValuesSpacing(), mPaint);
			}
		}
		mPaint.setStrokeWidth(1f);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/** One row under the x labels: a short line in each series' colour, then its title. */
	private void drawLegend(Canvas canvas, int height) {
		if (!mRenderer.isShowLegend()) {
			return;
		}
		float size = mRenderer.getLegendTextSize();
		float y = Math.min(height - size / 2, mBottom + mRenderer.getLabelsTextSize() * 4 / 3 + size * 1.5f);
		float x = mLeft;
		mPaint.setTextSize(size);
		mPaint.setTextAlign(Paint.Align.LEFT);
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(s);
			mPaint.setColor(seriesRenderer.getColor());
			mPaint.setStrokeWidth(seriesRenderer.getLineWidth());
			canvas.drawLine(x, y - size / 3, x + size * 2, y - size / 3, mPaint);
			mPaint.setStrokeWidth(1f);
			String title = mDataset.getSeriesAt(s).getTitle();
			canvas.drawText(title, x + size * 2.5f, y, mPaint);
			x += size * 3.5f + mPaint.measureText(title);
		}
	}
}
