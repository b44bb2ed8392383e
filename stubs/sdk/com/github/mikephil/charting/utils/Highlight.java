/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) Highlight: which value
 * (x index within a data set) is selected.
 */
package com.github.mikephil.charting.utils;

public class Highlight {
	private final int mXIndex;
	private final int mDataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		mXIndex = xIndex;
		mDataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public int getDataSetIndex() {
		return mDataSetIndex;
	}

	public boolean equalTo(Highlight h) {
		return h != null && h.mXIndex == mXIndex && h.mDataSetIndex == mDataSetIndex;
	}
}
