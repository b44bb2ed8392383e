/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) Legend: whether and where
 * a chart draws the list of its labels with their colours, and the spacing of its entries.
 */
package com.github.mikephil.charting.components;

import android.content.res.Resources;

public class Legend {
	public enum LegendPosition {
		/** A column on the right of the chart. */
		RIGHT_OF_CHART,
		/** Rows under the chart, from the left. */
		BELOW_CHART_LEFT
	}

	private boolean mEnabled = true;
	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private float mXEntrySpace = dpToPx(6f);
	private float mYEntrySpace = 0f;
	/**
	 * Fixed here, while MPAndroidChart's Legend has setters for form size, text size and offsets.
	 */
	private final float mFormSize = dpToPx(8f);
	private final float mFormToTextSpace = dpToPx(5f);
	private final float mTextSize = dpToPx(10f);
	private final float mOffset = dpToPx(5f);

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}

	/** space in dp between entries in a row. */
	public void setXEntrySpace(float space) {
		mXEntrySpace = dpToPx(space);
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}

	/** space in dp between rows. */
	public void setYEntrySpace(float space) {
		mYEntrySpace = dpToPx(space);
	}

	public float getYEntrySpace() {
		return mYEntrySpace;
	}

	public float getFormSize() {
		return mFormSize;
	}

	public float getFormToTextSpace() {
		return mFormToTextSpace;
	}

	public float getTextSize() {
		return mTextSize;
	}

	/** Space between the legend and the view's edge. */
	public float getOffset() {
		return mOffset;
	}

	private static float dpToPx(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
