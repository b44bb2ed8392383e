/*
 * ListView that measures itself as tall as all of its rows need.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * 高度随内容展开的 ListView，放在滚动容器中时显示全部行
 */
public class AutoSizeListView extends ListView {

	public AutoSizeListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按最大高度测量，使列表完全展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height is replaced; MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec,
		// whose top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
