/*
 * Small replacement, written for this app, of AChartEngine's XYMultipleSeriesRenderer: how an XY
 * chart is laid out and written (title, margins, colours, text sizes, axis ranges, the text
 * labels on both axes and their grid) and the renderer of each series. This replacement draws no
 * axis titles and has no panning, zooming or click handling; those settings change nothing.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	private String mChartTitle = "";
	private float mChartTitleTextSize = 15f;
	private float mLabelsTextSize = 10f;
	private float mLegendTextSize = 12f;
	private boolean mShowLegend = true;
	private int mXLabels = 5;
	private int mYLabels = 5;
	private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> mYTextLabels = new TreeMap<Double, String>();
	/**
	 * The ranges start at 0 and are never taken from the data. AChartEngine fits an unset range to
	 * the series instead.
	 */
	private double mXAxisMin;
	private double mXAxisMax;
	private double mYAxisMin;
	private double mYAxisMax;
	private float mPointSize = 3f;
	private boolean mApplyBackgroundColor = false;
	private int mBackgroundColor = Color.BLACK;
	private int mMarginsColor = Color.TRANSPARENT;
	private Typeface mTextTypeface = Typeface.DEFAULT;
	/** top, left, bottom, right, in pixels. */
	private int[] mMargins = new int[] { 20, 30, 10, 20 };
	private int mAxesColor = Color.LTGRAY;
	private int mLabelsColor = Color.LTGRAY;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
	private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
	private boolean mShowCustomTextGrid = false;
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public float getChartTitleTextSize() {
		return mChartTitleTextSize;
	}

	public void setChartTitleTextSize(float size) {
		mChartTitleTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public float getLegendTextSize() {
		return mLegendTextSize;
	}

	public void setLegendTextSize(float size) {
		mLegendTextSize = size;
	}

	public boolean isShowLegend() {
		return mShowLegend;
	}

	public int getXLabels() {
		return mXLabels;
	}

	/** Number of evenly spaced numeric x labels; 0 leaves only the text labels. */
	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public int getYLabels() {
		return mYLabels;
	}

	/** Number of evenly spaced numeric y labels; 0 leaves only the text labels. */
	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public void addYTextLabel(double y, String text) {
		mYTextLabels.put(y, text);
	}

	public Map<Double, String> getYTextLabels() {
		return mYTextLabels;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public float getPointSize() {
		return mPointSize;
	}

	/** size: radius of the point marks, in pixels. */
	public void setPointSize(float size) {
		mPointSize = size;
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getMarginsColor() {
		return mMarginsColor;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public Typeface getTextTypeface() {
		return mTextTypeface;
	}

	public void setTextTypeface(String familyName, int style) {
		mTextTypeface = Typeface.create(familyName, style);
	}

	public int[] getMargins() {
		return mMargins;
	}

	/** margins: top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public Paint.Align getXLabelsAlign() {
		return mXLabelsAlign;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return mYLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public boolean isShowCustomTextGrid() {
		return mShowCustomTextGrid;
	}

	/** true: a grid line is drawn at each text label. */
	public void setShowCustomTextGrid(boolean show) {
		mShowCustomTextGrid = show;
	}
}
