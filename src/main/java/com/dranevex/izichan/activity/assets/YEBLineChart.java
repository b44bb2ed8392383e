/*
 * Builds a single-series line chart with AChartEngine and adds it to the given container, all
 * inside the constructor. Custom x labels sit at indices 0 to xNames.length-1, and the x axis
 * spans that same range. Five custom y labels are derived from the smallest and largest value and
 * also fix the y axis range. The values are plotted in the order given as a category series with
 * their numbers shown on the chart.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.dranevex.izichan.R;

import java.text.DecimalFormat;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 货币基金收益显示折线图
* <p>Title: YEBLineChart</p>
 */
public class YEBLineChart{

	public YEBLineChart(Context context,LinearLayout layLineContainer, String title, String[] xNames,Double[] values,String lineDescription,int pointLineColor){
		int chartTextSize = context.getResources().getDimensionPixelOffset(R.dimen.chart_text_size);
		int chartTitleTextSize = context.getResources().getDimensionPixelOffset(R.dimen.chart_title_text_size);
		int chartMarginOne = context.getResources().getDimensionPixelOffset(R.dimen.chart_margin_one);
		int chartMarginTwo = context.getResources().getDimensionPixelOffset(R.dimen.chart_margin_two);
		int chartMarginThree = context.getResources().getDimensionPixelOffset(R.dimen.chart_margin_three);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

		mRenderer.setAxisTitleTextSize(chartTextSize);
		mRenderer.setChartTitleTextSize(chartTitleTextSize);
		mRenderer.setLabelsTextSize(chartTextSize);
		mRenderer.setLegendTextSize(chartTextSize);
		// Zero automatic x labels, so only the text labels added below appear.
		mRenderer.setXLabels(0);
		for(int i=0;i<xNames.length;i++){
			mRenderer.addXTextLabel(i, xNames[i]);
		}
		// Sorting works on this copy, so values keeps its original order for the plotted series.
		Double[] temp = new Double[values.length];
		for(int y =0;y<temp.length;y++){
			temp[y]=values[y];
		}
		//利用冒泡的次序来查找到最大和最小的值
		for (int i = 0; i < temp.length; i++){
			// Descending bubble sort: afterwards temp[0] is the largest value and the last entry
			// is the smallest.
			for(int j = temp.length-1; j > i; j--){
				if((temp[j-1])<(temp[j])){
					double a = temp[j-1];
					temp[j-1] = temp[j];
					temp[j] = a;
				}
			}
		}
		double valueMax = temp[0];
		double valueMin = temp[temp.length-1];
		// Zero automatic y labels; the five labels built below are the only ones.
		mRenderer.setYLabels(0);
		Double[] yNameDouble = new Double[5];
		Double ff = (double) 0;
		// Labels show four decimals, for example 2.5 becomes "2.5000".
		DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
		if(valueMax - valueMin > 0){
			// Labels run from one gap below the minimum to one gap above the maximum: min 2.0 and
			// max 3.0 give a gap of 0.5 and labels 1.5, 2.0, 2.5, 3.0, 3.5.
			Double gap = (valueMax - valueMin)/2;
			for(int i =0 ;i<yNameDouble.length;i++){
				yNameDouble[i]=valueMin+gap*(i-1);
				// Only the lowest label is clamped at 0: min 0.2 and max 1.0 give a gap of 0.4, so
				// the first label -0.2 becomes 0.0.
				if (i == 0 && yNameDouble[i] < 0){
					yNameDouble[i] = 0.0;
				}
				mRenderer.addYTextLabel(yNameDouble[i], decimalFormat.format(yNameDouble[i].doubleValue()));
			}
		}
		else if ((temp[0] - temp[temp.length-1]) == 0){
			for (int i = 0; i < yNameDouble.length; i++){
				// When all values are equal, the labels run from v-0.2 up to v+0.2 in steps of
				// 0.1, so yNameDouble[0] is the smallest label here.
				yNameDouble[i] = (temp[0]) + 0.1*(i - 2);
				mRenderer.addYTextLabel(yNameDouble[i], decimalFormat.format(yNameDouble[i].doubleValue()));
			}
		}

		// The axis takes its range from the first and last labels; in both cases the first label
		// is the smallest.
		mRenderer.setYAxisMin(yNameDouble[0]);
		mRenderer.setYAxisMax(yNameDouble[4]);
		mRenderer.setPointSize(5);
		mRenderer.setClickEnabled(true);

		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);

		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setFillBelowLine(false);
		renderer.setChartValuesTextSize(chartTextSize);
		renderer.setChartValuesSpacing((float)35);
		renderer.setColor(pointLineColor);
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setLineWidth(2);
		renderer.setFillBelowLineColor(pointLineColor);
		mRenderer.addSeriesRenderer(renderer);

		mRenderer.setChartTitle(title);
		// With the x axis running from 0 to xNames.length-1, the first and last labels fall on the
		// axis ends.
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(xNames.length-1);

		// 线图在所有边框上的间距
		mRenderer.setMargins(new int[] { chartMarginOne, chartMarginTwo,0, chartMarginThree });
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setLabelsColor(Color.GRAY);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 设置x轴,y轴是否可以拖动
		mRenderer.setPanEnabled(false, false);
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setZoomEnabled(false);
		// 显示标示的格子，用于辅助对比
		mRenderer.setShowCustomTextGrid(true);
		//背景色
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		SimpleSeriesRenderer tempRenderer = mRenderer.getSeriesRendererAt(0);
		// Shows each point's value next to it on the chart.
		tempRenderer.setDisplayChartValues(true);
		XYMultipleSeriesDataset seriesDataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(lineDescription);
		// Values are added in their original, unsorted order, one category per value.
		for (double value : values) {
			series.add(value);
		}
		seriesDataset.addSeries(series.toXYSeries());

		View view = ChartFactory.getLineChartView(context, seriesDataset,mRenderer);
		layLineContainer.addView(view);
	}
}
