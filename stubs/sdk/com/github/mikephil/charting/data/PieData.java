/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) PieData: the x labels of
 * a pie chart with its one data set, and how the slice values are written.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public class PieData {
	private final List<String> mXVals;
	private final PieDataSet mDataSet;
	private ValueFormatter mValueFormatter;
	private float mValueTextSize = PieDataSet.dpToPx(13f);
	private int mValueTextColor = Color.BLACK;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		mXVals = xVals;
		mDataSet = dataSet;
	}

	/** The x label at the given index, null when there is none. */
	public String getXVal(int index) {
		return index >= 0 && index < mXVals.size() ? mXVals.get(index) : null;
	}

	public PieDataSet getDataSet() {
		return mDataSet;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	/** size in dp; 0 writes no values on the slices. */
	public void setValueTextSize(float size) {
		mValueTextSize = PieDataSet.dpToPx(size);
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}
}
