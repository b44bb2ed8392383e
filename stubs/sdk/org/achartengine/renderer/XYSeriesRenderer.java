/*
 * Small replacement, written for this app, of AChartEngine's XYSeriesRenderer: how a line series
 * is drawn (line width, point style, filled points, area below the line).
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private float mLineWidth = 1f;
	/**
	 * null until set in this stub; AChartEngine starts it at PointStyle.POINT.
	 */
	private PointStyle mPointStyle;
	private boolean mFillPoints = false;
	private boolean mFillBelowLine = false;
	private int mFillBelowLineColor;

	public float getLineWidth() {
		return mLineWidth;
	}

	/** width in pixels. */
	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public boolean isFillBelowLine() {
		return mFillBelowLine;
	}

	public void setFillBelowLine(boolean fill) {
		mFillBelowLine = fill;
	}

	public int getFillBelowLineColor() {
		return mFillBelowLineColor;
	}

	public void setFillBelowLineColor(int color) {
		mFillBelowLineColor = color;
	}
}
