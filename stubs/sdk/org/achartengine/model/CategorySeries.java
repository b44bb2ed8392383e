/*
 * Small replacement, written for this app, of AChartEngine's CategorySeries: a titled list of
 * values that becomes an XYSeries with the values at x = 1, 2, 3, ...
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	private final String mTitle;
	private final List<Double> mValues = new ArrayList<Double>();

	public CategorySeries(String title) {
		mTitle = title;
	}

	public void add(double value) {
		mValues.add(value);
	}

	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(mTitle);
		int k = 0;
		for (double value : mValues) {
			series.add(++k, value);
		}
		return series;
	}
}
