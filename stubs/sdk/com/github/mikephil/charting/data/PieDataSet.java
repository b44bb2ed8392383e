/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) PieDataSet: the slice
 * values, their colours, the gap between slices and how far a selected slice stands out.
 */
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
	private final List<Entry> mYVals;
	private final String mLabel;
	private List<Integer> mColors;
	/** Gap between slices, in degrees. */
	private float mSliceSpace = 0f;
	/** How far a selected slice stands out, in pixels. */
	private float mSelectionShift = dpToPx(18f);

	public PieDataSet(List<Entry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
		mColors = new ArrayList<Integer>();
		mColors.add(Color.rgb(140, 234, 255));
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public int getEntryCount() {
		return mYVals.size();
	}

	public String getLabel() {
		return mLabel;
	}

	/** The entry with the given x index, null when there is none. */
	public Entry getEntryForXIndex(int xIndex) {
		for (Entry e : mYVals) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}

	public float getYValueSum() {
		float sum = 0f;
		for (Entry e : mYVals) {
			sum += Math.abs(e.getVal());
		}
		return sum;
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	/** Colour of the slice at the given position; the colours repeat when there are fewer. */
	public int getColor(int index) {
		// An empty or null colour list gives grey here. In MPAndroidChart, getColor fails instead.
		if (mColors == null || mColors.isEmpty()) {
			return Color.GRAY;
		}
		return mColors.get(index % mColors.size());
	}

	/** degrees: gap between slices, at most 45. */
	public void setSliceSpace(float degrees) {
		mSliceSpace = Math.max(0f, Math.min(45f, degrees));
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	/** shift in dp. */
	public void setSelectionShift(float shift) {
		mSelectionShift = dpToPx(shift);
	}

	public float getSelectionShift() {
		return mSelectionShift;
	}

	static float dpToPx(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
