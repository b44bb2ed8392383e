/*
 * Draws a vertical strip of the 26 letters plus "#" and turns touches on it into letter picks.
 * dispatchTouchEvent maps the finger's height to an index; when that index changes it calls the
 * listener, shows the letter in the optional TextView, stores the index in choose and redraws.
 * onDraw then paints the letter at choose in the highlight color. Lifting or cancelling the touch
 * clears choose and hides the TextView.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：触摸某个字母时回调该字母，并在设置的TextView中显示它
 */
public class SideBar extends View {
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into b of the letter under the finger, or -1 while no letter is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 触摸时显示当前字母的TextView */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer share of the height per letter: at height 540 each letter gets 20 px, and letter
		// i sits on baseline 20 × (i + 1).
		int singleHeight = height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF2D7BE5") : Color.parseColor("#FF666666"));
			paint.setAntiAlias(true);
			paint.setTextSize(12 * getResources().getDisplayMetrics().density);
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Same split as onDraw, in float: y 100 on a height of 540 gives 100 / 540 × 27 = 5, the
		// letter "F".
		int c = (int) (event.getY() / getHeight() * b.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			// Reached only when the finger moves onto a different letter in range, so holding
			// still on one letter fires the listener once.
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Claiming every event keeps the rest of the gesture coming here, so dragging along the
		// strip keeps updating the letter.
		return true;
	}
}
