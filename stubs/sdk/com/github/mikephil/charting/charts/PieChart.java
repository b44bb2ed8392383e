/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) PieChart, with the
 * members the app calls. It draws the data it is given with android.graphics: the slices in
 * proportion to their values in the data set's colours (a selected slice stands out), the hole
 * and its transparent circle, the values and labels on the slices, the description and the
 * legend. A tap finds the slice under the finger from its angle and reports it to the
 * OnChartValueSelectedListener; a drag turns the chart when rotation is enabled.
 */
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
	private static final String NO_DATA_TEXT = "No chart data available.";

	private PieData mData;
	private boolean mUsePercentValues = false;
	private String mDescription = "";
	private boolean mDrawHole = true;
	private boolean mHoleTransparent = false;
	/** Hole and transparent circle radii, in percent of the chart radius. */
	private float mHoleRadius = 50f;
	private float mTransparentCircleRadius = 55f;
	private boolean mDrawCenterText = true;
	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	private float mRotationAngle = 270f;
	private boolean mRotationEnabled = true;
	private boolean mTouchEnabled = true;
	private final Legend mLegend = new Legend();
	private OnChartValueSelectedListener mListener;

	/** The selected value, null when none. */
	private Highlight mHighlight;
	/** The last value selected by a tap; tapping it again clears the selection. */
	private Highlight mLastTouchHighlight;
	/** Animation progress of the slice angles, 0..1. */
	private float mPhaseY = 1f;

	/** Angle of each slice, and the angle where each slice ends (from the rotation angle). */
	private float[] mDrawAngles = new float[0];
	private float[] mAbsoluteAngles = new float[0];

	private final RectF mCircleBox = new RectF();
	private float mCenterX;
	private float mCenterY;
	private float mRadius;

	private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	private float mDownX;
	private float mDownY;
	private float mDownAngle;
	private float mDownRotation;
	private boolean mMoved;
	private final int mTouchSlop;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mSlicePaint.setStyle(Paint.Style.FILL);
		mHolePaint.setColor(Color.WHITE);
		mTransparentCirclePaint.setColor(Color.WHITE);
		mTransparentCirclePaint.setAlpha(105);
		mValuePaint.setTextAlign(Paint.Align.CENTER);
		mDescPaint.setColor(Color.BLACK);
		mDescPaint.setTextAlign(Paint.Align.RIGHT);
		mDescPaint.setTextSize(9f * density);
		mInfoPaint.setColor(Color.rgb(247, 189, 51));
		mInfoPaint.setTextAlign(Paint.Align.CENTER);
		mInfoPaint.setTextSize(12f * density);
		mLegendPaint.setColor(Color.BLACK);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// ---- setters the app uses ----

	public void setData(PieData data) {
		mData = data;
		mHighlight = null;
		mLastTouchHighlight = null;
		calcAngles();
		invalidate();
	}

	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setDescription(String desc) {
		mDescription = desc == null ? "" : desc;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	/** true: the hole shows what lies behind the chart; false: it is filled white. */
	public void setHoleColorTransparent(boolean enabled) {
		mHoleTransparent = enabled;
	}

	/** The colour of the circle drawn around the hole; it keeps its see-through alpha. */
	public void setTransparentCircleColor(int color) {
		int alpha = mTransparentCirclePaint.getAlpha();
		mTransparentCirclePaint.setColor(color);
		mTransparentCirclePaint.setAlpha(alpha);
	}

	/** percent of the chart radius. */
	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	/** percent of the chart radius. */
	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	/** degrees clockwise from 3 o'clock where the first slice starts. */
	public void setRotationAngle(float angle) {
		mRotationAngle = normalize(angle);
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mListener = listener;
	}

	/** Grows the slices from nothing to their full angles over durationMillis. */
	public void animateY(int durationMillis, final Easing.EasingOption easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.setInterpolator(new TimeInterpolator() {
			@Override
			public float getInterpolation(float input) {
				return easing.getInterpolation(input);
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mPhaseY = 0f;
		animator.start();
	}

	/**
	 * Selects the value h names (null clears the selection) and tells the listener: onValueSelected
	 * with the entry at h's x index (null when the data set has none), or onNothingSelected.
	 */
	public void highlightTouch(Highlight h) {
		mHighlight = h;
		invalidate();
		if (mListener == null) {
			return;
		}
		if (h == null) {
			mListener.onNothingSelected();
		} else {
			Entry e = null;
			if (mData != null && mData.getDataSet() != null && h.getDataSetIndex() == 0) {
				e = mData.getDataSet().getEntryForXIndex(h.getXIndex());
			}
			mListener.onValueSelected(e, h.getDataSetIndex(), h);
		}
	}

	/** Selects the slice with x index xIndex (as highlightTouch does) after delayMillis. */
	public void setSelectedItem(final int xIndex, int delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				highlightTouch(new Highlight(xIndex, 0));
			}
		}, delayMillis);
	}

	/** Turns the chart so that the middle of the slice with x index xIndex points down. */
	public void RotateToSouth(int xIndex) {
		int index = indexOfXIndex(xIndex);
		if (index < 0) {
			return;
		}
		float middle = mAbsoluteAngles[index] - mDrawAngles[index] / 2f;
		mRotationAngle = normalize(90f - middle);
		invalidate();
	}

	// ---- geometry ----

	private void calcAngles() {
		PieDataSet set = mData == null ? null : mData.getDataSet();
		int count = set == null ? 0 : set.getEntryCount();
		mDrawAngles = new float[count];
		mAbsoluteAngles = new float[count];
		float sum = set == null ? 0f : set.getYValueSum();
		float total = 0f;
		for (int i = 0; i < count; i++) {
			float value = Math.abs(set.getYVals().get(i).getVal());
			mDrawAngles[i] = sum > 0f ? value / sum * 360f : 0f;
			total += mDrawAngles[i];
			mAbsoluteAngles[i] = total;
		}
	}

	private int indexOfXIndex(int xIndex) {
		if (mData == null || mData.getDataSet() == null) {
			return -1;
		}
		List<Entry> entries = mData.getDataSet().getYVals();
		for (int i = 0; i < entries.size() && i < mDrawAngles.length; i++) {
			if (entries.get(i).getXIndex() == xIndex) {
				return i;
			}
		}
		return -1;
	}

	private static float normalize(float angle) {
		angle %= 360f;
		return angle < 0f ? angle + 360f : angle;
	}

	/** Angle of the point (x, y) around the centre, in degrees clockwise from 3 o'clock. */
	private float getAngleForPoint(float x, float y) {
		return normalize((float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)));
	}

	/** Position in the data set of the slice at the given angle, -1 when none is there. */
	private int getIndexForAngle(float angle) {
		float a = normalize(angle - mRotationAngle);
		for (int i = 0; i < mAbsoluteAngles.length; i++) {
			if (mAbsoluteAngles[i] > a) {
				return i;
			}
		}
		return -1;
	}

	/** Where the pie goes: the content area less the legend's room, the selected shift inside. */
	private void calcCircleBox() {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (mLegend.isEnabled() && mData != null) {
			mLegendPaint.setTextSize(mLegend.getTextSize());
			if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
				right -= legendWidth() + 2 * mLegend.getOffset();
			} else {
				bottom -= legendHeight(right - left) + 2 * mLegend.getOffset();
			}
		}
		if (mDescription.length() > 0) {
			bottom -= mDescPaint.getTextSize() * 1.5f;
		}
		float shift = mData != null && mData.getDataSet() != null ? mData.getDataSet().getSelectionShift() : 0f;
		mCenterX = (left + right) / 2f;
		mCenterY = (top + bottom) / 2f;
		mRadius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
		mCircleBox.set(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		calcCircleBox();
	}

	// ---- drawing ----

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		calcCircleBox();
		if (mData == null || mData.getDataSet() == null) {
			canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
			return;
		}
		drawSlices(canvas);
		drawHole(canvas);
		drawValues(canvas);
		drawDescription(canvas);
		drawLegend(canvas);
	}

	private void drawSlices(Canvas canvas) {
		PieDataSet set = mData.getDataSet();
		List<Entry> entries = set.getYVals();
		float holeRadius = mDrawHole ? mRadius * mHoleRadius / 100f : 0f;
		float angle = mRotationAngle;
		for (int i = 0; i < mDrawAngles.length; i++) {
			float sweep = mDrawAngles[i] * mPhaseY;
			float space = set.getSliceSpace();
			if (Math.abs(entries.get(i).getVal()) > 0.000001f && sweep - space / 2f > 0f) {
				boolean selected = mHighlight != null && mHighlight.getDataSetIndex() == 0
						&& mHighlight.getXIndex() == entries.get(i).getXIndex();
				float radius = selected ? mRadius + set.getSelectionShift() : mRadius;
				mSlicePaint.setColor(set.getColor(i));
				drawSlice(canvas, radius, holeRadius, angle * mPhaseY + space / 2f, sweep - space / 2f);
			}
			angle += mDrawAngles[i];
		}
	}

	private void drawSlice(Canvas canvas, float radius, float holeRadius, float start, float sweep) {
		RectF outer = new RectF(mCenterX - radius, mCenterY - radius, mCenterX + radius, mCenterY + radius);
		if (holeRadius <= 0f) {
			canvas.drawArc(outer, start, sweep, true, mSlicePaint);
			return;
		}
		RectF inner = new RectF(mCenterX - holeRadius, mCenterY - holeRadius, mCenterX + holeRadius,
				mCenterY + holeRadius);
		mPath.reset();
		mPath.arcTo(outer, start, sweep, true);
		mPath.arcTo(inner, start + sweep, -sweep);
		mPath.close();
		canvas.drawPath(mPath, mSlicePaint);
	}

	private void drawHole(Canvas canvas) {
		if (!mDrawHole) {
			return;
		}
		float holeRadius = mRadius * mHoleRadius / 100f;
		float circleRadius = mRadius * mTransparentCircleRadius / 100f;
		if (circleRadius > holeRadius) {
			mPath.reset();
			mPath.setFillType(Path.FillType.EVEN_ODD);
			mPath.addCircle(mCenterX, mCenterY, circleRadius, Path.Direction.CW);
			mPath.addCircle(mCenterX, mCenterY, holeRadius, Path.Direction.CW);
			canvas.drawPath(mPath, mTransparentCirclePaint);
			mPath.setFillType(Path.FillType.WINDING);
		}
		if (!mHoleTransparent) {
			canvas.drawCircle(mCenterX, mCenterY, holeRadius, mHolePaint);
		}
	}

	/** Each slice's value (a percentage of the sum when percent values are on) and label. */
	private void drawValues(Canvas canvas) {
		if (mData.getValueTextSize() <= 0f) {
			return;
		}
		PieDataSet set = mData.getDataSet();
		List<Entry> entries = set.getYVals();
		mValuePaint.setTextSize(mData.getValueTextSize());
		mValuePaint.setColor(mData.getValueTextColor());
		float sum = set.getYValueSum();
		float offset = mDrawHole ? (mRadius - mRadius * mHoleRadius / 100f) / 2f : mRadius / 10f * 3.6f;
		float r = mRadius - offset;
		float lineHeight = mValuePaint.getTextSize() * 1.2f;
		float angle = mRotationAngle;
		for (int i = 0; i < mDrawAngles.length; i++) {
			double middle = Math.toRadians((angle + mDrawAngles[i] / 2f) * mPhaseY);
			float x = (float) (mCenterX + r * Math.cos(middle));
			float y = (float) (mCenterY + r * Math.sin(middle));
			float value = entries.get(i).getVal();
			if (mUsePercentValues) {
				value = sum > 0f ? value / sum * 100f : 0f;
			}
			String text = mData.getValueFormatter() != null ? mData.getValueFormatter().getFormattedValue(value)
					: String.valueOf(value);
			canvas.drawText(text, x, y, mValuePaint);
			String label = mData.getXVal(entries.get(i).getXIndex());
			if (label != null) {
				canvas.drawText(label, x, y + lineHeight, mValuePaint);
			}
			angle += mDrawAngles[i];
		}
	}

	private void drawDescription(Canvas canvas) {
		if (mDescription.length() > 0) {
			canvas.drawText(mDescription, getWidth() - getPaddingRight() - 10f,
					getHeight() - getPaddingBottom() - 10f, mDescPaint);
		}
	}

	/** Legend labels: one per slice (x label and colour), then the data set's label alone. */
	private List<String> legendLabels() {
		PieDataSet set = mData.getDataSet();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < set.getEntryCount(); i++) {
			String label = mData.getXVal(set.getYVals().get(i).getXIndex());
			labels.add(label == null ? "" : label);
		}
		if (set.getLabel() != null) {
			labels.add(set.getLabel());
		}
		return labels;
	}

	private float legendWidth() {
		float max = 0f;
		for (String label : legendLabels()) {
			max = Math.max(max, mLegendPaint.measureText(label));
		}
		return max + mLegend.getFormSize() + mLegend.getFormToTextSpace();
	}

	private float entryWidth(String label, boolean withForm) {
		float width = mLegendPaint.measureText(label);
		return withForm ? width + mLegend.getFormSize() + mLegend.getFormToTextSpace() : width;
	}

	private float legendHeight(float width) {
		List<String> labels = legendLabels();
		int count = mData.getDataSet().getEntryCount();
		float lineHeight = mLegend.getTextSize() + mLegend.getYEntrySpace();
		float x = 0f;
		int lines = labels.isEmpty() ? 0 : 1;
		for (int i = 0; i < labels.size(); i++) {
			float w = entryWidth(labels.get(i), i < count);
			if (x > 0f && x + w > width) {
				lines++;
				x = 0f;
			}
			x += w + mLegend.getXEntrySpace();
		}
		return lines * lineHeight;
	}

	private void drawLegend(Canvas canvas) {
		if (!mLegend.isEnabled()) {
			return;
		}
		mLegendPaint.setTextSize(mLegend.getTextSize());
		PieDataSet set = mData.getDataSet();
		List<String> labels = legendLabels();
		int count = set.getEntryCount();
		float form = mLegend.getFormSize();
		float lineHeight = mLegend.getTextSize() + mLegend.getYEntrySpace();
		float textOffset = (mLegend.getTextSize() - form) / 2f;
		boolean right = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
		float startX = right ? getWidth() - getPaddingRight() - mLegend.getOffset() - legendWidth()
				: getPaddingLeft() + mLegend.getOffset();
		float maxX = getWidth() - getPaddingRight() - mLegend.getOffset();
		float x = startX;
		float y = right ? getPaddingTop() + mLegend.getOffset()
				: mCircleBox.bottom + set.getSelectionShift() + mLegend.getOffset();
		for (int i = 0; i < labels.size(); i++) {
			boolean withForm = i < count;
			float w = entryWidth(labels.get(i), withForm);
			if (!right && x > startX && x + w > maxX) {
				x = startX;
				y += lineHeight;
			}
			float textX = x;
			if (withForm) {
				mSlicePaint.setColor(set.getColor(i));
				canvas.drawRect(x, y + textOffset, x + form, y + textOffset + form, mSlicePaint);
				textX += form + mLegend.getFormToTextSpace();
			}
			canvas.drawText(labels.get(i), textX, y + mLegend.getTextSize() * 0.85f, mLegendPaint);
			if (right) {
				y += lineHeight;
			} else {
				x += w + mLegend.getXEntrySpace();
			}
		}
	}

	// ---- touch ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || mData == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mDownAngle = getAngleForPoint(x, y);
			mDownRotation = mRotationAngle;
			mMoved = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
				mMoved = true;
				if (mRotationEnabled && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mMoved && mRotationEnabled) {
				mRotationAngle = normalize(mDownRotation + getAngleForPoint(x, y) - mDownAngle);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mMoved) {
				performClick();
				tapAt(x, y);
			}
			return true;
		default:
			return true;
		}
	}

	/** A tap: selects the slice under (x, y), or clears the selection outside the pie or on a re-tap. */
	private void tapAt(float x, float y) {
		calcCircleBox();
		Highlight h = null;
		if (Math.hypot(x - mCenterX, y - mCenterY) <= mRadius) {
			int index = getIndexForAngle(getAngleForPoint(x, y));
			if (index >= 0) {
				h = new Highlight(mData.getDataSet().getYVals().get(index).getXIndex(), 0);
			}
		}
		if (h == null || h.equalTo(mLastTouchHighlight)) {
			mLastTouchHighlight = null;
			highlightTouch(null);
		} else {
			mLastTouchHighlight = h;
			highlightTouch(h);
		}
	}
}
