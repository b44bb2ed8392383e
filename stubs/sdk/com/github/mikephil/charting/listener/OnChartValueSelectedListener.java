/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API)
 * OnChartValueSelectedListener: told when a value of the chart is selected or the selection is
 * cleared.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

public interface OnChartValueSelectedListener {
	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}
