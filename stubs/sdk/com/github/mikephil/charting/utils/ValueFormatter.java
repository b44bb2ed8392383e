/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) ValueFormatter: turns a
 * chart value into the text written on the chart.
 */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
	String getFormattedValue(float value);
}
