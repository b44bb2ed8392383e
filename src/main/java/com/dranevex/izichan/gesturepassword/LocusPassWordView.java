/*
 * Draws the nine-point pattern pad and turns a finger trace into a password string. onSizeChanged
 * lays out the points, onTouchEvent collects the touched points in order into mSelected, and
 * onDraw paints from that list. When the finger lifts, the listener gets the string; the caller
 * checks it with verifyPassword and then calls markError or clearPassword, and the trace stays on
 * screen until one of those runs or a new touch starts.
 */
package com.dranevex.izichan.gesturepassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.izichan.activity.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3×3 的九个点，手指依次划过的点组成密码，
 * written as the point indices 0-8 joined by commas (for example "0,4,8"). The password it checks
 * against is the one stored for the current user (UserInfo.getGesturePassword).
 */
public class LocusPassWordView extends View {

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFF3A8FE8;
	private static final int COLOR_ERROR = 0xFFEF4B4B;

	/**
	 * Centres of points 0-8 row by row: index i sits in column i % 3 and row i / 3.
	 */
	private final float[] mPointX = new float[9];
	private final float[] mPointY = new float[9];
	private float mRadius;
	/**
	 * Points in the order touched; the contains check keeps each point to one entry, so there are
	 * never more than nine.
	 */
	private final List<Integer> mSelected = new ArrayList<Integer>();
	private float mMoveX;
	private float mMoveY;
	private boolean mDrawing;
	private boolean mError;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/** Whether the drawn password is the one stored for the current user. */
	public boolean verifyPassword(String password) {
		// An exact text match, so order matters: "0,4,8" and "8,4,0" are different passwords, and
		// a stored null gives false.
		return password.equals(UserInfo.getInstance().getGesturePassword());
	}

	/** Clears the drawn pattern. */
	public void clearPassword() {
		mSelected.clear();
		mError = false;
		mDrawing = false;
		invalidate();
	}

	/** Shows the drawn pattern as wrong until it is cleared. */
	public void markError() {
		mError = true;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: a 600×900 view gives a cell of 200, left 0, top 150 and radius 40, so centre
		// point 4 sits at (300, 450).
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2f;
		float top = (h - cell * 3) / 2f;
		mRadius = cell / 5f;
		for (int i = 0; i < 9; i++) {
			mPointX[i] = left + cell * (i % 3) + cell / 2f;
			mPointY[i] = top + cell * (i / 3) + cell / 2f;
		}
	}

	/** The index of the point under (x, y), or -1. */
	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - mPointX[i];
			float dy = y - mPointY[i];
			// 2.25 is 1.5 squared, so a touch counts within 1.5 radii of a centre; with radius 40
			// that is 60 pixels.
			if (dx * dx + dy * dy <= mRadius * mRadius * 2.25f) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mSelected.clear();
			mError = false;
			mDrawing = true;
			// fall through: the point under the finger counts at once
		case MotionEvent.ACTION_MOVE:
			if (mDrawing) {
				int p = pointAt(x, y);
				if (p >= 0 && !mSelected.contains(p)) {
					mSelected.add(p);
				}
				mMoveX = x;
				mMoveY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDrawing) {
				mDrawing = false;
				invalidate();
				// A lift that touched no point reports nothing, and nothing is reported while no
				// listener is set.
				if (!mSelected.isEmpty() && mCompleteListener != null) {
					mCompleteListener.onComplete(toPassword());
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the trace without calling the listener.
			clearPassword();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private String toPassword() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mSelected.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(mSelected.get(i));
		}
		return sb.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int lineColor = mError ? COLOR_ERROR : COLOR_SELECTED;
		mPaint.setStrokeWidth(mRadius / 4f);
		mPaint.setColor(lineColor);
		for (int i = 1; i < mSelected.size(); i++) {
			int a = mSelected.get(i - 1);
			int b = mSelected.get(i);
			canvas.drawLine(mPointX[a], mPointY[a], mPointX[b], mPointY[b], mPaint);
		}
		// While the finger is down, a loose line runs from the last point to the finger's latest
		// position.
		if (mDrawing && !mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(mPointX[last], mPointY[last], mMoveX, mMoveY, mPaint);
		}
		for (int i = 0; i < 9; i++) {
			mPaint.setStyle(Paint.Style.STROKE);
			// Selected points take the line colour, so after markError both the lines and the
			// chosen points turn COLOR_ERROR.
			mPaint.setColor(mSelected.contains(i) ? lineColor : COLOR_NORMAL);
			canvas.drawCircle(mPointX[i], mPointY[i], mRadius, mPaint);
			if (mSelected.contains(i)) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(mPointX[i], mPointY[i], mRadius / 3f, mPaint);
			}
			mPaint.setStyle(Paint.Style.FILL);
		}
	}
}
