/*
 * Small replacement, written for this app, of AChartEngine's ChartFactory: makes the view that
 * draws a line chart of a data set with its renderer.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	private ChartFactory() {
	}

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Unlike AChartEngine, this never throws IllegalArgumentException when dataset and
		// renderer differ in series count.
		return new GraphicalView(context, dataset, renderer);
	}
}
