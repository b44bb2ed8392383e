package com.github.mikephil.charting.charts;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The slice a tap selects is found from the tap's angle, after the chart is turned too. */
@RunWith(RobolectricTestRunner.class)
public class PieChartTouchTest {
	private final Entry[] selected = new Entry[1];

	@Test
	public void tapSelectsSliceUnderFingerAndRotateToSouthTurnsSliceDown() {
		PieChart chart = new PieChart(RuntimeEnvironment.getApplication());
		chart.getLegend().setEnabled(false);
		chart.setRotationAngle(0);
		// 50/30/20 % of the circle: 0..180, 180..288 and 288..360 degrees clockwise from 3 o'clock.
		ArrayList<Entry> entries = new ArrayList<Entry>(Arrays.asList(new Entry(50f, 0), new Entry(30f, 1), new Entry(20f, 2)));
		chart.setData(new PieData(new ArrayList<String>(Arrays.asList("a", "b", "c")), new PieDataSet(entries, "")));
		chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				selected[0] = e;
			}

			@Override
			public void onNothingSelected() {
				selected[0] = null;
			}
		});
		chart.layout(0, 0, 400, 400);

		tap(chart, 90);
		assertEquals(0, selected[0].getXIndex());
		tap(chart, 234);
		assertEquals(1, selected[0].getXIndex());

		chart.RotateToSouth(2);
		tap(chart, 90);
		assertEquals(2, selected[0].getXIndex());
	}

	/** Taps 100 px from the centre at the given angle (degrees clockwise from 3 o'clock). */
	private static void tap(PieChart chart, double degrees) {
		float x = (float) (200 + 100 * Math.cos(Math.toRadians(degrees)));
		float y = (float) (200 + 100 * Math.sin(Math.toRadians(degrees)));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}
}
