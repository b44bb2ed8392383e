/*
 * Makes vertical slide animations measured in the animated view's own height: the in animation
 * starts one height below and ends in place, and the out animation goes the other way. fillAfter
 * keeps the end frame drawn after the animation stops, so a slid-out view stays drawn below its
 * place.
 */
package com.dranevex.izichan.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 菜单从底部滑入、滑出的动画
 */
public class AnimationUtil {

	// 从自身高度处滑入到原位置
	public Animation getTransInAnim(long duration) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		return anim;
	}

	// 从原位置滑出到自身高度以下
	public Animation getTransOutAnim(long duration) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		return anim;
	}
}
