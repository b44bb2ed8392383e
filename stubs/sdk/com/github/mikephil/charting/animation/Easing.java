/*
 * Small replacement, written for this app, of MPAndroidChart's (2.x API) Easing: the easing curves
 * a chart animation can follow.
 */
package com.github.mikephil.charting.animation;

public class Easing {
	public enum EasingOption {
		/**
		 * The only curve here; MPAndroidChart offers many more.
		 */
		EaseInOutQuad;

		/** Eased progress for linear progress t (0..1). */
		public float getInterpolation(float t) {
			t *= 2f;
			if (t < 1f) {
				return 0.5f * t * t;
			}
			t -= 1f;
			return -0.5f * (t * (t - 2f) - 1f);
		}
	}
}
