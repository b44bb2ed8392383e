/*
 * Horizontal tab strip kept in step with a ViewPager. setTitles rebuilds one TextView per title
 * inside a single horizontal LinearLayout. A tab click moves the pager and calls buttonSelected,
 * and setViewPager highlights the pager's current page. setViewPager must be called before any tab
 * is clicked, because the click handler reads mViewPager.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 资讯页顶部可横向滚动的分类标签栏，点击标签切换 ViewPager 页面
 */
public class PluginScrollView extends HorizontalScrollView {

	/**
	 * The scroll view's only child; tab i is child i, and buttonSelected relies on that.
	 */
	private LinearLayout mLayout;
	private ViewPager mViewPager;

	public PluginScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mLayout);
	}

	/**
	 * 按标题重建标签
	 */
	public void setTitles(String[] titles) {
		mLayout.removeAllViews();
		// 15 dp converted to pixels for the current screen density.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
					buttonSelected(index);
				}
			});
			mLayout.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		buttonSelected(viewPager.getCurrentItem());
	}

	/**
	 * 选中第 position 个标签并滚动到可见位置
	 */
	public void buttonSelected(int position) {
		for (int i = 0; i < mLayout.getChildCount(); i++) {
			TextView tab = (TextView) mLayout.getChildAt(i);
			tab.setTextColor(i == position ? Color.parseColor("#2E7D32") : Color.parseColor("#616161"));
		}
		// An out-of-range position leaves every tab grey and skips the scroll.
		if (position >= 0 && position < mLayout.getChildCount()) {
			final View selected = mLayout.getChildAt(position);
			// Posted so the scroll runs after layout, when the tab's left edge and width are
			// known. To center a tab at left 300 with width 100 in a 400-wide strip, it scrolls to
			// 300 - 150 = 150.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
				}
			});
		}
	}
}
