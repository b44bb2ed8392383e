/*
 * Small replacement, written for this app, of AChartEngine's PointStyle: the mark drawn at each
 * point of a line.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
