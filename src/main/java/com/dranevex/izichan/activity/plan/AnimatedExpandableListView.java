/*
 * An ExpandableListView that fades its rows in with a 200 ms layout animation when a group is
 * expanded or collapsed through the WithAnimation methods. It also passes touches to a SlideView
 * row. onTouchEvent picks the row under each ACTION_DOWN and stores it in mFocusedItemView; every
 * later event of the gesture goes to that row, and once the row reports it has scrolled, move
 * events stop reaching the list itself. The nested adapter makes getChildView and getChildrenCount
 * final and routes them to the abstract getReal methods.
 */
package com.dranevex.izichan.activity.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dranevex.izichan.ui.widget.SlideView;

/**
 * 分组列表：分组展开、收起时子行淡入；子行可左滑（{@link SlideView}），
 * {@link #getSlideView()} is the row the last touch went to.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 200;

	/**
	 * This field is reset on each ACTION_DOWN and set only when the touched row is a SlideView; it
	 * keeps its value between gestures until the next down.
	 */
	private SlideView mFocusedItemView;

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Animation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(ANIMATION_DURATION);
		// A delay of 0 makes all rows fade together instead of one after another.
		setLayoutAnimation(new LayoutAnimationController(fade, 0f));
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		boolean expanded = expandGroup(groupPos);
		// The animation is scheduled after the group change, so it plays on the layout pass that
		// the expansion triggers.
		scheduleLayoutAnimation();
		return expanded;
	}

	public boolean collapseGroupWithAnimation(int groupPos) {
		boolean collapsed = collapseGroup(groupPos);
		scheduleLayoutAnimation();
		return collapsed;
	}

	/** The slidable row the last touch went down on, or null. */
	public SlideView getSlideView() {
		return mFocusedItemView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// pointToPosition gives a flat adapter position, but getChildAt counts only visible
			// children, hence the subtraction below; for example, flat position 12 with first
			// visible 10 is child 2.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			mFocusedItemView = null;
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
				}
			}
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(ev);
			// Once the row has slid sideways, consuming ACTION_MOVE keeps the list from scrolling
			// vertically at the same time; other actions still reach super.
			if (mFocusedItemView.getHasScrolled() && ev.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Adapter of the list: subclasses give their child rows through getRealChildView and
	 * getRealChildrenCount.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * Marked final so subclasses supply rows and counts only through the getReal pair.
		 */
		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
