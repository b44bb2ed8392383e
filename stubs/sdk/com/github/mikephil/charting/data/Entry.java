/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) Entry: one value of a
 * data set and the x index (label position) it belongs to.
 */
package com.github.mikephil.charting.data;

public class Entry {
	private final float mVal;
	private final int mXIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}

	@Override
	public String toString() {
		return "Entry, xIndex: " + mXIndex + " val: " + mVal;
	}
}
