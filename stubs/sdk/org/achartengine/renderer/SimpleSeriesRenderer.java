/*
 * Small replacement, written for this app, of AChartEngine's SimpleSeriesRenderer: the colour of a
 * series and whether (and how) its values are written beside the points.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int mColor = Color.BLUE;
	private boolean mDisplayChartValues = false;
	private float mChartValuesTextSize = 10f;
	private float mChartValuesSpacing = 5f;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	/** size in pixels. */
	public void setChartValuesTextSize(float size) {
		mChartValuesTextSize = size;
	}

	public float getChartValuesSpacing() {
		return mChartValuesSpacing;
	}

	/** spacing in pixels between a point and its value above it. */
	public void setChartValuesSpacing(float spacing) {
		mChartValuesSpacing = spacing;
	}
}
