/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) PercentFormatter: writes
 * a value with one decimal and a percent sign, e.g. "12.5 %".
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {
	private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
