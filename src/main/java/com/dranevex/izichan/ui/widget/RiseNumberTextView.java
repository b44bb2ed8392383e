/*
 * TextView that counts up from 0 to a number set by withNumber, shown as an int or with two
 * decimals, over a set duration. start runs one animation at a time and calls EndListener when it
 * ends.
 */
package com.dranevex.izichan.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从 0 滚动增长到目标值的 TextView
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

	private static final int STOPPED = 0;
	private static final int RUNNING = 1;
	private static final int TYPE_INT = 1;
	private static final int TYPE_FLOAT = 2;

	private int mPlayingState = STOPPED;
	private float number;
	private int numberType = TYPE_INT;
	private long duration = 1500;
	private EndListener mEndListener = null;

	/**
	 * 动画结束回调
	 */
	public interface EndListener {
		public void onEndFinish();
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void withNumber(int number) {
		this.number = number;
		numberType = TYPE_INT;
	}

	@Override
	public void withNumber(float number) {
		this.number = number;
		numberType = TYPE_FLOAT;
	}

	@Override
	public void setOnEndListener(EndListener mEndListener) {
		this.mEndListener = mEndListener;
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void start() {
		// A second start while one is running is ignored; the state returns to stopped only when
		// the animation reaches its end.
		if (mPlayingState == RUNNING) {
			return;
		}
		mPlayingState = RUNNING;
		ValueAnimator animator;
		if (numberType == TYPE_INT) {
			// Integer targets go through ofInt, so every frame shows a whole number.
			animator = ValueAnimator.ofInt(0, (int) number);
		} else {
			animator = ValueAnimator.ofFloat(0, number);
		}
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (numberType == TYPE_INT) {
					setText(animation.getAnimatedValue().toString());
				} else {
					// Two decimals, e.g. 3.14159 shows as 3.14 and 0.5 as 0.50.
					setText(new DecimalFormat("##0.00").format(Float.parseFloat(animation.getAnimatedValue().toString())));
				}
				// The last update has fraction 1, so this ends the run and fires the callback.
				if (animation.getAnimatedFraction() >= 1) {
					mPlayingState = STOPPED;
					if (mEndListener != null) {
						mEndListener.onEndFinish();
					}
				}
			}
		});
		animator.start();
	}
}
