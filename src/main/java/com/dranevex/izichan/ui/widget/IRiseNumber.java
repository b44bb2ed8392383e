package com.dranevex.izichan.ui.widget;

/**
 * Contract for a view that animates a number toward a target value over a set duration.
 */
public interface IRiseNumber {
	/**
	 * Given the target number to anim
	 * 
	 * @param number
	 */
	void withNumber(int number);

	/**
	 * Given the target number to anim
	 * 
	 * @param number
	 */
	void withNumber(float number);

	/**
	 * Set the listener called when the anim ends
	 * 
	 * @param mEndListener
	 */
	void setOnEndListener(RiseNumberTextView.EndListener mEndListener);

	/**
	 * Set the duration time of anim
	 * 
	 */
	void setDuration(long duration);

	/**
	 * Call to start anim immediately
	 */
	void start();
}
